/*
 * Holds sign-in result fields: sessionId, customer name, avatar, id and type, enrollNum, plus a
 * flag and msg pair.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SignInResp extends BaseEntity{

	private static final long serialVersionUID = -5222816059251638396L;

	public String sessionId;
	public String customerName;
	public String avatarUrl;
	public long customerId;
	public int customerType;
	public int enrollNum;
	public int flag;
	public String msg;

}
