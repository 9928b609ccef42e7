/*
 * Patterns with Chinese labels for CLBaseTimeFormat, each built fresh on every call, so no
 * SimpleDateFormat instance is shared between callers or threads. MMM gives the month as the
 * default locale's month text rather than a number, so both output and parsing depend on the
 * device locale; HH is the 24-hour clock.
 */
package com.cl.util.time;

import com.cl.util.common.CLBaseTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CN extends CLBaseTimeFormat {

	@Override
	public SimpleDateFormat getYMdHms() {

		return new SimpleDateFormat("yyyy年MMMdd日 HH时mm分ss秒", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getYMd() {
		return new SimpleDateFormat("yyyy年MMMdd日", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getYMdHm() {
		return new SimpleDateFormat("yyyy年MMMdd日 HH时mm分", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getMdHms() {
		return new SimpleDateFormat("MMMdd日 HH时mm分ss秒", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getMd() {
		return new SimpleDateFormat("MMMdd日", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getMdHm() {
		return new SimpleDateFormat("MMMdd日 HH时mm分", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getHm() {
		return new SimpleDateFormat("HH时mm分", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getHms() {
		return new SimpleDateFormat("HH时mm分ss秒", Locale.getDefault());
	}

	@Override
	public SimpleDateFormat getms() {
		return new SimpleDateFormat("mm分ss秒", Locale.getDefault());
	}

}
