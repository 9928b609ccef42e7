/*
 * Plain holder of one message: its id, the sender's icon and name, content and date.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class CustomerMessageResp extends BaseEntity {

	public int messageId;
	public String senderIconUrl;
	public String senderName;
	public String content;
	public String messageDate;
	
}
