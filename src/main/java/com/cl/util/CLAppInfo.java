/*
 * Reads the running app's own PackageInfo once, in the constructor, and serves its version name,
 * version code and label from it. If the package lookup fails, hasInfo stays false and the getters
 * return fallbacks instead of reading packageInfo.
 */
package com.cl.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取 程序信息 工具
 *
 */
public class CLAppInfo {
	private PackageManager packageManager;
	private PackageInfo packageInfo;
	private boolean hasInfo;
	private Context context;

	public CLAppInfo(Context context) {
		try {
			this.context = context;
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			hasInfo = true;
		} catch (PackageManager.NameNotFoundException e) {
			hasInfo = false;
			CLLog.e("CLFrame", e.toString());
		}
	}

	/**
	 * @return 程序 versionName
	 */
	public String getVersionName() {
		// Falls back to "1" when the lookup failed; getVersionCode likewise falls back to 1.
		return hasInfo ? packageInfo.versionName : "1";
	}

	/**
	 * @return 程序 versionCode
	 */
	public int getVersionCode() {
		return hasInfo ? packageInfo.versionCode : 1;
	}

	/**
	 * @return 程序 AppName
	 */
	public String getAppName(){
		// Stays null when hasInfo is false, unlike the version getters' fallbacks.
		String resultString=null;
		if (hasInfo) {
			resultString = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		}
		return resultString;
	}
}
