/*
 * Base activity that registers itself with the application's activity list in onCreate and removes
 * itself in onDestroy, so the application can finish every open screen at once. onCreate sets mApp
 * before it calls the subclass hooks initView, initListener and initData, so those hooks can
 * already use it. Requests look up a URL from the application's URL utility by request id. They
 * are sent tagged with the app name when the device reports a connection, and otherwise a toast is
 * shown. Views wired through setOnClick share one listener that passes each click to both
 * treatClickEvent overloads.
 */
package com.cl.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.cl.util.CLDevice;
import com.cl.util.CLLog;
import com.cl.util.CLToast;
import com.cl.util.network.CLHttpManager;
import com.cl.util.network.CLHttpRequest;
import com.cl.util.network.CLHttpResponse;
import com.cl.util.network.CLParams;
import com.cl.util.network.CLRequstHandler;

/**
 * 项目中所有activity的基类
 */
public abstract class CLBaseActivity extends FragmentActivity implements
		CLHttpResponse {

	/**
	 * Toast text shown by both send methods when the device reports no connection.
	 */
	private static final String NO_INTERNET = "没有网络，请稍候再试!";

	/* 当前app */
	public CLBaseApplication mApp;

	/* 用来点击事件的分发 */
	private TreatClick treatClick;

	/* 访问网络 */
	private CLHttpRequest cLHttpRequest = new CLHttpRequest();

	/**
	 * 用来取得程序的入口，并把当前Activity登记到Application
	 */
	protected void initApplication() {
		// The cast throws ClassCastException unless the application declared for the app extends
		// CLBaseApplication.
		mApp = (CLBaseApplication) getApplication();
		// Pairs with removeActivity in onDestroy; an activity not added here would not be finished
		// by shutAllActivity.
		mApp.addActivity(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the init hooks, because sendRequest, sendRequstExecute and quit all
		// dereference mApp.
		initApplication();

		// 初始化视图,监听器,数据
		initView();
		initListener();
		// Runs last, after views and listeners exist, so requests started here can update the
		// views built in initView.
		initData();
	}

	/* 控件的点击事件 */
	private class TreatClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both overloads run on every click, so a subclass that overrides both handles each
			// click twice, once by id and once by view.
			treatClickEvent(v.getId());
			treatClickEvent(v);
		}
	}

	/**
	 * 取得另一个界面传递过来的数据
	 * 
	 * @param name
	 *            数据的key
	 * @return Object
	 */
	public Object getIntentData(String name) {
		// getExtras() is null when the intent carries no extras; that gives null, as a missing key does.
		Bundle extras = getIntent().getExtras();
		return extras == null ? null : extras.get(name);
	}

	/**
	 * 初始化界面
	 */
	protected abstract void initView();

	/**
	 * 设置需要的监听器
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据，通常放一些网络请求
	 */
	public abstract void initData();

	/* -------------------发送请求的准备---------------------- */

	public CLParams params;

	/**
	 * 清空请求参数的容器
	 */
	public void initParams() {
		// One CLParams is reused for the life of the activity; clear drops the previous request's
		// values, so call this before filling params for a new request.
		if (params == null) {
			params = new CLParams();
		}
		params.clear();
	}

	// 发送请求
	// 真正请求的方法为sendRequstWithUrl
	public void sendRequest(int requestMethodId, CLParams params,
			boolean showDialog) {
		// The same requestMethodId picks the URL and is stored in the handler, so the response
		// callback can tell which request it answers; showDialog is passed on unchanged.
		sendRequstWithUrl(0, mApp.getURLUtil().getUrl(requestMethodId),
				new CLRequstHandler(this, requestMethodId), params, showDialog);
	}

	/**
	 * 发送请求
	 * 
	 * @param timeout
	 *            超时时间,指从发送请求开始到收到响应结束
	 * @param url
	 *            请求的url
	 * @param clRequstHandler
	 *            响应监听器
	 * @param showDialog
	 *            是否显示dialog
	 */
	public void sendRequstWithUrl(long timeout, String url,
			CLRequstHandler clRequstHandler, CLParams params, boolean showDialog) {
		// Checked before every send; when offline no request is made, only the toast appears, and
		// the handler never gets a callback.
		if (CLDevice.getNet().isNetConnected()) {
			// The app-name tag is what cancleAllRequst later cancels by.
			cLHttpRequest.async(timeout, getTag(), params,
					url, clRequstHandler);
		} else {
			showToast(NO_INTERNET);
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param requestMethodId
	 *            请求的类型，用来路由到某一个URIUtil
	 * @param params
	 *            参数
	 * @param showDialog
	 *            是否显示dialog
	 */
	public void sendRequstExecute(int requestMethodId, CLParams params,
			boolean showDialog) {
		// Same lookup as sendRequest, but routed to the sync path.
		sendRequstWithUrlExecute(0, mApp.getURLUtil()
				.getUrl(requestMethodId), new CLRequstHandler(this,
				requestMethodId), params, showDialog);
	}

	/**
	 * 同步执行handler中的方法
	 * 
	 * @param timeout
	 *            超时时间,指从发送请求开始到收到响应结束
	 * @param url
	 *            请求的url
	 * @param clRequstHandler
	 *            响应监听器
	 */
	public void sendRequstWithUrlExecute(long timeout, String url,
			CLRequstHandler clRequstHandler, CLParams params, boolean showDialog) {
		if (CLDevice.getNet().isNetConnected()) {
			cLHttpRequest.sync(timeout, getTag(), params,
					url, clRequstHandler);
		} else {
			showToast(NO_INTERNET);
		}
	}

	/**
	 * 取消全部请求
	 */
	public void cancleAllRequst() {
		// Uses the app-name tag that the application and fragments also attach to their requests.
		CLHttpManager.cancleRequst(getTag());
	}

	/**
	 * 取消指定请求
	 * 
	 * @param requestMethodId
	 */
	public void cancleRequst(int requestMethodId) {
		// The int overload cancels by request id rather than by tag.
		CLHttpManager.cancleRequst(requestMethodId);
	}

	public String getTag() {
		// The tag is the app name for every activity, not a value specific to one screen.
		return CLDevice.getAppInfo().getAppName();
	}

	/* -------------------日志的准备-------------------- */

	// 这个方法返回所打印日志日志的作者名称
	public abstract String getWirter();

	// 以下的方法为打印日志或弹出提示时帮带log_tag
	public void i(String information) {
		// Each log call uses the subclass's getWirter result as its tag.
		CLLog.i(getWirter(), information);
	}

	public void i(Object information) {
		CLLog.i(getWirter(), information);
	}

	public void e(String information) {
		CLLog.e(getWirter(), information);
	}

	public void e(Object information) {
		CLLog.e(getWirter(), information);
	}

	public void d(String information) {
		CLLog.d(getWirter(), information);
	}

	public void d(Object information) {
		CLLog.d(getWirter(), information);
	}

	public void w(String information) {
		CLLog.w(getWirter(), information);
	}

	public void w(Object information) {
		CLLog.w(getWirter(), information);
	}

	public void v(String information) {
		CLLog.v(getWirter(), information);
	}

	public void v(Object information) {
		CLLog.v(getWirter(), information);
	}

	/**
	 * 提示
	 * 
	 * @param information
	 *            need displayed information
	 */
	public void showToast(String information) {
		// CLToast gets its context in CLBaseApplication.initData, so toasts depend on that having
		// run.
		CLToast.showSO(information);
	}

	/**
	 * 居中显示
	 * 
	 * @param information
	 */
	public void showCenterToast(String information) {
		CLToast.showSO(information, Gravity.CENTER);
	}

	/**
	 * 给Activity的控件添加点击事件
	 * 
	 * @param resId
	 *            Id
	 */
	public View setOnClick(int resId) {
		// A null parent makes the lookup search this activity's own views.
		return setOnClick(null, resId);
	}

	/**
	 * 给Activity的控件添加点击事件,主要针对spnnerItem有很多个子控件并要对其中的某一个控件有点击的要求
	 * 
	 * @param parentView
	 *            父View
	 * @param resId
	 *            子控件id
	 * @return 子控件View
	 */
	public View setOnClick(View parentView, int resId) {
		View v;
		if (parentView != null) {
			v = parentView.findViewById(resId);
		} else {
			v = findViewById(resId);
		}
		// Created lazily once and shared by every view wired through setOnClick.
		if (treatClick == null) {
			treatClick = new TreatClick();
		}
		// An id that is not found gives null, which is returned with no listener attached, so
		// callers should check the result.
		if (v != null) {
			v.setOnClickListener(treatClick);
		}
		return v;
	}

	/**
	 * 点击事件,主要针对于布局初始化的控件
	 * 
	 * @param id
	 */
	public void treatClickEvent(int id) {

	}

	/**
	 * 点击事件,主要针对于在程序中新增的控件
	 * 
	 * @param view
	 */
	public void treatClickEvent(View view) {

	}

	/**
	 * 退出，所有类继承此方法，以调用shutAllActivity()。可以在shutAllActivity()之前，进行一些保存数据，切换到后台运行等的操作
	 * 
	 */
	public void quit() {
		// Finishes every registered activity, this one included; each then removes itself in its
		// own onDestroy.
		mApp.shutAllActivity();
	}

	/**
	 * 重写此方法，结束该Activity
	 */
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the application's list stops holding this finished
		// activity.
		mApp.removeActivity(this);
		super.onDestroy();
	}
}
