/*
 * Shows a web page passed in the launching Intent inside a WebView, with a loading bar, and lets a
 * company user invite the shown member to an interview or toggle whether that member is collected.
 * Extras read in initView set the title text, whether inviting is blocked and the starting collect
 * icon. After that, flag records which way the next toggle goes. Taps on the collect icon go
 * through ResumeCollectPresenter, whose answer comes back in onCancelResult, where the icon and
 * flag are flipped. The back key walks the WebView history before leaving, and onDestroy tears the
 * WebView down.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.company.SendInterviewInvitationAcetivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.ResumeCollectPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类的主要功能: 收藏
 */
@ContentView(R.layout.activity_collection_web)
public class WebCollectionActivity extends BaseActivity implements ResumeCollectPresenter.View{

    @ViewInject(R.id.wv_collection)
    WebView mWebview;
    @ViewInject(R.id.pb_loading)
    ProgressBar pbLoading;
    @ViewInject(R.id.ll_gotoMianShi)
    LinearLayout ll_gotoMianShi;
    @ViewInject(R.id.job_iv_collcetion)
    ImageView job_iv_collcetion;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    WebSettings mWebSettings;


    private String job_id;

    private String id;//用户的userid
    private String type =null;//类型
    /**
     * Read from the "memberId" extra but forwarded to the invitation screen under "member_id";
     * also the member passed to cancelCollect.
     */
    private String member_id =null;
    private String  is_feedback =null;//1 已反馈 不能邀请
    private String  is_collect =null;

    ResumeCollectPresenter presenter;

    /**
     * True while the next successful collect request counts as collecting, false while it counts
     * as cancelling; starts true only when is_collect is "0".
     */
    boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
    }

    private void initView() {
        // Any of these extras may be null; the checks below call equals on the literal, so a
        // missing extra takes the else branch instead of throwing.
        job_id = getIntent().getStringExtra("id");
        id = sp.getString(getString(R.string.sp_save_userId),"");
        type = getIntent().getStringExtra("type");
        member_id = getIntent().getStringExtra("memberId");
        is_feedback = getIntent().getStringExtra("is_feedback");
        is_collect = getIntent().getStringExtra("is_collect");
        // The title text reflects is_feedback.
        if("1".equals(is_feedback)){//1 已反馈 不能邀请
            tv_title.setText(getString(R.string.company_already_lxr_cannot));
        }else {
            tv_title.setText(getString(R.string.company_interview_send));
        }
        // is_collect "0" shows company_collcetion1 and arms flag for collecting; any other value,
        // null included, shows company_collcetion.
        if("0".equals(is_collect)){
            flag = true;
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
        }else {
            flag = false;
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
        }
        
        //初始化Webview
        initWebView();
    }

    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        // Without a url the screen toasts and closes before the WebView is set up; the title and
        // icon are already set by then.
        if (url == null) {
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }

        mWebSettings = mWebview.getSettings();
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some plain-http content.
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
            //进度条
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs 0 to 100. At 100 the bar hides, and titleRighttv is shown once
                // the WebView has history. Below 100, a hidden bar is shown again, so each new
                // navigation brings it back.
                pbLoading.setMax(100);
                if(newProgress==100){
                    pbLoading.setVisibility(View.GONE);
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

            @Override
            public void onReceivedTitle(WebView view, String title) {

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


    @Event(type = View.OnClickListener.class, value = {R.id.ll_gotoMianShi,R.id.iv_back,R.id.job_iv_collcetion})
    private void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_gotoMianShi:
                // is_feedback "1" blocks the invitation: the toast repeats the title text, and
                // break skips starting the next screen.
                if("1".equals(is_feedback)){//1 已反馈 不能邀请
                    ToastUtils.getInstans(this).show(getString(R.string.company_already_lxr_cannot));
                    break;
                }
                intent.setClass(this,SendInterviewInvitationAcetivity.class);
                intent.putExtra("type",type);
                intent.putExtra("member_id",member_id);
                intent.putExtra("id",job_id);
                startActivity(intent);
                break;
            case R.id.iv_back:
                // Calling onBackPressed directly skips the WebView history check in onKeyDown, so
                // this leaves the screen even when pages could go back.
                onBackPressed();
                break;
            case R.id.job_iv_collcetion:
                // Both directions make the same cancelCollect call with a fresh presenter; only
                // flag in onCancelResult decides whether it reads as collecting or cancelling.
                presenter = new ResumeCollectPresenter(this);
                presenter.cancelCollect( id,member_id);
                break;
        }
    }


    @Override
    public void onRefreshResult(Items result, boolean hasMore) {

    }

    @Override
    public void onLoadMoreResult(Items result, boolean hasMore) {

    }

    @Override
    public void onErrorResult(String message) {

    }

    @Override
    public void onCancelResult(boolean success, String message) {
        // Example: is_collect "0" sets flag true; a success toasts 收藏成功, shows company_collcetion
        // and sets flag false; the next success toasts 取消收藏成功, shows company_collcetion1 and sets
        // flag true. On failure nothing changes and message is ignored.
        if(success){
            if (flag){
                ToastUtils.getInstans(this).show("收藏成功");
                job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
            } else {
                ToastUtils.getInstans(this).show("取消收藏成功");
                job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
            }
            flag = !flag;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView; only with no history left
        // does the key reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (mWebview!=null){
            // Blanking the page and clearing history, then removing the view from its parent,
            // leaves the WebView detached before destroy is called.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup)mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview=null;
        }
        super.onDestroy();
    }
}
