/*
 * Holds one space's image, title, status, id and diary, photo and member counts, with a
 * SpaceReplyResp list that starts empty.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class SpaceDetailResp extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String imageUrl;
	public String queryDate;
	public String title;
	public int status;
	public int spaceId;
	public int diaryNum;
	public int photoNum;
	public int memberNum;
	
	public ArrayList<SpaceReplyResp> teamSpaceTopicList = new ArrayList<SpaceReplyResp>();

}
