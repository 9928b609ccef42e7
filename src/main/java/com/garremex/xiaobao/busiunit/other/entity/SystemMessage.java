/*
 * Message body whose code defaults to "0", plus its message text.
 */
package com.garremex.xiaobao.busiunit.other.entity;

public class SystemMessage {
	
	public String code = "0";
	
	public String message;
}
