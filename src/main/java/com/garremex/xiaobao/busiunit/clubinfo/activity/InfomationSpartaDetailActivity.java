/*
 * Shows one news item in a plain WebView with no header image; the page URL and newsId come from
 * the list entry passed in the intent. initData starts both the page load and the news detail
 * request. The detail's share data is kept for the share popup, whose buttons choose the platform
 * and a channel tag added to the share URL. A failed load, or a page title that looks like an
 * error, hides the WebView and shows a reload image, and tapping that image reloads the page.
 */
package com.garremex.xiaobao.busiunit.clubinfo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoDetailResp;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;

/**斯巴达资讯详情页*/
public class InfomationSpartaDetailActivity extends BaseActivity implements BasePopupWindow.PopTreatClick{
	
	private WebView web_detail;
	private ImageView iv_error_load;
	private BasePopupWindow menuWindow;// 自定义的弹出框类
	private LinearLayout btn_share;
	private InfoListResp clubInfo;
	private InfoDetailResp infoDetailResp;
	/**
	 * The layout is set before super.onCreate, so it already exists for whatever the base class
	 * does during creation.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sparta_infodetail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getWirter() {
		return "dev_one";
	}
	
	/**
	 * Only the response to request ID_GET_NEWS_DETAIL is kept. Sharing waits for it.
	 */
	@Override public void onSuccess(Object obj, int actionId) {
		super.onSuccess(obj, actionId);
		if(!isFailure(obj)){
			switch (actionId) {
			case URLUtil.ID_GET_NEWS_DETAIL:
				infoDetailResp = (InfoDetailResp) obj;
				break;
			}
		}
	}
	
	/**
	 * Failures are ignored, so infoDetailResp stays null and the share buttons do nothing.
	 */
	@Override public void onFailure(Throwable error, int actionId) {

	}


	@Override
	public void initData() {
		// clubInfo comes from the intent extra "clubInfo", and both its url and its newsId are
		// used. web_detail must already have been found by initView.
		clubInfo = (InfoListResp) getIntentData("clubInfo");
		web_detail.setWebViewClient(new MyWebViewClient());
		web_detail.setWebChromeClient(new MyWebChromeClient());
		web_detail.setVerticalScrollBarEnabled(false);
		web_detail.setVerticalScrollbarOverlay(false);
		web_detail.setHorizontalScrollBarEnabled(false);
		web_detail.setHorizontalScrollbarOverlay(false);
		web_detail.getSettings().setJavaScriptEnabled(true);
		web_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_detail.getSettings().setUseWideViewPort(true);
		web_detail.getSettings().setLoadWithOverviewMode(true);
		web_detail.getSettings().setSupportZoom(false);
		web_detail.loadUrl(clubInfo.url);
		// The detail request runs independently of the page load, so the page still shows if the
		// detail request fails.
		getInfoDetail();
	}
	
	
	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		// btn_share is kept because the share popup is anchored to it, and iv_error_load is kept
		// so error handling can show and hide it.
		btn_share = (LinearLayout) setOnClick(R.id.btn_share);
		iv_error_load = (ImageView) setOnClick(R.id.iv_error_load);
	}

	@Override
	protected void initView() {
		web_detail = (WebView) findViewById(R.id.web_detail);
	}
	
	private void getInfoDetail(){
		initParams();
		params.put("newsId", clubInfo.newsId);
		sendRequest(URLUtil.ID_GET_NEWS_DETAIL, params, false);
	}

	@Override
	public void onBackPressed() {
		// Back follows the same path as the back button: finish, then the exit animation.
		treatClickEvent(R.id.btn_back);
	}

	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
			case R.id.btn_back:
				finish();
				RopUtils.showOutAnim(this);
				break;
			case R.id.iv_error_load://重新加载网页
				iv_error_load.setVisibility(View.GONE);
				web_detail.reload();
				break;
			case R.id.btn_share:
				// A new popup is built on each tap. POP_SHARE tags it so its clicks reach
				// onTreatClick, and menuWindow keeps the latest one so it can be dismissed.
				menuWindow = new BasePopupWindow(this, POP_SHARE, R.array.pop_content_share,
						R.array.pop_drawable_share, this,true);
				menuWindow.showAtLocation(btn_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}
	
	private void share(String from, SHARE_MEDIA media){
		// If the detail has not arrived yet, the tap is ignored and the popup stays open.
		if(infoDetailResp!=null){
			// 隐藏弹出窗口
			menuWindow.dismiss();
			ShareDataResp shareData = infoDetailResp.shareData;
			showShare(infoDetailResp.newsId+"", shareData.title, 
					shareData.titleUrl, shareData.text, shareData.url+from, 
					shareData.imagePath, 0, media);
		}
	}
	
	
	private final int POP_SHARE = 100;

	@Override
	public void onTreatClick(int popId, int clickId) {
		// Each popup button maps to a platform and a channel tag; cancel only closes the popup.
		switch (popId) {
			case POP_SHARE:
				switch (clickId) {
					case R.id.btn_cancel:
						menuWindow.dismiss();
						break;
					case R.id.btn_first:
					{
						share("weixincircle", SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					}
					case R.id.btn_second:
					{
						share("weixin", SHARE_MEDIA.WEIXIN);
						break;
					}
					case R.id.btn_third:
					{
						share("qq", SHARE_MEDIA.QQ);
						break;
					}
					case R.id.btn_fourth:
					{
						share("weibo", SHARE_MEDIA.SINA);
						break;
					}
				}
				break;
		}
	}

	class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every clicked link loads in this same WebView; returning true tells the WebView the
			// navigation is handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {//加载失败就出现重新加载图片
			// Only visibility is switched here; no container is resized.
			iv_error_load.setVisibility(View.VISIBLE);
			web_detail.setVisibility(View.GONE);
		}
	}
	
	//加载失败时的显示
		class MyWebChromeClient extends WebChromeClient{

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A title containing any of these markers counts as an error page even when the
				// load itself succeeded. Any other title shows the WebView again, for example
				// after a reload.
				if(title.contains("error")||title.contains("Error")||title.contains("404")||title.contains("500")||title.contains("找不到网页")||title.contains("找不到页面")){
					iv_error_load.setVisibility(View.VISIBLE);
					web_detail.setVisibility(View.GONE);
				}else 
					web_detail.setVisibility(View.VISIBLE);
				super.onReceivedTitle(view, title);
			}
		}

}
