/*
 * Carries the reply to publishing a topic: the new topic id, an image upload token and path, and a
 * local id.
 */
package com.garremex.xiaobao.busiunit.circle.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class PublishEditionTopicResp extends BaseEntity {

	private static final long serialVersionUID = -6239772048445627282L;
	/** 帖子id*/
	public int topicId;
	/** 图片上传令牌 */
	public String uptoken;
	/** 图片上传路径 */
	public String imageFileName;
	public int localId;
}
