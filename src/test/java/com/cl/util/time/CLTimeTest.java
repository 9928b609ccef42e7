/*
 * Exercises CLTime's conversions between text, epoch milliseconds and epoch seconds with the US
 * and CN patterns: a format and parse round trip, reading single calendar fields, ordering two
 * times and measuring the gap between them.
 */
package com.cl.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.cl.util.time.CLTimeFormat.TimeType;

/** CLTime's format, parse, compare and distance with the US and CN patterns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CLTimeTest {

	private final CLTime time = new CLTime();
	/**
	 * The default locale on entry, put back after each test because the CN test switches it to
	 * China.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void usFormatsParsesComparesAndMeasures() {
		US us = new US();
		// formatString gives milliseconds; dividing by 1000 gives the seconds that unUnixTimes and
		// the numeric calls take.
		long seconds = time.formatString(us, TimeType.YMDHMS, "2015-02-08 16:30:12") / 1000;
		assertEquals("2015-02-08 16:30:12", time.unUnixTimes(us, TimeType.YMDHMS, seconds));
		assertEquals("02-08 16:30", time.unUnixTimes(us, TimeType.MDHM, String.valueOf(seconds)));
		// Calendar.MONTH itself counts from 0, so expecting 2 for February means getTimeDetail
		// reports months from 1.
		assertEquals(2, time.getTimeDetail(us, TimeType.YMDHMS, "2015-02-08 16:30:12", Calendar.MONTH));
		assertEquals(8, time.getTimeDetail(seconds, Calendar.DATE));

		assertTrue(time.timeCompareBefore(us, TimeType.YMD, "2015-02-08", "2015-02-09"));
		assertFalse(time.timeCompareBefore(us, TimeType.YMD, "2015-02-09", "2015-02-08"));
		// The text form gives first minus second in milliseconds: 16:30 minus 16:00 is 1,800,000.
		assertEquals(30 * 60 * 1000, time.getTimeDistance(us, TimeType.HM, "16:30", "16:00"));
		// The seconds form gives second minus first, here 90.
		assertEquals(90, time.getTimeDistance(seconds, seconds + 90));
	}

	@Test
	public void cnFormatsParsesComparesAndMeasures() {
		Locale.setDefault(Locale.CHINA);
		CN cn = new CN();
		long millis = time.formatString(new US(), TimeType.YMDHMS, "2015-02-08 16:30:12");
		String text = time.unUnixTimes(cn, TimeType.YMDHMS, millis / 1000);
		// The CN pattern pads the day but not the month.
		assertEquals("2015年2月08日 16时30分12秒", text);
		// Parsing the CN text must give back the same milliseconds, so the pattern loses nothing
		// at second resolution.
		assertEquals(millis, time.formatString(cn, TimeType.YMDHMS, text));

		assertTrue(time.timeCompareBefore(cn, TimeType.HM, "09时05分", "10时00分"));
		// 10:00 minus 09:05 is 55 minutes, 3,300,000 ms.
		assertEquals(55 * 60 * 1000, time.getTimeDistance(cn, TimeType.HM, "10时00分", "09时05分"));
	}

	@Test
	public void unixTimesKeepsTheFieldsTheFormatCarries() {
		Calendar parsed = Calendar.getInstance();
		// unixTimes gives seconds, hence the 1000 before Calendar reads them back.
		parsed.setTimeInMillis(time.unixTimes(new US(), TimeType.MS, "07:45") * 1000);
		assertEquals(7, parsed.get(Calendar.MINUTE));
		assertEquals(45, parsed.get(Calendar.SECOND));

		parsed.setTimeInMillis(time.unixTimes(new US(), TimeType.YMD, "2015-02-08") * 1000);
		assertEquals(2015, parsed.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, parsed.get(Calendar.MONTH));
		assertEquals(8, parsed.get(Calendar.DATE));
	}
}
