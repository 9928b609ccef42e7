/*
 * Receives a broadcast, reads its int ALARM_ID extra (0 when the extra is absent) and passes that
 * id to the subclass's receiveResponse.
 */
package com.cl.util.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class CLAlarmTimeReceiver extends BroadcastReceiver {
	public final static String ALARM_ID = "ALARM_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		int alarmId = intent.getIntExtra(ALARM_ID, 0);
		receiveResponse(alarmId);
	}

	public abstract void receiveResponse(int alarmId);

}
