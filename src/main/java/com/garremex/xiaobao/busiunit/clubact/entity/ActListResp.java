/*
 * Describes one row of the activity list. ClubActivityFragment's adapter reads its status codes,
 * category, type, prices and comma-separated tag to decide what the row shows, and the whole
 * object is passed to the detail screen.
 */
package com.garremex.xiaobao.busiunit.clubact.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class ActListResp extends BaseEntity {

	private static final long serialVersionUID = 741068031272644409L;

	public int category;

	public int activityId;

	public int type;

	public String title;

	public String titleImageUrl;
	
	public String blurTitleImageUrl;

	public String startDate;

	public String expiryDate;

	public int expiryStatus;

	public String endDate;

	public String address;

	public String price;

	public String originalPrice;

	public int enrollStatus;

	public String tag;

	public String organization;

	public String distance;

	public String url;

}
