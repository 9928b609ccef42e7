/*
 * Checks two things on the diary detail screen. Opening a diary from space 1's diary list loads
 * its page URL into the WebView, and sharing it to WeChat Moments posts a share whose title and
 * link come from that diary. After a WebView load error, tapping the retry view loads the same URL
 * again. Shares are read back from the list of posted shares kept by UmengShareUtil.mController.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.share.UmengShareUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

public class DiaryDetailActivityTest extends SpaceTestBase {

	@Test
	public void aDiaryOpensFromTheListAndIsShared() {
		SpaceDiaryActivity diaries = (SpaceDiaryActivity) build(new Intent(RuntimeEnvironment.getApplication(),
				SpaceDiaryActivity.class).putExtra("spaceId", 1));
		final ListView list = ((PullToRefreshListView) diaries.findViewById(R.id.pull_view)).getRefreshableView();
		waitFor("the diaries", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until all 20 diary rows are counted, so the click below lands on a loaded
				// row.
				return SpaceDiaryActivityTest.items(list) == 20;
			}
		});
		// getHeaderViewsCount() is the position of the first data row, just past any header views;
		// the URL below shows that this row is diary 21.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		DiaryDetailActivity diary = (DiaryDetailActivity) next(diaries);
		String url = server.url() + "/customer/nav?action=diary&diaryId=21";
		assertEquals(url, shadowOf((WebView) diary.findViewById(R.id.web)).getLastLoadedUrl());

		diary.findViewById(R.id.iv_share).performClick();
		final View moments = latestPopup().getContentView().findViewById(R.id.btn_first);
		// mController is a static field, so shares from earlier tests stay in its list; taking the
		// count before the taps lets the wait tell a new share from older ones.
		final int before = UmengShareUtil.mController.getPostedShares().size();
		waitFor("the share", new Callable<Boolean>() {
			public Boolean call() {
				// Until the share data has come, a tap leaves the popup open and shares nothing.
				moments.performClick();
				return UmengShareUtil.mController.getPostedShares().size() > before;
			}
		});
		List<ShareContent> shares = UmengShareUtil.mController.getPostedShares();
		// The last posted share is the one this test's tap produced.
		ShareContent share = shares.get(shares.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
		assertEquals("第21周课堂日记", share.title);
		// The share link is the page URL with a from parameter naming the platform appended.
		assertEquals(url + "&from=weixincircle", share.targetUrl);
	}

	@Test
	public void retryAfterALoadErrorLoadsTheDiaryAgain() {
		String url = server.url() + "/customer/nav?action=diary&diaryId=3";
		DiaryDetailActivity diary = (DiaryDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(),
				DiaryDetailActivity.class).putExtra("url", url).putExtra("diaryId", 3));
		WebView web = (WebView) diary.findViewById(R.id.web);
		// Fires the client's onReceivedError directly, as a failed network load would, so the
		// screen hides the WebView and shows the no_wifi view.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);
		assertEquals(View.GONE, web.getVisibility());
		// Tapping no_wifi must reload the same URL and swap the two views back.
		diary.findViewById(R.id.no_wifi).performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, diary.findViewById(R.id.no_wifi).getVisibility());
	}
}
