// Stand-in for the Umeng social share SDK's share controller (no registry serves it). Nothing leaves the
// device: posting records the contents set for the platform (tests read them with getPostedShares)
// and then reports success to the listener, later on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.ShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	/** 分享成功 */
	public static final int CODE_SUCCESS = 200;

	/** 分享结果回调 */
	public interface SnsPostListener {
		void onComplete(SHARE_MEDIA platform, int eCode);
	}

	private final SocializeConfig mConfig = new SocializeConfig();
	private final Map<SHARE_MEDIA, ShareContent> mContents = new EnumMap<SHARE_MEDIA, ShareContent>(SHARE_MEDIA.class);
	private final List<ShareContent> mPosted = new ArrayList<ShareContent>();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/** Sets what a later post to content.platform shares. */
	public void setShareContent(ShareContent content) {
		mContents.put(content.platform, content);
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
		mPosted.add(mContents.get(platform));
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					listener.onComplete(platform, CODE_SUCCESS);
				}
			});
		}
	}

	/** For tests: the contents of every post through this controller, oldest first (null: none was set). */
	public List<ShareContent> getPostedShares() {
		return new ArrayList<ShareContent>(mPosted);
	}
}
