/*
 * Shows one news item: a header image from the list entry passed in the intent sits above a
 * WebView that loads the item's page, both inside a CLScrollView. As the view scrolls, the title
 * bar background fades from transparent to opaque; dragging down while at the top stretches the
 * header, and a CountDownTimer shrinks it back after release. Meanwhile the news detail is fetched
 * by newsId, and its share data feeds the share popup, whose buttons pick the target platform. A
 * failed page load, or a page title that looks like an error, swaps the WebView for a reload
 * image.
 */
package com.garremex.xiaobao.busiunit.clubinfo.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoDetailResp;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;
import com.garremex.xiaobao.view.CLScrollView;

public class InfomationDetailActivity extends BaseActivity implements CLScrollView.ScrollViewListener, BasePopupWindow.PopTreatClick{
	

	
	private WebView web_detail;
	private ImageView iv_error_load;
	private View v_backgroud1,v_mask;
	private CLScrollView clsv;
	private SimpleDraweeView iv_simple;
	private RelativeLayout rl;
	private BasePopupWindow menuWindow;// 自定义的弹出框类
	private InfoListResp clubInfo;
	private InfoDetailResp infoDetailResp;
	/**
	 * The layout is set before super.onCreate, so it already exists for whatever the base class
	 * does during creation.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_infodetail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getWirter() {
		return "dev_one";
	}
	
	/**
	 * Only the response to request ID_GET_NEWS_DETAIL is kept. Until it arrives, infoDetailResp
	 * stays null and share() does nothing.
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
		// clubInfo comes from the intent extra "clubInfo"; its url is the page to show and its
		// newsId keys the detail request. iv_simple, v_backgroud1 and web_detail must already have
		// been found by initView.
		clubInfo = (InfoListResp) getIntentData("clubInfo");
		if(clubInfo.titleImageUrl!=null)CLImageLoader.loadUrl(iv_simple, clubInfo.titleImageUrl);
		// The bar starts fully transparent to match scroll offset 0; onScrollChanged raises the
		// alpha later.
		v_backgroud1.getBackground().setAlpha(0);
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
		// The page load and the detail request run independently, so the page still shows if the
		// detail request fails.
		web_detail.loadUrl(clubInfo.url);
		getInfoDetail();
	}
	
	/**
	 * Pull-to-stretch on the scroll view only works while the scroll offset sy is 0. The first
	 * move event of a gesture just records moveStart, and later ones resize the header and the
	 * mask together. Returning false lets the scroll view still handle the touch.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if(sy==0&&e.getAction()==MotionEvent.ACTION_MOVE){
				if(moveStart==0) moveStart = e.getY();
				else {
					// The drag distance is taken relative to the header height and kept between 0
					// and 1, so the header grows to at most twice its height. Example: height 300,
					// drag 150 → 0.5 → 450.
					float percent = (e.getY()-moveStart)/getHeight();
					if(percent>1) percent = 1f;
					if(percent<0) percent = 0f;
					android.view.ViewGroup.LayoutParams layoutParams = iv_simple.getLayoutParams();
					// Dragging back up to or past the start sets the header back to its base height
					// only while it is taller than that.
					if(percent>0 || layoutParams.height>height ){
						layoutParams.height = (int) (height*(1+percent));
					}
					v_mask.setLayoutParams(layoutParams);
					iv_simple.setLayoutParams(layoutParams);
				}
			}
			
			// On release the stretch is undone. The timer runs for as many milliseconds as the
			// header has extra pixels: a height of 420 over a base of 300 gives 120 ms.
			if(e.getAction()==MotionEvent.ACTION_UP){
				moveStart = 0;
				android.view.ViewGroup.LayoutParams layoutParams = iv_simple.getLayoutParams();
				timeCount = new TimeCount((long) (layoutParams.height-getHeight()), 1);
				timeCount.start();
			}
			return false;
		}
		
	};
	
	@Override
	protected void initListener() {
		clsv.setListener(this);
		clsv.setOnTouchListener(touchListener);
		setOnClick(R.id.cctb_left);
		setOnClick(R.id.cctb_right);
		iv_error_load = (ImageView) setOnClick(R.id.iv_error_load);
	}

	@Override
	protected void initView() {
		iv_simple = (SimpleDraweeView) findViewById(R.id.iv_simple);
		v_mask = findViewById(R.id.v_mask);
		v_backgroud1 = findViewById(R.id.v_backgroud1);
		rl = (RelativeLayout) findViewById(R.id.rl);
		clsv = (CLScrollView) findViewById(R.id.clsv);
		web_detail = (WebView) findViewById(R.id.web_detail);
	}
	
	private void getInfoDetail(){
		initParams();
		params.put("newsId", clubInfo.newsId);
		sendRequest(URLUtil.ID_GET_NEWS_DETAIL, params, false);
	}
	
	/**
	 * height caches the header's base height, sy holds the latest vertical scroll offset, and
	 * moveStart holds the Y where the current drag began, with 0 meaning not yet recorded.
	 */
	private float height,sy,moveStart;
	private TimeCount timeCount;
	
	/**
	 * The header height is cached only once it is non-zero. Before layout this returns 0 and reads
	 * the view again on the next call.
	 */
	private float getHeight(){
		if(height==0) height = iv_simple.getHeight();
		return height;
	}
	
	@Override
	public void onScrollChanged(CLScrollView scrollView, int x, int y, int oldx, int oldy) {
		sy = y;
		// Bar opacity follows the scroll offset relative to the header height, clamped to 0..1.
		// With a header of 300 and y of 150 the alpha is 127, and at y 300 or more the bar is
		// opaque.
		float percent = sy/getHeight();
		if(percent>1) percent = 1;
		if(percent<0) percent = 0;
		v_backgroud1.getBackground().setAlpha((int) (255*percent));
	}
	
	/*********************滑动的动画**************************/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each one-millisecond tick sets the height to the base plus the remaining
			// milliseconds, so the header loses about one pixel per millisecond. With base 300 and
			// 120 ms left, the height is 420.
			android.view.ViewGroup.LayoutParams layoutParams = iv_simple.getLayoutParams();
			layoutParams.height=(int) (getHeight()+millisUntilFinished);
			iv_simple.setLayoutParams(layoutParams);
			v_mask.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onBackPressed() {
		// Back follows the same path as the left toolbar button: finish, then the exit animation.
		treatClickEvent(R.id.cctb_left);
	}

	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
			case R.id.iv_error_load://重新加载网页
				iv_error_load.setVisibility(View.GONE);
				web_detail.reload();
				break;
			case R.id.cctb_left:
				finish();
				RopUtils.showOutAnim(this);
				break;
			case R.id.cctb_right:
				// A new popup is built on each tap. POP_SHARE tags it so its button clicks arrive
				// in onTreatClick, and menuWindow keeps the latest one so share and cancel can
				// dismiss it.
				menuWindow = new BasePopupWindow(this, POP_SHARE, R.array.pop_content_share,
						R.array.pop_drawable_share, this,true);
				menuWindow.showAtLocation(v_backgroud1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
		}
	}
	
	private void share(String from, SHARE_MEDIA media){
		// If the detail has not arrived yet, the tap is ignored and the popup stays open.
		if(infoDetailResp!=null){
			// 隐藏弹出窗口
			menuWindow.dismiss();
			ShareDataResp shareData = infoDetailResp.shareData;
			// The channel tag is appended to the share URL as is, for example url followed by
			// "weixin".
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
			android.view.ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
			// The container takes the scroll view's layout height, so the reload image has room
			// while the WebView is hidden.
			layoutParams.height=clsv.getLayoutParams().height;
			rl.setLayoutParams(layoutParams);
			iv_error_load.setVisibility(View.VISIBLE);
			web_detail.setVisibility(View.GONE);
		}
	}
	
	//加载失败时的显示
		class MyWebChromeClient extends WebChromeClient{

			@Override
			public void onReceivedTitle(WebView view, String title) {
					android.view.ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
				// A title containing any of these markers counts as an error page even when the
				// load itself succeeded. Any other title sets the container back to MATCH_PARENT
				// and shows the WebView, which also restores it after a successful reload.
				if(title.contains("error")||title.contains("Error")||title.contains("404")||title.contains("500")||title.contains("找不到网页")||title.contains("找不到页面")){
					layoutParams.height=clsv.getHeight();
					rl.setLayoutParams(layoutParams);
					iv_error_load.setVisibility(View.VISIBLE);
					web_detail.setVisibility(View.GONE);
				}else {
					layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
					rl.setLayoutParams(layoutParams);
					web_detail.setVisibility(View.VISIBLE);
				}
				super.onReceivedTitle(view, title);
			}
		}

}
