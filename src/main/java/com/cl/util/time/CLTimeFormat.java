/*
 * Maps a TimeType to the matching SimpleDateFormat from a CLBaseTimeFormat, so callers choose a
 * set of fields without knowing the locale-specific pattern.
 */
package com.cl.util.time;

import com.cl.util.common.CLBaseTimeFormat;

import java.text.SimpleDateFormat;

public class CLTimeFormat {
	enum TimeType {
		YMDHMS, YMDHM, YMD, MDHMS, MDHM, MD, DH, HMS, HM, MS;
	}

	public static SimpleDateFormat getFormat(CLBaseTimeFormat baseTimeFormat, TimeType type) {
		SimpleDateFormat format = null;
		// A null type throws NullPointerException at this switch.
		switch (type) {
		case YMDHMS:
			format = baseTimeFormat.getYMdHms();
			break;
		case YMDHM:
			format = baseTimeFormat.getYMdHm();
			break;
		case YMD:
			format = baseTimeFormat.getYMd();
			break;
		case MDHMS:
			format = baseTimeFormat.getMdHms();
			break;
		case MDHM:
			format = baseTimeFormat.getMdHm();
			break;
		case MD:
			format = baseTimeFormat.getMd();
			break;
		case HMS:
			format = baseTimeFormat.getHms();
			break;
		case HM:
			format = baseTimeFormat.getHm();
			break;
		case MS:
			format = baseTimeFormat.getms();
			break;
		// DH has no case of its own and lands here, so it uses the full year-to-second pattern.
		default:
			format = baseTimeFormat.getYMdHms();
		}
		return format;
	}
}
