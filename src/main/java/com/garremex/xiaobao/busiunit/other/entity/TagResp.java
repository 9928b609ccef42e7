/*
 * Serializable tag with an id, a name and a boolean selection flag that defaults to false. The
 * three-argument constructor sets all three fields.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class TagResp extends BaseEntity {
	
	private static final long serialVersionUID = -3587419369805972887L;
	public boolean isSelect = false;
	public String name;
	public int tagId;
	
	public TagResp() {
		
	}
	
	public TagResp(int tagId, String name, boolean isSelect) {
		this.tagId = tagId;
		this.name = name;
		this.isSelect = isSelect;
	}
}
