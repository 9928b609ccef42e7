/*
 * Reads screen size and density from the context's current DisplayMetrics on every call, so values
 * follow configuration changes such as rotation.
 */
package com.cl.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕 工具，每次调用都重新读取 DisplayMetrics
 */
public class CLScreen {
	private Context context;

	public CLScreen(Context context) {
		this.context = context;
	}

	private DisplayMetrics getMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * @return 屏幕宽 px
	 */
	public int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	/**
	 * @return 屏幕高 px
	 */
	public int getScreenHeight() {
		return getMetrics().heightPixels;
	}

	/**
	 * dip 转 px
	 */
	public int convertDipToPx(int dip) {
		// Adding 0.5 before truncating rounds to nearest: 7 dip at density 1.5 is 10.5, plus 0.5
		// gives 11.
		return (int) (dip * getMetrics().density + 0.5f);
	}
}
