/*
 * Response that carries the strings used for sharing: title, comment, text, image path, site name
 * and several URLs.
 */
package com.garremex.xiaobao.busiunit.other.entity;

import com.garremex.xiaobao.util.BaseEntity;

public class ShareDataResp extends BaseEntity{

	private static final long serialVersionUID = -8413285429694911736L;
	public String comment;
	public String imagePath;
	public String site;
	public String siteUrl;
	public String text;
	public String title;
	public String titleUrl;
	public String url;
}
