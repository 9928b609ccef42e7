/*
 * Exercises the activity tab's paged list against the test server. Each step records how many
 * requests the server has seen as a mark, calls the fragment's refresh listener directly, waits
 * for the expected row count, and then reads the first customer.activity.list request after the
 * mark. Page numbers climb 1, 2, 3 on pull-up and return to 1 on pull-down. Page 2 carries the
 * queryDate stored after page 1. A row click must start the detail screen for a result, carrying
 * the clicked entity.
 */
package com.garremex.xiaobao.busiunit.clubact.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import com.cl.util.storage.CLSP;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.clubact.activity.ActivityDetailActivity;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The activity tab's list: page 1 on opening, pull up for the next page, pull down for page 1 again, a row opens its detail. */
public class ClubActivityFragmentTest extends ScreenTestBase {

	@Before
	public void setUp() {
		freshInstall();
	}

	@Test
	public void pullsPageAndRefreshTheListAndARowOpensItsDetail() {
		// Taken before startApp so that the first-page request made during start-up falls after
		// the mark.
		int mark = server.requests().size();
		MainActivity main = (MainActivity) startApp();
		ClubActivityFragment fragment = (ClubActivityFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.lv_clubact);
		ListView list = pull.getRefreshableView();
		// Twenty matches the pageSize asserted below, so a full first page is expected.
		waitForRows(list, 20);
		Map<String, String> page1 = requestSince(mark, "customer.activity.list");
		assertEquals("1", page1.get("pageNumber"));
		assertEquals("20", page1.get("pageSize"));
		assertEquals("1", page1.get("region"));
		assertEquals("0", page1.get("sortBy"));
		assertEquals("0.0", page1.get("longitude"));
		assertEquals("0.0", page1.get("latitude"));
		assertNull(page1.get("tagZeroIds"));

		// pull up: page 2 holds the last 2 of the city's 22, cut at the queryDate page 1's answer gave
		String cut = CLSP.getString("queryDate", null);
		mark = server.requests().size();
		fragment.refreshListener.onPullUpToRefresh(pull);
		waitForRows(list, 22);
		Map<String, String> page2 = requestSince(mark, "customer.activity.list");
		assertEquals("2", page2.get("pageNumber"));
		assertEquals(cut, page2.get("queryDate"));

		// pull up again: an empty page
		mark = server.requests().size();
		fragment.refreshListener.onPullUpToRefresh(pull);
		// Waits on the request itself, because the row count stays at 22 and cannot show that the
		// empty page was fetched.
		waitForRequestSince(mark, "customer.activity.list");
		waitFor("the toast", new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多内容".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("3", requestSince(mark, "customer.activity.list").get("pageNumber"));
		assertEquals(22, rows(list));

		// pull down: page 1 again
		mark = server.requests().size();
		fragment.refreshListener.onPullDownToRefresh(pull);
		waitForRows(list, 20);
		assertEquals("1", requestSince(mark, "customer.activity.list").get("pageNumber"));

		// The same adapter position 1 is used for the title check and for the click, so the opened
		// detail must match this item.
		ActListResp first = (ActListResp) list.getAdapter().getItem(1);
		assertEquals("亲子英语绘本共读", first.title);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ActivityDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals(ClubActivityFragment.REQ_CODE_ACTIVITY_DETAIL, opened.requestCode);
		// Comparing activityId shows that the clicked row's entity travels in the "clubAct" extra.
		assertEquals(first.activityId, ((ActListResp) opened.intent.getSerializableExtra("clubAct")).activityId);
	}

	/**
	 * Polls until any request of that method appears after the mark, without looking at its
	 * parameters.
	 */
	private void waitForRequestSince(final int mark, final String method) {
		waitFor(method, new Callable<Boolean>() {
			public Boolean call() {
				return requestSince(mark, method) != null;
			}
		});
	}

	private void waitForRows(final ListView list, final int n) {
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	private static int rows(ListView list) {
		// Header and footer views count in the adapter, so they are subtracted to leave only
		// activity rows. For example, 22 adapter entries with one header and one footer give 20
		// rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
