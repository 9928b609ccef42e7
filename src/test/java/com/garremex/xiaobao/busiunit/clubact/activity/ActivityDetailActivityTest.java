/*
 * Opens the activity detail screen in two ways: by tapping a row of the activity list, or by
 * building it directly from an intent with a "clubAct" extra. It then checks the loaded page URL,
 * the price and tag labels, and the book button's text for each status. It also shares to each of
 * the four popup buttons and checks that booking starts the order screen for a result. A further
 * test drags the scroll view and checks the header's height. freshInstall runs before every test.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.util.share.UmengShareUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

/** The detail of a listed activity: its page, the book button from enrollStatus/expiryStatus, sharing through the popup. */
public class ActivityDetailActivityTest extends ScreenTestBase {

	@Before
	public void setUp() {
		freshInstall();
	}

	@Test
	public void aRowShowsItsPageSharesToFourPlatformsAndBooks() {
		Activity main = startApp();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubact)).getRefreshableView();
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				// More than two rows must be present before row 1 is read, so that index 1 is a
				// loaded data row.
				return list.getAdapter().getCount() > 2;
			}
		});
		ActListResp act = (ActListResp) list.getAdapter().getItem(1);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		final ActivityDetailActivity detail = (ActivityDetailActivity) next(main);
		assertEquals(act.url, shadowOf((WebView) detail.findViewById(R.id.web_detail)).getLastLoadedUrl());
		assertEquals("免费", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
		assertEquals("英语", ((TextView) detail.findViewById(R.id.tv_tag1)).getText().toString());
		final TextView book = (TextView) detail.findViewById(R.id.btn_appointment);
		waitFor("the detail", new Callable<Boolean>() {
			public Boolean call() {
				return book.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("立即预约", book.getText().toString());

		// Each share URL is the server's nav page for this activity, ending in "from=". The
		// channel name for each platform is appended to it.
		String page = server.url() + "/customer/nav?action=activity&activityId=" + act.activityId + "&from=";
		// These three arrays are parallel: index i pairs a popup button with the platform and the
		// channel it must post. Reordering one without the others breaks the assertions.
		int[] buttons = { R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_fourth };
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA };
		String[] channels = { "weixincircle", "weixin", "qq", "weibo" };
		for (int i = 0; i < buttons.length; i++) {
			// The title-bar button is tapped on every pass, so menuWindow is shown again before
			// the next share button is clicked.
			detail.findViewById(R.id.cctb_right).performClick();
			detail.menuWindow.getContentView().findViewById(buttons[i]).performClick();
			List<ShareContent> posted = UmengShareUtil.mController.getPostedShares();
			// The newest posted share is the one the click just produced.
			ShareContent shared = posted.get(posted.size() - 1);
			assertEquals(platforms[i], shared.platform);
			assertEquals(page + channels[i], shared.targetUrl);
			// The share title joins the activity title and its expiry date with a fixed separator
			// and label.
			assertEquals(act.title + " · 报名截止 " + act.expiryDate, shared.title);
		}

		book.performClick();
		ShadowActivity.IntentForResult order = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(OrderDetailActivity.class.getName(), order.intent.getComponent().getClassName());
		// The order screen is started for a result with request code 1000, and the activity id
		// travels as a long extra.
		assertEquals(1000, order.requestCode);
		assertEquals(act.activityId, order.intent.getLongExtra("activityId", 0));
	}

	@Test
	public void anEndedOrFullActivitysButtonSaysSoAndBooksNothing() {
		// Activity 5 must show the ended label and activity 7 the full label. For both, a tap must
		// do nothing but toast that same text.
		assertButton(5, "已结束");
		assertButton(7, "预约已满");
	}

	@Test
	public void theHeaderDraggedBackAboveWhereTheDragBeganKeepsItsHeight() {
		ActListResp act = new ActListResp();
		act.activityId = 1;
		act.tag = "";
		act.expiryDate = "";
		act.url = server.url() + "/customer/nav?action=activity&activityId=1";
		ActivityDetailActivity detail = (ActivityDetailActivity) build(
				new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("clubAct", act));
		View header = detail.findViewById(R.id.iv_simple);
		// The height is read before any touch so it can serve as the resting size.
		int base = header.getHeight();
		View scroll = detail.findViewById(R.id.clsv);
		View.OnTouchListener drag = shadowOf(scroll).getOnTouchListener();
		// The obtain arguments are downTime, eventTime, action, x, y, metaState. The moves go to
		// y=100, then y=200, then back to y=50.
		drag.onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		drag.onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200, 0));
		// Moving from 100 down to 200 stretches the header above its resting height.
		assertTrue(header.getLayoutParams().height > base);
		drag.onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 50, 0));
		// At y=50, above where the drag began at 100, the height returns exactly to base and does
		// not shrink below it.
		assertEquals(base, header.getLayoutParams().height);
		drag.onTouch(scroll, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 50, 0));
		// After release, the main looper's clock is advanced one second to run anything posted.
		// The height must still be base, so nothing after release changes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(base, header.getLayoutParams().height);
	}

	/** Opens the detail as the list does for the activity, taps the book button once the detail has come. */
	private void assertButton(int activityId, String says) {
		ActListResp act = new ActListResp();
		act.activityId = activityId;
		act.tag = "";
		act.expiryDate = "";
		act.url = server.url() + "/customer/nav?action=activity&activityId=" + activityId;
		final ActivityDetailActivity detail = (ActivityDetailActivity) build(
				new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("clubAct", act));
		final TextView book = (TextView) detail.findViewById(R.id.btn_appointment);
		waitFor("the detail", new Callable<Boolean>() {
			public Boolean call() {
				return book.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(says, book.getText().toString());
		book.performClick();
		// The refusal toast repeats the button's text, and no activity of any kind is started.
		assertEquals(says, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
