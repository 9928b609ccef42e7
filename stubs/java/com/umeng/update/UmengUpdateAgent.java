// Stand-in for the Umeng update SDK's UmengUpdateAgent (no registry serves it). Every check answers
// "no update" (status 1), later on the main looper, to the listener set by then; it never answers
// "update available" (0).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** 已是最新版本 */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sListener;

	private UmengUpdateAgent() {
	}

	public static void update(Context context) {
		answerNoUpdate();
	}

	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	// The callers set the listener after starting the check, so the answer is posted, not given now.
	private static void answerNoUpdate() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				UmengUpdateListener listener = sListener;
				if (listener != null) {
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
				}
			}
		});
	}
}
