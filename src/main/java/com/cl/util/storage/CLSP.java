/*
 * Keeps one static SharedPreferences for the whole app and wraps typed reads and writes on it.
 * Every accessor dereferences sp, so calling any of them before setSharedPreferences throws
 * NullPointerException; a later setSharedPreferences call switches every caller to the new file.
 */
package com.cl.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：整个应用共用一个以应用名命名的 SharedPreferences 文件。
 * setSharedPreferences 须在第一次读写之前调用（CLBaseApplication.initData）。
 */
public class CLSP {
	private static SharedPreferences sp;

	private CLSP() {
	}

	/**
	 * 设置存储文件
	 * @param context Context
	 * @param name 文件名（应用名）
	 */
	public static void setSharedPreferences(Context context, String name) {
		// MODE_PRIVATE keeps the file readable by this app only.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void setString(String key, String value) {
		// commit writes to disk before returning, so each setter blocks on file I/O; its boolean
		// success result is dropped.
		sp.edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public static void setLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 删除一项
	 * @param key 键
	 */
	public static void delContent(String key) {
		// Removing a key that is not stored changes nothing.
		sp.edit().remove(key).commit();
	}
}
