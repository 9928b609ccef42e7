/*
 * Holds one row of the news list response: id, type, title, link URL and two title image URLs.
 */
package com.garremex.xiaobao.busiunit.clubinfo.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class InfoListResp extends BaseEntity {

	private static final long serialVersionUID = 1704274206943519715L;
	public String url;
	public int newsId;
	public int type;
	public String title;
	public String blurTitleImageUrl;
	public String titleImageUrl;
}
