// Stand-in for the HuPu statistics SDK's event entry (no registry serves it): records nothing.
package com.hupu.statistics;

import android.content.Context;

public class HuPuMountInterface {

	private HuPuMountInterface() {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String key) {
	}
}
