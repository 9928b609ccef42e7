/*
 * Plain holder of one member's name, type, avatar url and id.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SpaceMemberResp extends BaseEntity{

	public String customerName;
	public int customerType;
	public String avatarUrl;
	public int customerId;
}
