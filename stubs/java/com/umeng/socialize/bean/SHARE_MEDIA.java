// Stand-in for the Umeng social share SDK's platform enum (no registry serves it): the four platforms
// the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/** 微信好友 */
	WEIXIN,
	/** 微信朋友圈 */
	WEIXIN_CIRCLE,
	QQ,
	/** 新浪微博 */
	SINA
}
