// Stand-in for the Umeng push SDK's UmengRegistrar (no registry serves it). The device has no
// registration id (null) until a test sets one.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	private static volatile String sRegistrationId;

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return sRegistrationId;
	}

	/** For tests: the id the push service would have given (null: not registered). */
	public static void setRegistrationId(String registrationId) {
		sRegistrationId = registrationId;
	}
}
