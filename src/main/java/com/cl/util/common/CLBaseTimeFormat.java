/*
 * Abstract supplier of SimpleDateFormat patterns, one for each combination of date and time
 * fields. CLTimeFormat picks among them by TimeType, and CN supplies a set with Chinese labels.
 */
package com.cl.util.common;

import java.text.SimpleDateFormat;

/**
 * 时间格式
 */
public abstract class CLBaseTimeFormat {

	public abstract SimpleDateFormat getYMdHms();

	public abstract SimpleDateFormat getYMd();

	public abstract SimpleDateFormat getYMdHm();

	public abstract SimpleDateFormat getMdHms();

	public abstract SimpleDateFormat getMd();

	public abstract SimpleDateFormat getMdHm();

	public abstract SimpleDateFormat getHm();

	public abstract SimpleDateFormat getHms();

	public abstract SimpleDateFormat getms();
}
