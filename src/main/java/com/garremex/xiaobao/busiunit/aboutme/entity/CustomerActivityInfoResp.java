/*
 * Plain holder of one activity's public fields: id, title, image and page links, expiry date and
 * status, price and address.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class CustomerActivityInfoResp extends BaseEntity {

	private static final long serialVersionUID = -8117210240553681202L;
	
	public long activityId;
	public String title;
	public String titleImageUrl;
	public String url;
	public String expiryDate;
	public long expiryStatus;
	public String price;
	public String address;
	
}
