/*
 * Plain holder of enrollment result fields: type, customer and session ids, activity id, flag,
 * msg, url and enrollNum.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class EnrollResp extends BaseEntity{

	private static final long serialVersionUID = 7256249465099445649L;
	
	public int type;
	public long customerId;
	public String sessionId;
	public long activityId;
	public int flag;
	public String msg;
	public String url;
	public int enrollNum;

}
