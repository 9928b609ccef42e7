/*
 * Answers whether the device has a connected network, asking ConnectivityManager again on every
 * call so nothing is cached between calls.
 */
package com.cl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态 工具，每次调用都重新查询
 */
public class CLNet {
	private Context context;

	public CLNet(Context context) {
		this.context = context;
	}

	/**
	 * @return 当前是否有已连接的网络
	 */
	public boolean isNetConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no network at all the active NetworkInfo is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
