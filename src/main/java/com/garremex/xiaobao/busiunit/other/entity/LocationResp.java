/*
 * Response that holds HotLocation entries and OtherLocation entries in two separate lists, both of
 * which start empty rather than null.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class LocationResp extends BaseEntity {
	
	private static final long serialVersionUID = -6137596571947729267L;

	public ArrayList<HotLocation> hotRegion = new ArrayList<HotLocation>();
	public ArrayList<OtherLocation> regoin = new ArrayList<OtherLocation>();
}
