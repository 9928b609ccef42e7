/*
 * Holds one news item's detail response: the page URL to show, the news id and its share data.
 */
package com.garremex.xiaobao.busiunit.clubinfo.entity;

import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseEntity;

public class InfoDetailResp extends BaseEntity {

	private static final long serialVersionUID = 3394956077868468758L;
	public String url;
	public int newsId;
	public ShareDataResp shareData;
	
}
