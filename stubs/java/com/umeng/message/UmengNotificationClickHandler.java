// Stand-in for the Umeng push SDK's notification click handler (no registry serves it). The app
// subclasses it; the defaults do nothing. It declares no startActivity, so the app's unqualified
// startActivity calls inside its subclass reach the application.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** 点击通知：打开应用 */
	public void launchApp(Context context, UMessage msg) {
	}

	/** 点击通知：打开指定页面（msg.activity） */
	public void openActivity(Context context, UMessage msg) {
	}
}
