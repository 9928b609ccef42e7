/*
 * Static entry point for device facts: it lazily creates one CLAppInfo, CLScreen and CLNet from
 * the stored context, and it derives a device id. setContext must come first. Each lazy getter
 * builds its object from whatever context is set at its first call, and later setContext calls do
 * not rebuild it.
 */
package com.cl.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class CLDevice {
	private static CLScreen screen;
	private static CLNet net;
	private static CLAppInfo appInfo;
	private static Context context;
	private static String deviceId;
	
	private CLDevice(){}
	
	/**
	 * 设置 Context
	 * @param context Context
	 */
	public static void setContext(Context context) {
		CLDevice.context = context;
	}
	
	/**
	 * @see CLAppInfo
	 */
	public static CLAppInfo getAppInfo() {
		if (appInfo == null) {
			appInfo = new CLAppInfo(context);
		}
		return appInfo;
	}
	
	/**
	 * @see CLScreen
	 */
	public static CLScreen getScreen() {
		if (screen == null) {
			screen = new CLScreen(context);
		}
		return screen;
	}
	
	/**
	 * @see CLNet
	 */
	public static CLNet getNet() {
		if (net == null) {
			net = new CLNet(context);
		}
		return net;
	}
	
	/**
	 * @return 系统 API Version
	 */
	public static int getApiVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
		}
		return version;
	}
	
	/**
	 * @return Android 唯一ID
	 */
	public static String getDeviceID() {
		// The id is worked out once and then reused from the static field.
		if (CLDevice.deviceId != null) {
			return CLDevice.deviceId;
		}
		
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Telephony failures, such as a missing permission, are caught so that the fallbacks below
		// still run.
		try {
			CLDevice.deviceId = tel.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (CLDevice.deviceId == null) {
			CLDevice.deviceId = getAndroidId();
		}
		
		// A random UUID is the last resort. It stays the same only while this class stays loaded,
		// since it is held only in the static field.
		if (CLDevice.deviceId == null) {
			CLDevice.deviceId = getUUID();
		}
		
		return CLDevice.deviceId;
	}

	private static String getAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	private static String getUUID() { 
		return UUID.randomUUID().toString(); 
	} 
}
