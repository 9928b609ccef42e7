/*
 * Schedules and cancels AlarmManager broadcasts to CLAlarmTimeReceiver, keyed by an integer alarm
 * id. setContext must run first, because it builds the shared intent and AlarmManager that every
 * other method uses. Each call puts ALARM_ID on that one intent and makes a PendingIntent whose
 * request code is the id, so cancelling with the same id rebuilds a matching PendingIntent.
 */
package com.cl.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cl.util.common.CLAlarmTimeReceiver;

public class CLAlarm {
	private static AlarmManager am;
	private static Context context;
	private static PendingIntent sender;
	private static Intent intent;
	
	private CLAlarm(){}
	
	public static void setContext(Context context) {
		CLAlarm.context = context;
		intent = new Intent(context, CLAlarmTimeReceiver.class);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
	public static void alarmSetTime(int alarmId,long time){
		intent.putExtra("ALARM_ID", alarmId);
		sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		am.set(AlarmManager.RTC_WAKEUP, time, sender);
	}
	
	public static void alarmSetOnce(int alarmId,int seconds){
		intent.putExtra("ALARM_ID", alarmId);
		sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		// The 1000L keeps the multiplication in long; 30 seconds gives now plus 30000 ms.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, sender);
	}
	
	public static void alarmSetRepeating(int alarmId,int seconds){
		intent.putExtra("ALARM_ID", alarmId);
		sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		// The first trigger and the interval both come from seconds: 60 fires at now+60000 ms,
		// then every 60000 ms.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, seconds * 1000L, sender);
	}
	
	public static void alarmCancel(int alarmId) {
		intent.putExtra("ALARM_ID", alarmId);
		sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
		am.cancel(sender);
	}
	
}
