/*
 * Opens the circle tab the way a user does and checks its list against the server's editions. The
 * tests cover the first page, a full page after editions are added, the appended second page, the
 * return to the original four, an item tap that opens the detail for a result, and recovery after
 * an empty answer. openTab fills the fields main, circle and lv, so each test must call it first.
 * Any test that grows or empties server.data() does so under that object's lock and restores it in
 * a finally block, so later tests still see the original four editions.
 */
package com.garremex.xiaobao.busiunit.circle.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.circle.activity.CircleDetailActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CircleFragmentTest extends ScreenTestBase {

	private Activity main;
	private CircleFragment circle;
	private PullToRefreshListView lv;

	/** The circle tab as the user opens it: launcher, then the tab button. */
	private void openTab() {
		main = startApp();
		main.findViewById(R.id.rb_circle).performClick();
		waitFor("the circle tab", () -> main.findViewById(R.id.lv_circle) != null);
		// If several CircleFragment instances are present, the last one wins. If none is found,
		// circle stays null and the refreshListener calls below throw NullPointerException.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof CircleFragment) {
				circle = (CircleFragment) f;
			}
		}
		lv = (PullToRefreshListView) main.findViewById(R.id.lv_circle);
	}

	/**
	 * The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter, so the cast fails if
	 * it is not wrapped. The wrapped adapter counts only data rows, never header or footer views.
	 */
	private ListAdapter rows() {
		return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	@Test
	public void listsCirclesPagesRefreshesAndOpensOne() {
		openTab();
		waitFor("the circles", () -> rows().getCount() == 4);
		TextView title = (TextView) rows().getView(0, null, lv.getRefreshableView()).findViewById(R.id.tv_circle_title);
		assertEquals("家长会", title.getText().toString());

		JSONArray editions = server.data().getJSONArray("editions");
		synchronized (server.data()) {
			// 17 editions added to the original 4 give 21. The counts expected below imply a first
			// page of 20 rows, which leaves one row for page 2: editionId 101+16 = 117.
			for (int i = 0; i < 17; i++) {
				editions.add(JSON.parseObject("{\"editionId\":" + (101 + i) + ",\"name\":\"圈子" + i + "\"}"));
			}
		}
		try {
			circle.refreshListener.onPullDownToRefresh(lv);
			waitFor("page 1 again", () -> rows().getCount() == 20);
			circle.refreshListener.onPullUpToRefresh(lv);
			waitFor("page 2 appended", () -> rows().getCount() == 21);
			// The pull-up request carries pageNumber as the string "2", not a number.
			assertEquals("2", waitForRequest("customer.community.editionList").get("pageNumber"));
			assertEquals(117, ((EditionListResp) rows().getItem(20)).editionId);
		} finally {
			synchronized (server.data()) {
				// Only ids above 100 are removed, which are the 101..117 added above. The original
				// editions are kept, as the later wait for four rows expects.
				editions.removeIf(e -> ((JSONObject) e).getIntValue("editionId") > 100);
			}
		}
		circle.refreshListener.onPullDownToRefresh(lv);
		waitFor("the four circles again", () -> rows().getCount() == 4);

		ListView list = lv.getRefreshableView();
		// The position passed is a ListView position, which counts header views. The assertion
		// below expects the edition with id 2 to be opened.
		list.performItemClick(null, 2, 0);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CircleDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(5566, started.requestCode);
		assertEquals(2, ((EditionListResp) started.intent.getSerializableExtra("circleTopic")).editionId);
	}

	/** An empty refresh must leave the adapter on the screen's own list, so later pages still show. */
	@Test
	public void rowsComeBackAfterAnEmptyRefresh() {
		openTab();
		waitFor("the circles", () -> rows().getCount() == 4);
		// The original array is kept so the finally block can put the same object back.
		JSONArray editions = server.data().getJSONArray("editions");
		synchronized (server.data()) {
			// The key is replaced with a new empty array rather than cleared, so the saved array
			// keeps its contents for the restore.
			server.data().put("editions", new JSONArray());
		}
		try {
			circle.refreshListener.onPullDownToRefresh(lv);
			waitFor("the empty answer", () -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
			// After an empty answer the adapter holds zero rows. The refresh that follows must
			// fill this same adapter again.
			assertEquals(0, rows().getCount());
		} finally {
			synchronized (server.data()) {
				server.data().put("editions", editions);
			}
		}
		circle.refreshListener.onPullDownToRefresh(lv);
		waitFor("the circles after the empty page", () -> rows().getCount() == 4);
	}
}
