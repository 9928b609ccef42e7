/*
 * Serializable region entry with an id, a name and an int selection marker. The three-argument
 * constructor sets all three fields; the empty one leaves the defaults.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class HotLocation extends BaseEntity {
	
	private static final long serialVersionUID = 1711078612781368241L;
	public int isSelect;
	public String name;
	public int regionId;
	
	public HotLocation() {
		
	}
	
	public HotLocation(int regionId, String name, int isSelect) {
		this.regionId = regionId;
		this.name = name;
		this.isSelect = isSelect;
	}
}
