/*
 * Pairs a queryDate string with a list of SpaceReplyResp entries that starts empty rather than
 * null.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.ArrayList;

public class DynamicDetailResp extends BaseEntity{

	private static final long serialVersionUID = -6859414730624567633L;
	
	public String queryDate;
	
	public ArrayList<SpaceReplyResp> teamSpaceTopicList = new ArrayList<SpaceReplyResp>();

}
