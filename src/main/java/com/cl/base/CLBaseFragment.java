/*
 * Base fragment that gets the app-name tag, the URL utility and the log author from its host
 * activity, reached through mAct, which is set in onAttach. Its request methods follow the
 * activity's flow: URL by request id, a connection check, then a tagged send or a toast when
 * offline. This fragment is the response target. onSuccess and onFailure are empty, so subclasses
 * override only the ones they need. Clicks on views wired through setOnClick reach both
 * treatClickEvent overloads.
 */
package com.cl.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.cl.util.CLDevice;
import com.cl.util.CLLog;
import com.cl.util.CLToast;
import com.cl.util.network.CLHttpRequest;
import com.cl.util.network.CLHttpResponse;
import com.cl.util.network.CLParams;
import com.cl.util.network.CLRequstHandler;

/**
 * 项目中的所有Fragment的基类
 */
public class CLBaseFragment extends Fragment implements CLHttpResponse {

	private static final String NO_INTERNET = "没有网络，请稍候再试!";

	/* 当前Activity */
	public CLBaseActivity mAct;

	/* 用来点击事件的分发 */
	private TreatClick treatClick;

	/* 访问网络 */
	private CLHttpRequest cLHttpRequest = new CLHttpRequest();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host extends CLBaseActivity; mAct stays null before
		// attach, so request and log methods fail if called earlier.
		mAct = (CLBaseActivity) activity;
	}

	/**
	 * 点击事件,主要针对于布局初始化的控件
	 * 
	 * @param id
	 */
	public void treatClickEvent(int id) {

	}

	/* 控件的点击事件 */
	private class TreatClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both overloads run on every click, so overriding both handles each click twice.
			treatClickEvent(v.getId());
			treatClickEvent(v);
		}
	}

	/* -------------------发送请求的准备--------------------- */

	public CLParams params;

	/**
	 * 清空请求参数的容器
	 */
	public void initParams() {
		// Separate from the host activity's params, so clearing one does not touch the other.
		if (params == null) {
			params = new CLParams();
		}
		params.clear();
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
	public void sendRequest(int requestMethodId, CLParams params,
			boolean showDialog) {
		// The handler is given this fragment, so the results go to the fragment's own onSuccess
		// and onFailure, not the activity's.
		sendRequstWithUrl(0, mAct.mApp.getURLUtil().getUrl(
				requestMethodId), new CLRequstHandler(this, requestMethodId),
				params, showDialog);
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
		if (CLDevice.getNet().isNetConnected()) {
			// The host's tag is the app name, so the activity's cancleAllRequst also covers this
			// request.
			cLHttpRequest.async(timeout, mAct.getTag(), params,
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
		// Same URL lookup as sendRequest, but sent through the sync path.
		sendRequstWithUrlExecute(0, mAct.mApp.getURLUtil().getUrl(
				requestMethodId), new CLRequstHandler(this, requestMethodId),
				params, showDialog);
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
			// When offline nothing is sent and the handler gets no callback, only the toast
			// appears.
			cLHttpRequest.sync(timeout, mAct.getTag(), params,
					url, clRequstHandler);
		} else {
			showToast(NO_INTERNET);
		}
	}

	@Override
	public void onSuccess(Object paserObject, int requestMethodId) {
	}

	@Override
	public void onFailure(Throwable throwable, int requestMethodId) {

	}

	/* -------------------日志的准备-------------------- */

	// 这个方法返回所打印日志日志的作者名称
	public String getWirter() {
		// Delegates to the host's abstract getWirter, so the fragment logs under the activity's
		// author tag.
		return  mAct.getWirter();
	}

	// 以下的方法为打印日志或弹出提示时帮带log_tag
	public void i(String information) {
		CLLog.i(getWirter(), information);
	}

	public void e(String information) {
		CLLog.e(getWirter(), information);
	}

	public void d(String information) {
		CLLog.d(getWirter(), information);
	}

	public void w(String information) {
		CLLog.w(getWirter(), information);
	}

	public void v(String information) {
		CLLog.v(getWirter(), information);
	}

	/**
	 * 提示
	 * 
	 * @param information
	 *            need displayed information
	 */
	public void showToast(String information) {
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
	 * 给Fragment的控件添加点击事件,主要针对spnnerItem有很多个子控件并要对其中的某一个控件有点击的要求
	 * 
	 * @param parentView
	 *            父View
	 * @param resId
	 *            子控件id
	 * @return 子控件View
	 */
	public View setOnClick(View parentView, int resId) {
		// parentView is required here; a null parent throws NullPointerException, because this
		// version has no fallback to the activity's own views.
		View v = parentView.findViewById(resId);
		if (treatClick == null) {
			// Created lazily once and shared by every view this fragment wires.
			treatClick = new TreatClick();
		}
		// A missing id yields null, which is returned without a listener.
		if (v != null) {
			v.setOnClickListener(treatClick);
		}
		return v;
	}

	/**
	 * 点击事件,主要针对于在程序中新增的控件
	 * 
	 * @param view
	 */
	public void treatClickEvent(View view) {

	}
}
