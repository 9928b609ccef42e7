// Stand-in for the Umeng push SDK's message entity (no registry serves it): only the field the app reads.
package com.umeng.message.entity;

public class UMessage {

	/** 点击后要打开的页面，如 "message_list" */
	public String activity;
}
