/*
 * Shows a page from the "url" extra in a WebView, with the page title in the title bar and a
 * loading bar, plus a button that sends the viewed person's resume onward. The button needs the
 * logged-in flag from shared preferences. With type 1 it opens
 * RecommendingResumeCompanySearchActivity; with any other type it asks
 * SaveJobToMoreResumePresenter to deliver, and the reply arrives in onLoadResult as a toast.
 * initTitle sets up the close button that the progress callback later reveals.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.SaveJobToMoreResumePresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_web)
public class WebResumeActivity extends BaseActivity implements SaveJobToMoreResumePresenter.View{

    @ViewInject(R.id.wv_resume)
    WebView mWebview;
    @ViewInject(R.id.pb_loading)
    ProgressBar pbLoading;

    WebSettings mWebSettings;

    private String herUserId = null;
    private String userId = null;//用户的userid
    private String jobId = null;
    private String herUserName = null;
    private int size =0;
    /**
     * Read from an int extra defaulting to 0, so any value other than 1 takes the normal delivery
     * path.
     */
    private int type =0;//0正常投递，1推荐

    private SaveJobToMoreResumePresenter srj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initTitle runs before the url check, so the close button is hidden and wired even if the
        // screen finishes at once.
        initTitle();
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        herUserId = getIntent().getStringExtra("herUserId");
        herUserName = getIntent().getStringExtra("herUserName");
        // The job id comes from the "jobIds" extra and is passed unchanged to the presenter.
        jobId = getIntent().getStringExtra("jobIds");
        size = getIntent().getIntExtra("size",0);
        type = getIntent().getIntExtra("type",0);


        String url = getIntent().getStringExtra("url");
        if (url == null) {
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }

        mWebSettings = mWebview.getSettings();
        if (Build.VERSION.SDK_INT>=21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient(){
            //获取title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Concatenating with "" turns a null title into the text "null".
                titleCentertv.setText(title+"");
            }
            //进度条
            public void onProgressChanged(WebView view, int newProgress) {
                pbLoading.setMax(100);
                if(newProgress==100){
                    pbLoading.setVisibility(View.GONE);
                    // Close appears only after a page finishes while the WebView has history, so a
                    // user several pages deep can leave without stepping back through each one.
                    if (mWebview.canGoBack()){
                        titleRighttv.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (!pbLoading.isShown()){
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                    pbLoading.setProgress(newProgress);//设置进度值
                }
            }

        });

        //网页回调
        mWebview.setWebViewClient(new WebViewClient(){
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            public void onPageFinished(WebView view, String url) {

            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_gotoResume})
    private void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_gotoResume:
                // sp_save_islogin defaults to false, so a missing value sends the user to
                // LoginActivity with isChangePage 1 and sets no result.
                if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                    if (type==1){
                        intent.setClass(this,RecommendingResumeCompanySearchActivity.class);
                        intent.putExtra("herUserId", herUserId);
                        intent.putExtra("size", size);
                        intent.putExtra("type", 1);
                        intent.putExtra("herUserName", herUserName);
                        startActivity(intent);
                    }else {//正常的投递
                        srj = new SaveJobToMoreResumePresenter(this);
                        srj.load(userId,jobId,herUserId);
                    }
                    // Result code 1 with herUserId is set in both branches on the same Intent, so
                    // in the recommend branch it also carries the class and extras set above.
                    intent.putExtra("herUserId",herUserId);
                    setResult(1,intent);
                } else {//跳转到登陆页面
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("isChangePage",1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * 投递简历回调
     */
    @Override
    public void onLoadResult(String status, String message) {
        // Success and failure both toast the message unchanged; status is compared as the string
        // "true", so null or any other text counts as failure.
        if("true".equals(status)){//投递成功
            ToastUtils.getInstans(this).show(message);
        }else {//投递失败
            ToastUtils.getInstans(this).show(message);
        }
    }

    private void initTitle() {
        hideImageViewActionBar();
        // The left title item calls onBackPressed directly, leaving without stepping back through
        // WebView pages as onKeyDown does.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleRighttv.setVisibility(View.GONE);
        titleRighttv.setText("关闭");
        titleRighttv.setOnClickListener(v -> finish());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and reaches the superclass only with none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (mWebview!=null){
            // The WebView is blanked, cleared and removed from its parent before destroy, so it is
            // detached when destroyed.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup)mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview=null;
        }
        super.onDestroy();
    }
}
