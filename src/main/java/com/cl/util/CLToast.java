package com.cl.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * CLToast对象 切换个人理解，因为当应用程序生成一个Toast时，这个对象会加入到Toast队列里，
 * 但是切换只有一个对象，所以当再次切换时，如果上次没有被显示，则会被取消，如果需要提示的话建议能加入自定义与队列
 * 保证每条数据都会提示信息在变化的情况下，降低显示时间 
 */
public class CLToast {
	public final static int TIME_SHORT = Toast.LENGTH_SHORT;
	public final static int TIME_LONG = Toast.LENGTH_LONG;
	public final static int CENTER = Gravity.CENTER;
	public final static int TOP = Gravity.TOP;
	public final static int BOTTOM = Gravity.BOTTOM;
	public final static int RIGHT = Gravity.RIGHT;
	public final static int LEFT = Gravity.LEFT;
	/**
	 * Type codes for lastToastType, where 0 means no toast has been shown yet.
	 */
	private static final int IS_VIEW = 2;
	private static final int IS_TEXT = 1;
	private static int lastToastType = 0;// 0目前没有 1字符串 2布局
	/**
	 * One Toast is shared by all calls, so a new message replaces the pending one instead of
	 * queueing behind it.
	 */
	private static Toast toast = null;
	private static Context context;

	/**
	 * 设置 Context
	 * @param context Context
	 */
	public static void setContext(Context context) {
		// Must be set before the first show. A toast keeps the context it was created with.
		CLToast.context = context;
	}
	
	private CLToast() {
	}

	/**
	 * 长显示 打印提示
	 * @param information 信息
	 */
	public static void showLO(Object information) {
		String txtString = String.valueOf(information);
		checkLastType(IS_TEXT);
		if (toast == null) {
			// The shared toast is reused, so each variant sets its own duration on it.
			toast = Toast.makeText(context, txtString, Toast.LENGTH_LONG);
		} else {
			toast.setText(txtString);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		CLToast.show(IS_TEXT);
	}

	/**
	 * 长显示 打印提示
	 * @param information 资源ID
	 */
	public static void showLI(int information) {
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, information, Toast.LENGTH_LONG);
		} else {
			toast.setText(information);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		CLToast.show(IS_TEXT);
	}

	/**
	 * 长显示 打印提示
	 * @param information 信息
	 * @param location 位置
	 */
	public static void showLO(Object information, int location) {
		String txtString = String.valueOf(information);
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, txtString, Toast.LENGTH_LONG);
		} else {
			toast.setText(txtString);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		// Gravity is stored on the shared toast, so later calls without a location keep the last
		// one set.
		CLToast.gravity(location);
		CLToast.show(IS_TEXT);
	}

	/**
	 * 长显示 打印提示
	 * @param information 资源ID
	 * @param location 位置
	 */
	public static void showLI(int information, int location) {
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, information, Toast.LENGTH_LONG);
		} else {
			toast.setText(information);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		CLToast.gravity(location);
		CLToast.show(IS_TEXT);
	}

	/**
	 * 长显示 打印提示
	 * @param view 显示的布局
	 * @param location 位置
	 */
	public static void showLV( View view, int location) {
		// Switching between text and custom view discards the old toast. setText only works on the
		// view makeText built, so a toast given a custom view cannot take text again.
		checkLastType(IS_VIEW);
		if (toast == null) {
			// The empty text is a placeholder; setView below replaces the view.
			toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		}
		toast.setDuration(Toast.LENGTH_LONG);
		CLToast.gravity(location);
		toast.setView(view);
		CLToast.show(IS_VIEW);
	}

	/**
	 * 短显示 打印提示
	 * @param information 信息
	 */
	public static void showSO(Object information) {
		String txtString = String.valueOf(information);
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, txtString, Toast.LENGTH_SHORT);
		} else {
			toast.setText(txtString);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		CLToast.show(IS_TEXT);
	}

	/**
	 * 短显示 打印提示
	 * @param information 资源ID
	 */
	public static void showSI(int information) {
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, information, Toast.LENGTH_SHORT);
		} else {
			toast.setText(information);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		CLToast.show(IS_TEXT);
	}

	/**
	 * 短显示 打印提示
	 * @param information 信息
	 * @param location 位置
	 */
	public static void showSO(Object information, int location) {
		String txtString = String.valueOf(information);
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, txtString, Toast.LENGTH_SHORT);
		} else {
			toast.setText(txtString);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		CLToast.gravity(location);
		CLToast.show(IS_TEXT);
	}

	/**
	 * 短显示 打印提示
	 * @param information 资源ID
	 * @param location 位置
	 */
	public static void showSI(int information, int location) {
		checkLastType(IS_TEXT);
		if (toast == null) {
			toast = Toast.makeText(context, information, Toast.LENGTH_SHORT);
		} else {
			toast.setText(information);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		CLToast.gravity(location);
		CLToast.show(IS_TEXT);
	}

	/**
	 * 短显示 打印提示
	 * @param view 显示的布局
	 * @param location 位置
	 */
	public static void showSV(View view, int location) {
		checkLastType(IS_VIEW);
		if (toast == null) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
		toast.setDuration(Toast.LENGTH_SHORT);
		CLToast.gravity(location);
		toast.setView(view);
		CLToast.show(IS_VIEW);
	}

	/**
	 * 显示时位置
	 * @param location 位置
	 */
	private static void gravity(int location) {
		toast.setGravity(location, 0, 0);
	}

	/**
	 * 显示提示信息
	 */
	private static void show(int nowType) {
		// The type is recorded before showing, so the next checkLastType compares against it.
		lastToastType = nowType;
		toast.show();
	}

	/**
	 * 检查与上次的类型是否相同，如果相同就不做逻辑处理，如果不同就会被清空
	 * @param nowType 现在的类型
	 */
	private static void checkLastType(int nowType) {
		// With no toast yet, nothing is cancelled and the caller creates a fresh one.
		if (toast != null) {
			if (nowType != lastToastType) {
				toast.cancel();
				toast = null;
			}
		}
	}

}
