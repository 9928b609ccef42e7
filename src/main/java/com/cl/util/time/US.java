/*
 * Supplies SimpleDateFormat patterns with numeric dash-separated dates and 24-hour HH times, all
 * in the English locale, overriding the base class's getters and adding two month-name forms. Each
 * getter builds a new formatter on every call, so no two callers share an instance.
 */
package com.cl.util.time;

import com.cl.util.common.CLBaseTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class US extends CLBaseTimeFormat {

	@Override
	public SimpleDateFormat getYMd() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getYMdHm() {
		// HH is the 0–23 hour, so 14:05 prints as "14:05" and no AM/PM marker appears in any of
		// these patterns.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getYMdHms() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getMd() {
		return new SimpleDateFormat("MM-dd", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getMdHm() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getMdHms() {
		return new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getHm() {
		return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getHms() {
		return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
	}

	@Override
	public SimpleDateFormat getms() {
		return new SimpleDateFormat("mm:ss", Locale.ENGLISH);
	}
	
	/** 例如 Jan 30,2014*/
	public SimpleDateFormat getMdY(){
		return new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH);
	}
	
	/**
	 * Day-first variant: the 30th of January 2014 prints as "30 Jan,2014", and dd zero-pads, so
	 * the 5th prints as "05".
	 */
	public SimpleDateFormat getdMY(){
		return new SimpleDateFormat("dd MMM,yyyy", Locale.ENGLISH);
	}

}
