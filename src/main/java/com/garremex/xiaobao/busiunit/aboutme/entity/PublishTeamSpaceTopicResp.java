/*
 * Plain holder of an image file name, an uptoken string, a topicId and a localId.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class PublishTeamSpaceTopicResp extends BaseEntity {

	private static final long serialVersionUID = 8167414678435392036L;
	
	public String imageFileName;
	public String uptoken;
	public int topicId;
	public int localId;
	
}
