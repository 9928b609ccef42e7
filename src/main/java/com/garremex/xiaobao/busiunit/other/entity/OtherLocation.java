/*
 * Serializable region entry with an id, a name and an int selection marker, and no constructor
 * beyond the default.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class OtherLocation extends BaseEntity {
	
	private static final long serialVersionUID = 8127120715494943834L;
	public int isSelect;
	public String name;
	public int regionId;
}
