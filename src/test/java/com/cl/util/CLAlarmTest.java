/*
 * Schedules one absolute, one relative and one repeating alarm through CLAlarm, reads them back
 * through Robolectric's ShadowAlarmManager, and checks trigger times, interval, type and that
 * cancelling removes exactly one.
 */
package com.cl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** CLAlarm's set, repeat and cancel as AlarmManager receives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CLAlarmTest {

	@Test
	public void setRepeatAndCancelReachAlarmManager() {
		Context context = RuntimeEnvironment.getApplication();
		// CLAlarm is given the application's context before anything is scheduled.
		CLAlarm.setContext(context);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// Thirty days in seconds, 2,592,000, fits an int, but in milliseconds (2,592,000,000) it
		// does not, hence the 1000L multiplications below.
		int month = 30 * 24 * 3600;

		// before and after bracket the scheduling calls; the relative alarms read the clock
		// themselves, so only a range can be asserted for them.
		long before = System.currentTimeMillis();
		// Absolute time, so the trigger must match exactly.
		CLAlarm.alarmSetTime(1, before + 5000);
		CLAlarm.alarmSetOnce(2, 60);
		CLAlarm.alarmSetRepeating(3, month);
		long after = System.currentTimeMillis();

		assertEquals(before + 5000, alarm(alarms, 1).getTriggerAtMs());
		// 60 seconds from scheduling time: between before + 60,000 ms and after + 60,000 ms.
		assertBetween(before + 60000L, after + 60000L, alarm(alarms, 2).getTriggerAtMs());
		ScheduledAlarm repeating = alarm(alarms, 3);
		// The repeating alarm first fires one interval from now, then every interval, as a wake-up
		// alarm on wall-clock time.
		assertBetween(before + month * 1000L, after + month * 1000L, repeating.getTriggerAtMs());
		assertEquals(month * 1000L, repeating.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, repeating.getType());

		CLAlarm.alarmCancel(2);
		// Cancelling id 2 must leave alarms 1 and 3 untouched.
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(null, alarm(alarms, 2));
	}

	/** The alarm whose PendingIntent has this id as its request code, or null. */
	private static ScheduledAlarm alarm(ShadowAlarmManager alarms, int alarmId) {
		List<ScheduledAlarm> all = alarms.getScheduledAlarms();
		for (ScheduledAlarm alarm : all) {
			// Alarms are told apart by request code, so CLAlarm must use the alarm id as the
			// PendingIntent's request code.
			if (shadowOf(alarm.operation).getRequestCode() == alarmId) {
				return alarm;
			}
		}
		return null;
	}

	private static void assertBetween(long low, long high, long value) {
		assertTrue(value + " not in [" + low + ", " + high + "]", value >= low && value <= high);
	}
}
