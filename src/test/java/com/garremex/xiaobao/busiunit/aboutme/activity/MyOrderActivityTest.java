/*
 * Seeds 21 unpaid enrolments for a freshly logged-in customer, opens My Orders from the Me tab and
 * checks paging. Page 1 holds 20 orders, reaching the end loads page 2 just once, pulling from the
 * start reloads page 1, and a row opens its activity's detail. settle lets late answers land, so
 * the counts checked after it show that no extra page was appended.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.clubact.activity.ActivityDetailActivity;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyOrderActivityTest extends ScreenTestBase {

	@Test
	public void myOrdersComePageByPageAndOpenTheirActivity() throws Exception {
		loginAs("13900000701");
		long me = ((XiaoBaoApp) RuntimeEnvironment.getApplication()).getCustomerID();
		// Holds the data object's lock while adding, so the server never reads the array half
		// changed.
		synchronized (server.data()) {
			for (int i = 1; i <= 21; i++) {
				JSONObject order = new JSONObject();
				order.put("orderId", "97" + i);
				order.put("activityId", i);
				order.put("customerId", me);
				// Order i gets id "97" + i, activity i and session i*10+1; for i = 3 that is 973,
				// activity 3 and session 31.
				order.put("sessionId", String.valueOf(i * 10 + 1));
				order.put("paid", false);
				server.data().getJSONArray("enrolments").add(order);
			}
		}
		Activity main = startApp();
		main.findViewById(R.id.rb_aboutme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_order_layout).performClick();
		MyOrderActivity orders = (MyOrderActivity) next(main);
		PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.lv_my_order);

		waitForRows(list, 20);
		// Mode BOTH after page 1 means more can still be loaded from the end.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		// reaching the end again while page 2 is on its way, or while the refresh is, asks for nothing more
		orders.lastItemVisibleListener.onLastItemVisible();
		// Two calls in a row must send one page 2 request only, so the list stops at 21 and not
		// 22.
		orders.lastItemVisibleListener.onLastItemVisible();
		waitForRows(list, 21);
		settle();
		assertEquals(21, rows(list).getCount());
		// The page 2 request must carry pageNumber 2.
		assertEquals("2", waitForRequest("customer.activity.customerActivityList").get("pageNumber"));
		pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
		// Reaching the end during the refresh must not append, so 20 rows remain after settle.
		orders.lastItemVisibleListener.onLastItemVisible();
		waitForRows(list, 20);
		settle();
		assertEquals(20, rows(list).getCount());

		String title = ((TextView) rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.title)).getText().toString();
		// Position 1 is adapter row 0, just past the ListView's header; it is activity 21, so the
		// newest order is listed first.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		ActListResp act = (ActListResp) detail.getSerializableExtra("clubAct");
		assertEquals(21, act.activityId);
		assertEquals(title, act.title);
	}

	/** Lets any further answer arrive and be handled. */
	private static void settle() throws InterruptedException {
		// The 300 ms sleep lets answers already sent reach the looper, and idle then runs their
		// handlers.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The header makes the ListView wrap the adapter in a HeaderViewListAdapter; the wrapped one
	 * counts only data rows.
	 */
	private static ListAdapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private void waitForRows(final PullToRefreshListView list, final int count) {
		waitFor(count + " orders", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}
}
