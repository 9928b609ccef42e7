/*
 * Plain holder of one diary entry: id, blurred image link, title, publish date, read count and
 * url.
 */
package com.garremex.xiaobao.busiunit.aboutme.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class SpaceDiaryResp extends BaseEntity{

	private static final long serialVersionUID = 1L;
	
	public int diaryId;
	public String blurImageUrl;
	public String title;
	public String publicDate;
	public int readNum;
	public String url;
	
}
