/*
 * Response holder that carries an id next to the flag and msg fields.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class CustomerIDResp extends BaseEntity {
	private static final long serialVersionUID = -7233903778129843537L;
	public int id;
	public int flag;
	public String msg;
}
