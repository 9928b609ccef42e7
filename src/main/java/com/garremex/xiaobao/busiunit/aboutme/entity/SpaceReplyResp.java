/*
 * Holds one reply or topic in a space; replyCustomerId is a boxed Integer, so unlike the int ids
 * it can be null.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SpaceReplyResp extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public int localId;
	public String content;
	public String imageUrls;
	public int replyNum;
	public int topicId;
	public String createDate;
	public String avatarUrl;
	public String customerName;
	public int customerId;
	public Integer replyCustomerId;
	public String replyCustomerName;
	public String replyCustomerAvatarUrl;
	public int deleteTopic;

}
