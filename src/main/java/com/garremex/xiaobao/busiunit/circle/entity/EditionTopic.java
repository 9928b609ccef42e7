/*
 * Holds one topic inside an edition: its id, text, reply count, author id, picture flag, latest
 * reply date and avatar.
 */
package com.garremex.xiaobao.busiunit.circle.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class EditionTopic extends BaseEntity {

	private static final long serialVersionUID = 6898994563683576688L;
	/** 帖子id */
	public int topicId;
	/** 帖子内容 */
	public String content;
	/** 帖子回复数 */
	public int replyNum;
	/** user id */
	public int customerId;
	/** 是否包含图片 */
	public int containPic;
	/** 最新回复时间 */
	public String latestReplyDate;
	/** 头像url */
	public String avatarUrl;
}
