/*
 * Plain holder of an id with a flag and msg pair.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SignOutResp extends BaseEntity{

	private static final long serialVersionUID = -6941076236667550732L;

	public int id;
	public int flag;
	public String msg;
}
