/*
 * Plain holder of an avatar file name, an uptoken string, and a flag and msg pair.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class UpdateCustomerResp extends BaseEntity{

	private static final long serialVersionUID = -6941076236667550732L;

	public String avatarFileName;
	public String uptoken;
	public int flag;
	public String msg;
}
