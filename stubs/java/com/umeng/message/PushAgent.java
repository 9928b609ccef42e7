// Stand-in for the Umeng push SDK's PushAgent (no registry serves it). No push service runs: it keeps
// the notification click handler so a test can play the service and tap a message, and it reports a
// registration only when a test has set one with UmengRegistrar.setRegistrationId.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {

	private static PushAgent sInstance;

	private UmengNotificationClickHandler mNotificationClickHandler;

	private PushAgent() {
	}

	/** 唯一实例，从不为null */
	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mNotificationClickHandler = handler;
	}

	/** The handler the app set; a test calls its launchApp / openActivity to tap a message. */
	public UmengNotificationClickHandler getNotificationClickHandler() {
		return mNotificationClickHandler;
	}

	public void onAppStart() {
	}

	public void enable() {
	}

	/**
	 * Calls back later on the main looper, and only when a registration id is set: the callers
	 * re-read the id and put it into a map that takes no null.
	 */
	public void enable(final IUmengRegisterCallback callback) {
		final String registrationId = UmengRegistrar.getRegistrationId(null);
		if (callback == null || registrationId == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onRegistered(registrationId);
			}
		});
	}
}
