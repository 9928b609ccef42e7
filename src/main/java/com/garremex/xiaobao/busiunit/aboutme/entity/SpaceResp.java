/*
 * Plain holder of one space summary: id, status, title, image link, customer name and latest reply
 * date.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SpaceResp extends BaseEntity {

	public int spaceId;
	public int status;
	public String title;
	public String imageNameUrl;
	public String customerName;
	public String latestReplyDate;

}
