/*
 * Shows the user protocol page from Constant.PROTOCOL_URL in an embedded WebView with JavaScript
 * and zoom enabled. initView sets up the view and starts the load. MyWebViewClient keeps every
 * link inside the WebView and hides the progress bar when a page finishes. On a load error it
 * swaps the WebView for the no_wifi text. Tapping that text reloads the same URL and swaps the
 * views back, so the two views toggle between an error state and a loading state. The back button
 * and the back key both finish with the exit animation.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.Constant;
import com.garremex.xiaobao.util.RopUtils;

/**
 * 用户协议界面
 */
public class UserProtocolActivity extends BaseActivity {

    private ProgressBar probar;
    private TextView mNoWifi;
    private WebView mWebView;

    /**
     * Back finishes with the exit transition. no_wifi retries by reloading the protocol URL and
     * undoing the visibility swap made in onReceivedError, and the progress bar shows again until
     * onPageFinished hides it.
     */
    @Override
    public void treatClickEvent(int v) {
        super.treatClickEvent(v);
        switch (v) {
            case R.id.btn_back:
                finish();
                RopUtils.showOutAnim(this);
                break;
            case R.id.no_wifi:
                mWebView.loadUrl(Constant.PROTOCOL_URL);
                mWebView.setVisibility(View.VISIBLE);
                probar.setVisibility(View.VISIBLE);
                mNoWifi.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made while the base class
        // creates the screen already finds this layout's views.
        setContentView(R.layout.activity_protocol);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(Object obj, int requestMethodId) {
        super.onSuccess(obj, requestMethodId);

    }

    @Override
    public void onFailure(Throwable error, int requestMethodId) {
        super.onFailure(error, requestMethodId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web);
        probar = (ProgressBar) findViewById(R.id.probar);
        mNoWifi = (TextView) findViewById(R.id.no_wifi);
        // A wide viewport with overview mode scales the page to fit the screen width, and
        // JavaScript is enabled for the protocol page.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(Constant.PROTOCOL_URL);
        findViewById(R.id.iv_share).setVisibility(View.GONE);
    }

    @Override
    public String getWirter() {
        return "caifang";
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
        setOnClick(R.id.btn_back);
        setOnClick(R.id.no_wifi);
    }

    class MyWebViewClient extends WebViewClient {

        // 不使用本地的浏览器， 直接在当前的WebView显示
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            v("shouldOverrideUrlLoading=" + url);
            view.loadUrl(url);
            return true;
        }

        // 当页面开始加载的时候执行这个方法

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            v("onPageStarted...");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            v("onPageFinished=" + url);
            // The bar is hidden both here and in onReceivedError, so it disappears whichever way a
            // load ends.
            probar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            v("onReceivedError..." + errorCode + description);
            probar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            mNoWifi.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the exit animation and still passes the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            RopUtils.showOutAnim(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
