/*
 * Tests the activity-list filter under Robolectric on a phone-sized screen. openFilter starts the
 * app, waits for the two cached tag groups and the list, taps the filter icon and returns the
 * captured start-for-result request; each test builds TagFilterActivity from that intent, taps or
 * reads the grids, then hands a result back through returnTo or ShadowActivity.receiveResult. The
 * filter's RecyclerView holds the sort grid in row 1, tag group zero in row 3 and tag group one in
 * row 5, which grid, tap and selected address by row number. Saved choices are checked through the
 * sortBy, tagZeroIds and tagOneIds parameters of the reloaded customer.activity.list request.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.entity.TagResp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The filter icon opens the filter: sort order and the two tag groups; confirm saves them and the list reloads with them; reset; cancel.
 * On a phone's screen, where all three grids are laid out at once (confirm reads the adapters of all three).
 */
@Config(qualifiers = "w360dp-h640dp")
public class TagFilterActivityTest extends ScreenTestBase {

	/**
	 * Set by openFilter; list() and returnTo read it, so a test must call openFilter before them.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// The cancel test's check that the saved sort is 0 and tag group zero is empty relies on
		// each test starting from freshInstall.
		freshInstall();
	}

	@Test
	public void confirmSavesTheChoicesAndTheListReloadsWithThem() {
		ShadowActivity.IntentForResult open = openFilter();
		TagFilterActivity filter = (TagFilterActivity) build(open.intent);
		// On a fresh install only the default sort 默认 is selected.
		assertEquals(Arrays.asList("默认"), selected(filter, 1));
		// Tapping 新鲜 replaces 默认, so the sort row holds one choice at a time, as the next check
		// confirms.
		tap(filter, 1, "新鲜");
		tap(filter, 3, "英语");
		tap(filter, 5, "周末");
		assertEquals(Arrays.asList("新鲜"), selected(filter, 1));

		// iv_title_filter is the confirm button: it must finish the screen with RESULT_OK.
		filter.findViewById(R.id.iv_title_filter).performClick();
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		// The fake server answers this filter with one activity, so returnTo waits for exactly one
		// row beyond header and footer entries.
		Map<String, String> reload = returnTo(open, Activity.RESULT_OK, 1);
		// The choices map to request values: 新鲜 becomes sortBy 2, 英语 tag zero id 1 and 周末 tag one
		// id 104.
		assertEquals("2", reload.get("sortBy"));
		assertEquals("1", reload.get("tagZeroIds"));
		assertEquals("104", reload.get("tagOneIds"));
		// Position 1 rather than 0 is read because the wrapped adapter puts a header entry first.
		assertEquals("亲子英语绘本共读", ((ActListResp) list().getAdapter().getItem(1)).title);
		// With a filter saved, MainActivity's filter icon must switch to btn_filter2.
		assertEquals(R.drawable.btn_filter2, shadowOf(((ImageView) main.findViewById(R.id.iv_filter)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void resetClearsTheSavedChoicesOnConfirm() {
		ShadowActivity.IntentForResult open = openFilter();
		// Saved after MainActivity opened but before the filter screen is built, so the screen
		// must preselect them: status 2 selects 新鲜, tag zero id 1 selects 英语, and 104,105 select
		// 周末 and 3-6岁.
		main.mApp.saveActStatus(2);
		main.mApp.saveTagZeroFilter("1");
		main.mApp.saveTagOneFilter("104,105");
		TagFilterActivity filter = (TagFilterActivity) build(open.intent);
		assertEquals(Arrays.asList("新鲜"), selected(filter, 1));
		assertEquals(Arrays.asList("英语"), selected(filter, 3));
		assertEquals(Arrays.asList("周末", "3-6岁"), selected(filter, 5));

		// The reset button sits in row 6, below the rows laid out first, so the RecyclerView is
		// scrolled and the looper idled before findViewByPosition can return that row; without
		// this it gives null.
		RecyclerView rcv = (RecyclerView) filter.findViewById(R.id.rcv);
		rcv.scrollToPosition(6);
		shadowOf(Looper.getMainLooper()).idle();
		rcv.getLayoutManager().findViewByPosition(6).findViewById(R.id.tv_reset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("默认"), selected(filter, 1));
		// Reset brings the sort back to 默认 and leaves both tag groups with nothing selected.
		assertEquals(Collections.emptyList(), selected(filter, 3));
		assertEquals(Collections.emptyList(), selected(filter, 5));

		filter.findViewById(R.id.iv_title_filter).performClick();
		// 20 rows is the unfiltered list the fake server returns.
		Map<String, String> reload = returnTo(open, Activity.RESULT_OK, 20);
		// The default sort is sent as 0, and empty tag groups are left out of the request
		// altogether rather than sent empty.
		assertEquals("0", reload.get("sortBy"));
		assertNull(reload.get("tagZeroIds"));
		assertNull(reload.get("tagOneIds"));
	}

	@Test
	public void cancelSavesNothingAndReloadsNothing() {
		ShadowActivity.IntentForResult open = openFilter();
		TagFilterActivity filter = (TagFilterActivity) build(open.intent);
		tap(filter, 1, "热门");
		tap(filter, 3, "音乐");
		// iv_cancle is the cancel button.
		filter.findViewById(R.id.iv_cancle).performClick();
		assertTrue(filter.isFinishing());
		// The taps on 热门 and 音乐 must leave the saved sort status at 0 and tag group zero empty.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
		assertEquals(0, main.mApp.getActStatus());
		assertEquals("", main.mApp.getTagZeroFilter());

		// mark is the number of requests recorded so far, so requestSince looks only at those sent
		// afterwards and ignores the list request made when the app started.
		int mark = server.requests().size();
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
		// Idling lets MainActivity act on the cancelled result before checking that no new list
		// request went out.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(requestSince(mark, "customer.activity.list"));
	}

	/** With no tags cached yet the screen fetches them; they show although the answer comes after the grids were first laid out. */
	@Test
	public void firstOpeningWithNoCachedTagsShowsTheFetchedOnes() {
		final TagFilterActivity filter;
		synchronized (server.data()) { // holds the answer back until the screen has been laid out
			filter = (TagFilterActivity) build(new Intent(RuntimeEnvironment.getApplication(), TagFilterActivity.class));
			shadowOf(Looper.getMainLooper()).idle();
			// While the lock is held the tag answer cannot have arrived, so the first laid-out
			// grid has no tags.
			assertEquals(0, grid(filter, 3).getAdapter().getCount());
		}
		// After the lock is released, the grids already laid out must refresh to six tags in each
		// group, not just read the tags once at layout.
		waitFor("the fetched tags", new Callable<Boolean>() {
			public Boolean call() {
				return grid(filter, 3).getAdapter().getCount() == 6 && grid(filter, 5).getAdapter().getCount() == 6;
			}
		});
		// The late tags must also be selectable.
		tap(filter, 3, "美术");
		assertEquals(Arrays.asList("美术"), selected(filter, 3));
	}

	/** Starts the app, waits for the tags MainActivity fetches and taps the filter icon. */
	private ShadowActivity.IntentForResult openFilter() {
		// Waits for six cached tags in each group before opening the filter, so these tests see
		// the cached path; the first-opening test covers the screen without a cache.
		main = (MainActivity) startApp();
		final XiaoBaoApp app = main.mApp;
		waitFor("the tags", new Callable<Boolean>() {
			public Boolean call() {
				return app.getTagZero().size() == 6 && app.getTagOne().size() == 6;
			}
		});
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return list().getAdapter().getCount() > 2;
			}
		});
		main.findViewById(R.id.iv_filter).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The request code must be 6000; Robolectric's receiveResult finds that code again from
		// this same intent when the result is handed back.
		assertEquals(TagFilterActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(6000, open.requestCode);
		return open;
	}

	/** Hands the filter's result to MainActivity and waits for the list it reloads; gives that request. */
	private Map<String, String> returnTo(ShadowActivity.IntentForResult open, int result, final int rows) {
		// mark separates the reload from list requests made before the result was handed back.
		final int mark = server.requests().size();
		shadowOf(main).receiveResult(open.intent, result, null);
		// Waits until a list request has been sent after mark and the list shows exactly rows
		// activities, counting the adapter's entries minus header and footer entries; for rows 1,
		// an adapter of three entries with one header and one footer qualifies.
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = list();
				return requestSince(mark, "customer.activity.list") != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
		return requestSince(mark, "customer.activity.list");
	}

	/**
	 * The ListView inside MainActivity's pull-to-refresh activity list; it needs main, so only
	 * after openFilter.
	 */
	private ListView list() {
		return ((PullToRefreshListView) main.findViewById(R.id.lv_clubact)).getRefreshableView();
	}

	/**
	 * Returns the GridView in the given RecyclerView row; the row must be laid out, otherwise
	 * findViewByPosition gives null and this throws NullPointerException.
	 */
	private static GridView grid(TagFilterActivity filter, int row) {
		View v = ((RecyclerView) filter.findViewById(R.id.rcv)).getLayoutManager().findViewByPosition(row);
		return (GridView) v.findViewById(R.id.gv);
	}

	/**
	 * Clicks the tag with this name in the given row and idles the looper so the screen handles
	 * the click; the adapter position serves as both position and id, and getChildAt(i) takes
	 * child i as the view at that position. A name not in the row fails the test with an
	 * AssertionError.
	 */
	private static void tap(TagFilterActivity filter, int row, String name) {
		GridView gv = grid(filter, row);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			if (name.equals(((TagResp) gv.getAdapter().getItem(i)).name)) {
				gv.performItemClick(gv.getChildAt(i), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + name + " in row " + row);
	}

	/**
	 * Names of the tags in the row whose isSelect is set, in adapter order; an empty list when
	 * none is selected.
	 */
	private static List<String> selected(TagFilterActivity filter, int row) {
		GridView gv = grid(filter, row);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			TagResp tag = (TagResp) gv.getAdapter().getItem(i);
			if (tag.isSelect) {
				names.add(tag.name);
			}
		}
		return names;
	}
}
