/*
 * Checks sharing from both news detail screens. openNews starts the app, switches to the news tab,
 * taps the first item whose type matches, and returns the detail screen that the tap started.
 * shareFourWays opens the share popup four times and taps one platform button each time. It then
 * compares the shares recorded by UmengShareUtil.mController with the news id, title and server
 * URLs. Indexes are offset by the count taken before the first tap, so shares already recorded do
 * not shift them.
 */
package com.garremex.xiaobao.busiunit.clubinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.util.share.UmengShareUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.media.ShareContent;

/** Both news detail screens share the item to Moments, WeChat, QQ and Weibo through the share popup. */
public class NewsShareTest extends ScreenTestBase {

	/** Opens the news tab and taps the first item whose type is (or is not) 2, as a reader does. */
	private Activity openNews(final boolean sparta) {
		Activity main = startApp();
		main.findViewById(R.id.rb_info).performClick();
		// Lets the tab switch and its fragment settle before the list view is looked up.
		ShadowLooper.idleMainLooper();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubinfo)).getRefreshableView();
		// A one-element array, because the anonymous Callable cannot assign to a captured local
		// variable but can change an array element.
		final int[] at = { -1 };
		waitFor("the news list", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may still be null while the tab loads, so every poll checks it
				// before counting.
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof InfoListResp && (((InfoListResp) item).type == 2) == sparta) {
						at[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// Clicks with the found adapter index as both position and id; the list itself stands in
		// for the clicked view.
		list.performItemClick(list, at[0], at[0]);
		return next(main);
	}

	private PopupWindow popup() {
		// Returns the most recently shown popup in the application, so after each share tap this
		// is the popup that tap opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private Button popupButton(int id) {
		return (Button) popup().getContentView().findViewById(id);
	}

	/** Opens the share popup and taps each of its four buttons in turn, then once cancel. */
	private void shareFourWays(Activity detail, int shareButton, long newsId, String title) {
		final int before = UmengShareUtil.mController.getPostedShares().size();
		List<String> labels = new ArrayList<String>();
		int[] buttons = { R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_fourth };
		for (int i = 0; i < buttons.length; i++) {
			detail.findViewById(shareButton).performClick();
			final Button button = popupButton(buttons[i]);
			// The total expected after this tap: with before = 3, the first button must bring it
			// to 4 and the fourth to 7.
			final int posted = before + i + 1;
			labels.add(button.getText().toString());
			// a tap does nothing until customer.news.detail has brought the share data
			waitFor("share " + (i + 1), new Callable<Boolean>() {
				public Boolean call() {
					// The click repeats on each poll, since early taps are ignored; the size check
					// ends the polling as soon as one share has posted.
					button.performClick();
					return UmengShareUtil.mController.getPostedShares().size() == posted;
				}
			});
			assertFalse(popup().isShowing());
		}
		assertEquals("[朋友圈, 微信好友, QQ, 微博]", labels.toString());

		List<ShareContent> shares = UmengShareUtil.mController.getPostedShares();
		assertEquals(before + 4, shares.size());
		// Each target URL is this page plus its channel, so the QQ share must end in "&from=qq".
		String page = server.url() + "/customer/nav?action=news&newsId=" + newsId + "&from=";
		String[] platforms = { "WEIXIN_CIRCLE", "WEIXIN", "QQ", "SINA" };
		String[] channels = { "weixincircle", "weixin", "qq", "weibo" };
		for (int i = 0; i < 4; i++) {
			ShareContent s = shares.get(before + i);
			assertEquals(platforms[i], s.platform.name());
			assertEquals(title, s.title);
			assertEquals("小宝资讯", s.text);
			assertEquals(page + channels[i], s.targetUrl);
			assertEquals(server.url() + "/files/news/" + newsId + ".jpg", s.imageUrl);
		}

		// cancel closes the popup and shares nothing
		detail.findViewById(shareButton).performClick();
		// Cancel is tapped on a freshly opened popup, so the unchanged count below shows it posted
		// nothing.
		popupButton(R.id.btn_cancel).performClick();
		assertFalse(popup().isShowing());
		assertEquals(before + 4, UmengShareUtil.mController.getPostedShares().size());
	}

	@Test
	public void detailSharesTheNewsFourWays() {
		Activity detail = openNews(false);
		assertEquals(InfomationDetailActivity.class, detail.getClass());
		shareFourWays(detail, R.id.cctb_right, 1, "寒假亲子活动指南");
	}

	@Test
	public void spartaDetailSharesTheNewsFourWays() {
		Activity detail = openNews(true);
		assertEquals(InfomationSpartaDetailActivity.class, detail.getClass());
		shareFourWays(detail, R.id.btn_share, 5, "春季户外活动安全须知");
	}
}
