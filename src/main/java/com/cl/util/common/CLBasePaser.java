/*
 * Abstract parser that turns a response string into an object for a given request method id;
 * CLHttpManager gets one from the application.
 */
package com.cl.util.common;

public abstract class CLBasePaser {
	public abstract Object paser(int method, String response);
}
