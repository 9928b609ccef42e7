/*
 * Plain holder of an id with a flag and msg pair.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class VcodeResp extends BaseEntity{

	private static final long serialVersionUID = -577378857782861082L;

	public int id;
	public int flag;
	public String msg;
}
