/*
 * Plain holder of one photo url with its topicId and a deletePhoto integer.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SpaceImage extends BaseEntity {

	private static final long serialVersionUID = 6091742274296255971L;
	public String photoUrl;
	public int topicId;
	public int deletePhoto;
}
