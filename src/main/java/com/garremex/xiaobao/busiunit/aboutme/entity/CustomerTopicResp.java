/*
 * Holds one topic's public fields: its ids, reply and image counts, content, image link, creation
 * date and the posting customer's details.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class CustomerTopicResp extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	public int editionId;
	public int replyNum;
	public int imageNum;
	public int topicId;
	public String content;
	public String imageUrl;
	public String createDate;
	public String avatarUrl;
	public String customerName;
	public int customerId;
	public int customerType;

}
