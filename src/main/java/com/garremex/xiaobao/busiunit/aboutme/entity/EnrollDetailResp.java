/*
 * Holds enrollment details for one activity: title, image, contact and gender fields, category,
 * prices, and a startDate map of string pairs created empty.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

import java.util.HashMap;

public class EnrollDetailResp extends BaseEntity{

	private static final long serialVersionUID = 4118411301331990490L;
	
	public int activityId;
	public String title;
	public String imageUrl;
	public String phoneNumber;
	public int gender;
	public String customerName;
	public int category;
	public HashMap<String, String> startDate = new HashMap<String, String>();
	
	public String price;
	public String originalPrice;

}
