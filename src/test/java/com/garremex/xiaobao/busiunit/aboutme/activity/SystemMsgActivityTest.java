/*
 * Tests the message list. Logged in, it is reached from the me tab's settings: the list pages 20
 * messages at a time, and each request carries the session id and a page number. Logged out, the
 * screen asks for the messages sent to everyone through a different request with no session id.
 * That list has only 18 rows, one page, so it never allows a pull from the end.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SystemMsgActivityTest extends ScreenTestBase {

	@Test
	public void theSettingsOpenMyMessagesPageByPage() {
		loginAs("13800138000");
		// The session is recorded so the list request can be checked against it.
		String session = ((XiaoBaoApp) RuntimeEnvironment.getApplication()).getSessionId();
		Activity main = startApp();
		main.findViewById(R.id.rb_aboutme).performClick();
		// Runs the main thread's pending work, so the tab switch has finished before btn_settings
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_settings).performClick();
		Activity setting = next(main);
		setting.findViewById(R.id.my_msg_layout).performClick();
		Activity messages = next(setting);
		PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.pull_view);

		waitForRows(list, 20);
		Map<String, String> first = waitForRequest("customer.customer.customerMessageList");
		assertEquals(session, first.get("sessionId"));
		assertEquals("1", first.get("pageNumber"));
		// Position 0 of the unwrapped adapter is the first message, with no header rows to skip.
		TextView sender = (TextView) rows(list).getView(0, null, list.getRefreshableView()).findViewById(R.id.name);
		assertFalse(sender.getText().toString().isEmpty());

		// Page 2 holds one message (21 in all) and ends the paging, so the list then accepts only
		// a pull from the start.
		pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
		waitForRows(list, 21);
		assertEquals("2", waitForRequest("customer.customer.customerMessageList").get("pageNumber"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		// A pull from the start reloads page 1, bringing the list back to 20.
		pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
		waitForRows(list, 20);
	}

	@Test
	public void loggedOutTheMessagesToEveryoneAreListed() {
		Activity messages = build(new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class));
		PullToRefreshListView list = (PullToRefreshListView) messages.findViewById(R.id.pull_view);
		waitForRows(list, 18);
		// This request is sent without a session id.
		assertFalse(waitForRequest("customer.customer.messageList").containsKey("sessionId"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
	}

	private static ListAdapter rows(PullToRefreshListView list) {
		// Unwrapping leaves out the header and footer rows, so counts are of messages only.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/**
	 * Waits for an exact count, so a page that arrives twice makes the wait fail.
	 */
	private void waitForRows(final PullToRefreshListView list, final int count) {
		waitFor(count + " messages", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}
}
