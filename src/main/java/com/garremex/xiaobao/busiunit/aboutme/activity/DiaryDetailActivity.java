/*
 * Shows one diary entry as a web page and lets the user share it through a popup. initView reads
 * the url and diaryId extras, sets up the WebView, starts loading the page and requests share data
 * for that id. onSuccess stores the ShareDataResp for share to use later. MyWebViewClient hides
 * the progress bar when loading ends and swaps the page for the no-network view on error; tapping
 * that view reloads the same url. Share buttons do nothing until the share-data response has
 * arrived.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;

public class DiaryDetailActivity extends BaseActivity implements BasePopupWindow.PopTreatClick {
	/**
	 * Popup id given to BasePopupWindow and matched again in onTreatClick, so the callback can
	 * tell which popup a button belongs to.
	 */
	private static final int POP_SHARE = 100;
	private WebView mWebView;
	private ProgressBar probar;
	private TextView mNoWifi, mTitle;
	/**
	 * Stays null until the share-data request succeeds; share checks it before building the share.
	 */
	private ShareDataResp shareData;
	/**
	 * Set on each share tap; share and onTreatClick dismiss it, and they are only reached through
	 * a popup that has been shown.
	 */
	private BasePopupWindow menuWindow;
	/**
	 * Diary id from the intent, 0 when the extra is missing; it is sent as the request id and
	 * passed as a string to showShare.
	 */
	private int mDiaryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
	}

	/* 点击事件处理 */
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);

		switch (id) {
		case R.id.btn_back:
			finish();
			RopUtils.showOutAnim(this);
			break;

		case R.id.no_wifi:
			// Retry: reloads the original url extra and brings back the web view and progress bar
			// that onReceivedError hid.
			mWebView.loadUrl(getIntent().getStringExtra("url"));
			mWebView.setVisibility(View.VISIBLE);
			probar.setVisibility(View.VISIBLE);
			mNoWifi.setVisibility(View.GONE);
			break;

		case R.id.iv_share:
			// A new popup is built on every tap, and only the latest is kept in menuWindow for
			// share and cancel to dismiss.
			menuWindow = new BasePopupWindow(this, POP_SHARE, R.array.pop_content_share, R.array.pop_drawable_share,
					this, true);
			// mTitle only supplies the window to attach to; the popup itself sits at the bottom
			// centre of the screen.
			menuWindow.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		default:
			break;
		}
	}

	/* 数据请求成功回调 */
	@Override
	public void onSuccess(Object entity, int httpId) {
		super.onSuccess(entity, httpId);

		// Replies judged failed by the base class are dropped, which leaves shareData null so
		// sharing stays inactive.
		if (isFailure(entity))
			return;

		switch (httpId) {
		case URLUtil.ID_GET_SPACE_DIARY_SHARE_DATA:
			shareData = (ShareDataResp) entity;
			break;

		default:
			break;
		}
	}

	/* 数据请求失败 */
	@Override
	public void onFailure(Throwable error, int httpId) {
		super.onFailure(error, httpId);
	}

	/* 获取制作者名称 */
	@Override
	public String getWirter() {
		return "linhai";
	}

	/* 初始化 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		String url = getIntent().getStringExtra("url");
		mDiaryId = getIntent().getIntExtra("diaryId", 0);
		mWebView = (WebView) findViewById(R.id.web);
		probar = (ProgressBar) findViewById(R.id.probar);
		mNoWifi = (TextView) findViewById(R.id.no_wifi);
		mTitle = (TextView) findViewById(R.id.txt_title);
		mTitle.setText("日记详情");
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Wide viewport together with overview mode zooms the page out to fit the screen width.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(url);
		// Share data is requested alongside the page load rather than after it finishes.
		getSpaceDiaryShareData();
	}

	/* 获取日记分享数据 */
	private void getSpaceDiaryShareData() {
		initParams();
		// The request carries the diary id and a fixed API version string.
		params.put("id", mDiaryId);
		params.put("v", "2.0.0");
		sendRequest(URLUtil.ID_GET_SPACE_DIARY_SHARE_DATA, params, false);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			v("onPageStarted...");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			v("shouldOverrideUrlLoading=" + url);
			// Loading the url in the same view and returning true keeps link navigation inside
			// this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			v("onPageFinished=" + url);
			probar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			v("onReceivedError..." + errorCode + description);
			probar.setVisibility(View.GONE);
			// Hiding the page and showing mNoWifi turns the no-network text into the retry target
			// handled in treatClickEvent.
			mWebView.setVisibility(View.GONE);
			mNoWifi.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.no_wifi);
		setOnClick(R.id.iv_share);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 分享 */
	private void share(String channel, SHARE_MEDIA media) {
		// Without share data the tap is ignored and the popup stays open.
		if (shareData != null) {
			menuWindow.dismiss();
			// The channel tag is appended to the share url, e.g. channel "qq" turns a url of "u"
			// into "uqq".
			showShare(mDiaryId + "", shareData.title, shareData.titleUrl, shareData.text, shareData.url + channel,
					shareData.imagePath, 0, media);
		}
	}

	@Override
	public void onTreatClick(int popId, int btnId) {
		// Each share button maps to a channel tag and a SHARE_MEDIA target; cancel only closes the
		// popup.
		switch (popId) {
		case POP_SHARE:
			switch (btnId) {
			case R.id.btn_first:
				share("weixincircle", SHARE_MEDIA.WEIXIN_CIRCLE);
				break;

			case R.id.btn_second:
				share("weixin", SHARE_MEDIA.WEIXIN);
				break;

			case R.id.btn_third:
				share("qq", SHARE_MEDIA.QQ);
				break;

			case R.id.btn_fourth:
				share("weibo", SHARE_MEDIA.SINA);
				break;

			case R.id.btn_cancel:
				menuWindow.dismiss();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mWebView != null) {
			// Swapping in an empty layout detaches the WebView before it is stopped, cleared and
			// destroyed; nulling the field makes the null check skip this on any later call.
			setContentView(new FrameLayout(this));
			mWebView.stopLoading();
			mWebView.clearHistory();
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
			mWebView = null;
		}
	}

}
