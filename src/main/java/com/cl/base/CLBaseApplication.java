/*
 * Base application that, on creation, hands the application context to the toast, device, alarm,
 * HTTP and shared-preference helpers and sets the log tag to the app name, so those helpers are
 * ready before any activity starts. It keeps a list of live activities that CLBaseActivity fills
 * and empties, which lets shutAllActivity finish them all. Subclasses supply the parser and the
 * URL utility. The request methods look up URLs by request id and send them tagged with the app
 * name only when the device reports a connection.
 */
package com.cl.base;

import android.app.Activity;
import android.app.Application;

import com.cl.util.CLAlarm;
import com.cl.util.CLDevice;
import com.cl.util.CLLog;
import com.cl.util.CLToast;
import com.cl.util.common.CLBasePaser;
import com.cl.util.common.CLBaseURLUtil;
import com.cl.util.network.CLHttpManager;
import com.cl.util.network.CLHttpRequest;
import com.cl.util.network.CLHttpResponse;
import com.cl.util.network.CLParams;
import com.cl.util.network.CLRequstHandler;
import com.cl.util.storage.CLSP;

import java.util.ArrayList;

/**
 * 项目中所有Application的基类
 */
public abstract class CLBaseApplication extends Application implements
		CLHttpResponse {

	/*
	 * 集合的作用：好统一杀掉已开启的Activity
	 */
	private ArrayList<Activity> activities;

	/* 访问网络 */
	private CLHttpRequest cLHttpRequest = new CLHttpRequest();

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs after super.onCreate and before any activity is created, so every helper it sets up
		// is ready for the first screen.
		initData();
	}

	/**
	 * CLDevice receives its context before the log-tag and shared-preference steps, which both
	 * read the app name from CLDevice.getAppInfo().
	 */
	public void initData() {
		/* 初始化提示类 */
		CLToast.setContext(getApplicationContext());
		/* 初始化设备类 */
		CLDevice.setContext(getApplicationContext());
		/* 初始化警报类 */
		CLAlarm.setContext(getApplicationContext());
		/* 初始化HttpManager类 */
		CLHttpManager.setApp(this);
		/* 配置日志应用名称 */
		CLLog.setLog_tag(CLDevice.getAppInfo().getAppName());
		/* 设置本地存储 */
		CLSP.setSharedPreferences(getApplicationContext(), CLDevice
				.getAppInfo().getAppName());
	}

	public String getTag() {
		return CLDevice.getAppInfo().getAppName();
	}

	
	/**
	 * 取得服务器处理数据的工具类
	 */
	public abstract CLBasePaser getPaser();

	/**
	 * 取得服务器返回URL的工具类
	 */
	public abstract CLBaseURLUtil getURLUtil();
	
	/* -------------------发送请求的准备--------------------- */

	public CLParams params;

	/**
	 * 清空请求参数的容器
	 */
	public void initParams() {
		// A single reusable container; clear empties whatever the previous request left in it.
		if (params == null) {
			params = new CLParams();
		}
		params.clear();
	}

	// 发送请求
	// 真正请求的方法为sendRequstWithUrl
	public void sendRequest(int requestMethodId, CLParams params,
			boolean showDialog) {
		// The handler holds this application, so the result arrives through its CLHttpResponse
		// callbacks, keyed by requestMethodId.
		sendRequstWithUrl(0, getURLUtil().getUrl(requestMethodId),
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
		// Unlike the activity and fragment versions, nothing is shown when offline; no request is
		// sent and no callback follows.
		if (CLDevice.getNet().isNetConnected()) {
			cLHttpRequest.async(timeout, getTag(), params,
					url, clRequstHandler);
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
		sendRequstWithUrlExecute(0, getURLUtil().getUrl(requestMethodId),
				new CLRequstHandler(this, requestMethodId), params, showDialog);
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
			cLHttpRequest.sync(timeout, getTag(),
					params, url, clRequstHandler);
		}
	}

	/**
	 * 取消全部请求
	 */
	public void cancleAllRequst() {
		// Cancels by the same app-name tag that activities and fragments attach, so their requests
		// are covered too.
		CLHttpManager.cancleRequst(getTag());
	}

	/**
	 * 取消指定请求
	 * 
	 * @param requestMethodId
	 */
	public void cancleRequst(int requestMethodId) {
		CLHttpManager.cancleRequst(requestMethodId);
	}
	
	/* ---------------管理生命周期的准备------------------- */

	/**
	 * 退出整个应用,重写此方法，还应先调用此方法，然后结束application.
	 */
	public void shutAllActivity() {
		if (activities != null) {
			// Walks from the newest entry back to the oldest; going backwards keeps the indices
			// valid even if entries are removed while the loop runs.
			for (int i = activities.size() - 1; i >= 0; i--) {
				activities.get(i).finish();
			}
		}
	}

	/**
	 * 移除Activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// Does nothing when no activity was ever added or the list is empty; removing an activity
		// that is not in the list leaves it unchanged.
		if (activities != null && !activities.isEmpty()) {
			activities.remove(activity);
		}
	}

	/**
	 * 新增Activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// The list is created on first registration and duplicates are not checked, so adding the
		// same activity twice keeps two entries.
		if (activities == null) {
			activities = new ArrayList<Activity>();
		}

		activities.add(activity);
	}
}
