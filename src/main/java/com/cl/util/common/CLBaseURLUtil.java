/*
 * Abstract lookup of a URL and a method string for a request method id.
 */
package com.cl.util.common;

public abstract class CLBaseURLUtil {
	public abstract String getUrl(int method);

	public abstract String getMethod(int method);
}
