// Stand-in for the Umeng social share SDK's per-platform share contents (no registry serves it): what
// is shared to one platform. The stand-in controller keeps every posted one for tests to read.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareContent {

	public SHARE_MEDIA platform;
	public String title;
	/** 点击分享后打开的链接 */
	public String targetUrl;
	public String text;
	public String imageUrl;

	public ShareContent(SHARE_MEDIA platform, String title, String targetUrl, String text, String imageUrl) {
		this.platform = platform;
		this.title = title;
		this.targetUrl = targetUrl;
		this.text = text;
		this.imageUrl = imageUrl;
	}
}
