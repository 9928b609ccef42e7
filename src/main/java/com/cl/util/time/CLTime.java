/*
 * Time utilities built on the device clock and on formats chosen by CLTimeFormat: the current time
 * in seconds or milliseconds, formatting, parsing, extracting a field, comparing and finding a
 * difference. Parsing goes through formatString, which returns milliseconds and turns an
 * unparseable string into 0, so every method that takes a string inherits that fallback. Most
 * methods that take a long treat it as seconds and multiply by 1000 before building a Calendar.
 */
package com.cl.util.time;

import com.cl.util.common.CLBaseTimeFormat;
import com.cl.util.time.CLTimeFormat.TimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CLTime {

	public SimpleDateFormat getFormat(CLBaseTimeFormat baseTimeFormat, TimeType type) {
		return CLTimeFormat.getFormat(baseTimeFormat, type);
	}

	/**
	 * 获得秒
	 * 
	 * @return
	 */
	public String getTimeToString() {
		return String.valueOf(getTimeToLong());
	}

	/**
	 * 获得秒
	 * 
	 * @return
	 */
	public long getTimeToLong() {
		// Integer division truncates; for example, 12345 ms gives 12 s.
		return getTimeInMillis() / 1000;
	}

	/**
	 * 获得毫秒
	 * 
	 * @return
	 */
	public long getTimeInMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * @param baseTimeFormat
	 * @return 根据国家格式化后的时间格式 年月日时分秒等等
	 */
	public String getTime(CLBaseTimeFormat baseTimeFormat, TimeType type) {
		return getFormat(baseTimeFormat, type).format(getTimeInMillis());
	}

	/**
	 * 格式化后的时间 转换成毫秒
	 * 
	 * @param baseTimeFormat
	 * @param type
	 * @param time
	 * @return
	 */
	public long formatString(CLBaseTimeFormat baseTimeFormat, TimeType type, String time) {
		// Left at 0 when parse throws, so to callers a bad string reads as time 0.
		long parseTime = 0;
		try {
			parseTime = getFormat(baseTimeFormat, type).parse(time).getTime();
		} catch (ParseException e) {

		}
		return parseTime;
	}

	/**
	 * 时间由秒转换成时间的详细数据 如某一月的第几天 秒为单位
	 * 
	 * @param time
	 * @param type
	 *            ~Calendar.DATE
	 * @return
	 */
	public int getTimeDetail(long time, int type) {
		int retDate = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		retDate = calendar.get(type);
		// Calendar.MONTH counts from 0, so the result is shifted into 1 to 12; for example, a
		// month value of 1 is returned as 2. Other fields are returned as Calendar gives them.
		if (type == Calendar.MONTH)
			return retDate += 1;
		else
			return retDate;
	}

	/**
	 * 时间由格式化的时间格式转换成时间详细数据 如某一月的第几天 秒为单位
	 * 
	 * @param baseTimeFormat
	 * @param type
	 *            YMDHMS
	 * @param time
	 *            2015-2-8 16:30:12
	 * @param timetype
	 *            Calendar.DATE
	 * @return
	 */
	public int getTimeDetail(CLBaseTimeFormat baseTimeFormat, TimeType type, String time, int timetype) {
		// formatString gives milliseconds, and dividing by 1000 gives the seconds that the
		// overload above expects.
		return getTimeDetail(formatString(baseTimeFormat, type, time) / 1000, timetype);
	}

	/**
	 * @param standardTime
	 * @param compareTime
	 * @return standardTime是否在compareTime的前面 秒为单位
	 */
	public boolean timeCompareBefore(long standardTime, long compareTime) {
		Calendar standardCalendar = Calendar.getInstance();
		Calendar compareCalendar = Calendar.getInstance();
		standardCalendar.setTimeInMillis(standardTime * 1000);
		compareCalendar.setTimeInMillis(compareTime * 1000);
		return standardCalendar.before(compareCalendar);
	}

	/**
	 * 时间由格式化的时间格式转换成STime是否在compareTime的前面
	 * 
	 * @param baseTimeFormat
	 * @param type
	 * @param STime
	 * @param compareTime
	 * @return
	 */
	public boolean timeCompareBefore(CLBaseTimeFormat baseTimeFormat, TimeType type, String STime, String compareTime) {
		return timeCompareBefore(formatString(baseTimeFormat, type, STime),
				formatString(baseTimeFormat, type, compareTime));
	}

	/**
	 * @param standardTime
	 * @param compareTime
	 * @return 时间差 秒为单位
	 */
	public long getTimeDistance(long standardTime, long compareTime) {
		long distance;
		// The subtraction order is chosen so the result is never negative; for example, 100 and 40
		// give 60 in either order.
		if (timeCompareBefore(standardTime, compareTime)) {
			distance = compareTime - standardTime;
		} else {
			distance = standardTime - compareTime;
		}
		return distance;
	}

	/**
	 * @param baseTimeFormat
	 * @param type
	 * @param STime
	 * @param compareTime
	 * @return 时间差 毫秒为单位
	 */
	public long getTimeDistance(CLBaseTimeFormat baseTimeFormat, TimeType type, String STime, String compareTime) {
		return getTimeDistance(formatString(baseTimeFormat, type, STime), formatString(baseTimeFormat, type, compareTime));
	}

	/**
	 * 时间戳转化成时间字符串
	 * 
	 * @param baseTimeFormat
	 * @param type
	 * @param unUnixTimes
	 * @return
	 */
	public String unUnixTimes(CLBaseTimeFormat baseTimeFormat, TimeType type, long unUnixTimes) {
		// The input is in seconds and is multiplied by 1000 for the formatter.
		return getFormat(baseTimeFormat, type).format(unUnixTimes * 1000);
	}

	/**
	 * 时间戳转化成时间字符串
	 * 
	 * @param baseTimeFormat
	 * @param type
	 * @param unUnixTimes
	 * @return
	 */
	public String unUnixTimes(CLBaseTimeFormat baseTimeFormat, TimeType type, String unUnixTimes) {
		// Long.parseLong throws NumberFormatException on text that is not a number.
		return unUnixTimes(baseTimeFormat, type, Long.parseLong(unUnixTimes));
	}

	/**
	 * 时间字符串转化成时间戳 秒为单位
	 * 
	 * @param baseTimeFormat
	 * @param type
	 * @param unixTimes
	 * @return
	 */
	public long unixTimes(CLBaseTimeFormat baseTimeFormat, TimeType type, String unixTimes) {
		// Starts from the current time and copies in only the fields the format carries, so any
		// field the pattern lacks keeps its current value; for example, an HM string for 16 hours
		// 30 minutes gives today at 16:30 with the current second.
		Calendar now = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(formatString(baseTimeFormat, type, unixTimes));
		// Cases without break fall through: MDHMS sets the second, then MDHM adds hour and minute,
		// then MD adds day and month; the YMDHMS, YMDHM and YMD chain works the same way and also
		// sets the year, and HMS falls into HM in the same manner.
		switch (type) {
		case MS:
			now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
			break;
		case MDHMS:
			now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		case MDHM:
			now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		case MD:
			now.set(Calendar.DATE, calendar.get(Calendar.DATE));
			now.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			break;
		case HMS:
			now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		case HM:
			now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
			break;
		// DH strings are parsed with the full year-to-second pattern, because CLTimeFormat gives
		// DH no pattern of its own.
		case DH:
			now.set(Calendar.DATE, calendar.get(Calendar.DATE));
			now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			break;
		case YMDHMS:
			now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		case YMDHM:
			now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
			now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		case YMD:
			now.set(Calendar.DATE, calendar.get(Calendar.DATE));
			now.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
			now.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
			break;
		// All ten TimeType constants have cases, so this branch only returns the current time
		// unchanged.
		default:
			break;
		}
		// The milliseconds taken from the current time are dropped by the division to seconds.
		return now.getTimeInMillis() / 1000;
	}
}
