/*
 * Base activity that adds fixed default request parameters and signs requests sent through
 * sendRequstWithUrl. It treats String results as failures that may show a SystemMessage toast. It
 * also swaps fragments with slide animations, passes activity results to the share SSO handler and
 * reports resume, pause and events to analytics. initApplication must run before a request is
 * sent, because signing looks up the method name through mApp.
 */
package com.garremex.xiaobao.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cl.base.CLBaseActivity;
import com.cl.util.network.CLParams;
import com.cl.util.network.CLRequstHandler;
import com.hupu.statistics.HuPuMountInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.other.entity.SystemMessage;
import com.garremex.xiaobao.util.share.UmengShareUtil;

public class BaseActivity extends CLBaseActivity {
	
	public XiaoBaoApp mApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getWirter() {
		return null;
	}
	
	@Override
	protected void initListener() {
		
	}
	
	@Override
	protected void initView() {
		
	}
	
	@Override
	protected void initApplication() {
		super.initApplication();
		// The cast throws ClassCastException if the application is not a XiaoBaoApp. The field
		// gives subclasses the typed application object.
		mApp = (XiaoBaoApp) super.mApp;
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void initParams() {
		super.initParams();
		params.put("v", "1.0.0");
		params.put("format", "json");
		params.put("appKey", "candroid_user");
	}
	
	/**
	 * Any String result counts as a failure. Other objects, and null (instanceof is false for
	 * null), do not.
	 */
	public boolean isFailure(Object paserObject) {
		return paserObject instanceof String;
	}
	
	@Override
	public void sendRequstWithUrl(long connectSeconds, String url, CLRequstHandler clRequstHandler, CLParams params, boolean dialog) {
		// 1.输入参数做签名.
		System.out.println("");
		
		// The method name is resolved from the handler's request id. It is put into params first,
		// so it is already present when params are passed to RopUtils.sign.
		params.put("method", mApp.getURLUtil().getMethod(clRequstHandler.getRequestMethodId()));
		params.put("sign", RopUtils.sign(params, "YOUR_SIGN_SECRET"));
		super.sendRequstWithUrl(connectSeconds, url, clRequstHandler, params, dialog);
	}
	
	@Override
	public void onFailure(Throwable error, int index) {
		
	}
	
	@Override
	public void onSuccess(Object paserObject, int i) {
		// For a String result, onFailure is called with a null Throwable, and the string is then
		// parsed as SystemMessage JSON. A toast is shown only when the code equals "10000"; any
		// other code, including the default "0", shows nothing. Non-String results do nothing
		// here.
		if (isFailure(paserObject)) {
			onFailure(null, i);
			SystemMessage systemMsg = JSON.parseObject(String.valueOf(paserObject), SystemMessage.class);
			if ("10000".equals(systemMsg.code)) {
				showToast(systemMsg.message);
			}
		}
	}
	
	/**
	 * 替换fragment
	 */
	public void replaceContent(Fragment fragment, int layoutId, int direction) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// direction 0 uses the left exit animation and 1 uses the right one, with the same enter
		// animation for both. Any other value sets no custom animation.
		if (direction == 0) { // 向左
			fragmentTransaction.setCustomAnimations(R.anim.umeng_fb_slide_out_from_bottom, R.anim.umeng_fb_slide_out_from_left);
		} else if (direction == 1) { // 向右
			fragmentTransaction.setCustomAnimations(R.anim.umeng_fb_slide_out_from_bottom, R.anim.umeng_fb_slide_out_from_right);
		}
		fragmentTransaction.replace(layoutId, fragment);
		fragmentTransaction.addToBackStack(null);
		// Because the transaction is on the back stack, Back returns to the previous fragment.
		// commitAllowingStateLoss does not throw after state is saved, but the change may then be
		// lost if the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// If a share controller exists and has an SSO handler registered for this requestCode,
		// that handler gets the result so the authorization can finish. The base class still
		// receives the result afterwards.
		if (UmengShareUtil.mController != null) {
			UMSsoHandler ssoHandler = UmengShareUtil.mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private UmengShareUtil shareUtil;
	
	
	public void showShare(String diaryId, String title, String titleUrl, String content, String contentUrl, String imgUrl, int recommend, SHARE_MEDIA platform) {
		shareUtil = new UmengShareUtil(this);
		shareUtil.initSharePlatform(title, contentUrl, content, content, content, content, imgUrl);
		shareUtil.postShare(platform, diaryId, recommend);
	}
	
	public void hideKeyboard(EditText editText) {
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public void showKeyboard(EditText editText) {
		editText.requestFocus();
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	/*---------------统计-----------------*/
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onEvent(String eventID) {
		HuPuMountInterface.onEvent(this, eventID);
	}
	
	public void onEvent(String eventID, String key) {
		HuPuMountInterface.onEvent(this, eventID, key);
	}
}
