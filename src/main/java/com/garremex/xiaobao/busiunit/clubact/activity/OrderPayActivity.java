/*
 * Shows the payment page for an enrollment in a WebView and works out whether the user paid or
 * enrolled for free. An action=enroll_success parameter on the starting URL marks a free
 * enrollment. After every page load, injected script hands the page's HTML to
 * MyJavaScript.checkHTML, and pages whose URL matches the cashier or card steps set mPayFlag so
 * checkHTML can record a pay_success marker. Back, from the button or the key, reloads the start
 * URL while a payment page is unpaid, and otherwise finishes, with RESULT_OK when paid or free.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cl.util.storage.CLSP;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;

import java.util.concurrent.ConcurrentHashMap;

public class OrderPayActivity extends BaseActivity {
	private WebView mWebView;

	private long mActivityId = 0;
	private String mPayTypeUrl;

	/**
	 * mFreeSuccess comes from the start URL, mPayFlag from the last finished page URL and
	 * mPaySuccess from that page's HTML; together they decide what back does.
	 */
	private boolean mFreeSuccess;
	private boolean mPayFlag;
	private boolean mPaySuccess;
	private ProgressBar probar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_pay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void treatClickEvent(int eventID) {
		super.treatClickEvent(eventID);
		switch (eventID) {
		case R.id.btn_back:// 返回
			if (mPayFlag && !mPaySuccess) {// 显示支付界面
				onEvent(StatisticKey.EVENT_PAYMENT_FAILURE);
				mWebView.loadUrl(mPayTypeUrl);
			} else {
				if (mPaySuccess || mFreeSuccess) {
					CLSP.setBoolean("order_red_flag", true);
					onEvent(StatisticKey.EVENT_PAYMENT_SUCCESS);
					setResult(RESULT_OK);
				} else {
					onEvent(StatisticKey.EVENT_PAYMENT_CLOSE);
				}
				finish();
				RopUtils.showOutAnim(this);
			}
			break;
		}
	}

	@Override
	public void onSuccess(Object obj, int requestCode) {
		super.onSuccess(obj, requestCode);
	}

	@Override
	public void onFailure(Throwable error, int requestCode) {
		super.onFailure(error, requestCode);
	}

	@Override
	public String getWirter() {
		return "caifang";
	}

	@JavascriptInterface
	@Override
	protected void initView() {
		mPayTypeUrl = getIntent().getStringExtra("payTypeUrl");
		v("mPayTypeUrl-->" + mPayTypeUrl);
		mWebView = (WebView) findViewById(R.id.web);
		probar = (ProgressBar) findViewById(R.id.probar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Registers MyJavaScript as window.showHtml, the name the script injected in
		// onPageFinished calls.
		mWebView.addJavascriptInterface(new MyJavaScript(), "showHtml");
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(mPayTypeUrl);
		// A free enrollment is counted here at setup by incrementing enrollNum; paid ones are
		// counted in checkHTML.
		if (RopUtils.getUrlParamsMap(mPayTypeUrl).containsKey("action")
				&& RopUtils.getUrlParamsMap(mPayTypeUrl).get("action")
						.equals("enroll_success")) {
			mFreeSuccess = true;
			int enrollNum = CLSP.getInt("enrollNum", 0);
			enrollNum += 1;
			CLSP.setInt("enrollNum", enrollNum);
		}
	}

	@Override
	public void initData() {
		mActivityId = getIntent().getLongExtra("activityId", 0);
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key so the activity stays open while the start URL
			// reloads.
			if (mPayFlag && !mPaySuccess) {// 显示支付界面
				onEvent(StatisticKey.EVENT_PAYMENT_FAILURE);
				mWebView.loadUrl(mPayTypeUrl);
				return true;
			} else {
				if (mPaySuccess || mFreeSuccess) {
					CLSP.setBoolean("order_red_flag", true);
					onEvent(StatisticKey.EVENT_PAYMENT_SUCCESS);
					setResult(RESULT_OK);
				} else {
					onEvent(StatisticKey.EVENT_PAYMENT_CLOSE);
				}
				finish();
				RopUtils.showOutAnim(this);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			v("onPageStarted...");
			probar.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			v("shouldOverrideUrlLoading=" + url);
			// Every navigation stays in this WebView, so onPageFinished sees each step's URL.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			v("onPageFinished=" + url);
			probar.setVisibility(View.GONE);
			// Sends the document markup, wrapped in a head tag, through the showHtml bridge to
			// checkHTML.
			view.loadUrl("javascript:window.showHtml.checkHTML('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			// Only these three pages count as payment steps; any other page clears mPayFlag, which
			// returns back to its normal closing behaviour.
			if (url.contains("cashierPay.htm")
					|| url.contains("cashierPayment.htm")
					|| url.contains("cardVerifyCardNo.htm")) {
				mPayFlag = true;
			} else {
				mPayFlag = false;
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			v("onReceivedError..." + errorCode + description);
			probar.setVisibility(View.GONE);
			// Hides the page on a load error; the next onPageStarted shows it again.
			mWebView.setVisibility(View.GONE);
			showToast("网络错误!");
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 接收HTML页面的内容，判断是否支付成功
	 */
	public class MyJavaScript {
		private ConcurrentHashMap<String, String> mMap;

		public MyJavaScript() {
		}

		@JavascriptInterface
		public void checkHTML(final String html) {
			Log.d("HUPU", "checkHTML-->" + html);
			// Runs on the WebView's JavaScript bridge thread. Outside a payment page the HTML is
			// ignored; on one, mPaySuccess follows whether pay_success appears, and enrollNum
			// grows each time mPaySuccess turns from false to true.
			if (mPayFlag) {
				if (html.contains("pay_success")) {
					if (!mPaySuccess) {
						int enrollNum = CLSP.getInt("enrollNum", 0);
						enrollNum += 1;
						CLSP.setInt("enrollNum", enrollNum);
					}
					mPaySuccess = true;
				} else {
					mPaySuccess = false;
				}
			}
		}
	}

}
