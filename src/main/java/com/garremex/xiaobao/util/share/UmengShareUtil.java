/*
 * Posts share content to WeChat, WeChat Moments, QQ or Sina Weibo from the given activity through
 * one app-wide controller. initSharePlatform gives all four the same title, link and image with
 * per-platform text; postShare posts to one platform and, on success only, reports the item id,
 * platform name and recommend value to XiaoBaoApp.
 */
package com.garremex.xiaobao.util.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.ShareContent;
import com.garremex.xiaobao.app.XiaoBaoApp;

/**
 * Shares a page to WeChat, WeChat Moments, QQ or Sina Weibo through the Umeng share controller. One
 * controller serves the whole app; BaseActivity hands it the SSO results.
 */
public class UmengShareUtil {

	/**
	 * Static: every UmengShareUtil instance works through this same controller object.
	 */
	public static UMSocialService mController = new UMSocialService();

	/**
	 * Used both to post and, in the callback, to reach the XiaoBaoApp instance.
	 */
	private Activity mActivity;

	public UmengShareUtil(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 设置各平台的分享内容：标题、链接、微信/朋友圈/QQ/微博的文字、图片地址
	 */
	public void initSharePlatform(String title, String targetUrl, String weixinContent, String circleContent,
			String qqContent, String sinaContent, String imageUrl) {
		// One ShareContent per platform; only the text argument differs between the four.
		mController.setShareContent(new ShareContent(SHARE_MEDIA.WEIXIN, title, targetUrl, weixinContent, imageUrl));
		mController.setShareContent(new ShareContent(SHARE_MEDIA.WEIXIN_CIRCLE, title, targetUrl, circleContent, imageUrl));
		mController.setShareContent(new ShareContent(SHARE_MEDIA.QQ, title, targetUrl, qqContent, imageUrl));
		mController.setShareContent(new ShareContent(SHARE_MEDIA.SINA, title, targetUrl, sinaContent, imageUrl));
	}

	/**
	 * 分享到指定平台；成功后交给XiaoBaoApp.postShareSuccessInfo（id：活动/资讯/话题/日记id）
	 */
	public void postShare(SHARE_MEDIA platform, final String id, final int recommend) {
		// id and recommend are final because the anonymous listener captures them.
		mController.postShare(mActivity, platform, new UMSocialService.SnsPostListener() {

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				// Any code other than CODE_SUCCESS ends the share without a report; the callback's
				// own platform argument is the name passed on.
				if (eCode == UMSocialService.CODE_SUCCESS) {
					((XiaoBaoApp) mActivity.getApplication()).postShareSuccessInfo(id, platform.toString(), recommend);
				}
			}
		});
	}
}
