/*
 * Holds a customer's name, type, avatar, enroll and topic counts, plus a SpaceResp list that
 * starts out empty.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class CustomerInfoResp extends BaseEntity {

	public String customerName;
	public int customerType;
	public String avatarUrl;
	public int enrollNum;
	public int topicNum;

	public ArrayList<SpaceResp> teamSpaceList = new ArrayList<SpaceResp>();

}
