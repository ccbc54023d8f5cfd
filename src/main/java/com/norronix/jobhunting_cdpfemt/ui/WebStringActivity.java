/*
 * Displays the page named by the "url" extra in a WebView, putting each received page title into
 * the title bar and showing a progress bar while loading. initTitle hides the close button, which
 * stays hidden until a page finishes while there is history to go back through. The back key walks
 * that history before leaving. onDestroy blanks, detaches and destroys the WebView.
 */
package com.norronix.jobhunting_cdpfemt.ui;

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
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web)
public class WebStringActivity extends BaseActivity {

    @ViewInject(R.id.wv_ad)
    WebView mWebview;
    @ViewInject(R.id.pb_loading)
    private ProgressBar pbLoading;
    WebSettings mWebSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title setup comes first, so the close button is hidden and wired even when a missing url
        // ends the screen at once.
        initTitle();
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }

        mWebSettings = mWebview.getSettings();
        // setMixedContentMode only exists from API 21; compatibility mode lets a secure page load
        // some insecure content.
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
                titleCentertv.setText(title+"");
            }
            //进度条
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: progress 40 shows the bar at 40 of 100; reaching 100 hides it and
                // reveals Close if the WebView can go back.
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

    private void initTitle() {
        hideImageViewActionBar();
        // onBackPressed here skips WebView history, unlike the hardware back key handled in
        // onKeyDown.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleRighttv.setVisibility(View.GONE);
        titleRighttv.setText("关闭");
        titleRighttv.setOnClickListener(v -> finish());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView can go back, the key is consumed by returning true, so the activity
        // stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (mWebview!=null){
            // Blanking and clearing the page, then removing the view from its parent, leaves it
            // detached before destroy is called.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup)mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview=null;
        }
        super.onDestroy();
    }
}
