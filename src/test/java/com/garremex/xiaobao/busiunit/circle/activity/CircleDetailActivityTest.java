/*
 * Tests the circle detail screen, reached as a user reaches it: the app starts, the circle tab is
 * tapped, and `openFirstCircle` opens the first circle's row. The tests check the header and topic
 * rows, page forward and back by calling the refresh listener or pulling, and drive the add button
 * for a guest and a logged-in member. `row` and `text` scroll the RecyclerView until a holder
 * exists for the position, so rows beyond the visible area can be read. Server data changed for a
 * test is put back in `finally` blocks, so later tests see the same topics.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.aboutme.activity.LoginActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.view.PullRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CircleDetailActivityTest extends ScreenTestBase {

	/** The first circle, opened from the circle tab as the user does. */
	private CircleDetailActivity openFirstCircle() {
		final Activity main = startApp();
		main.findViewById(R.id.rb_circle).performClick();
		waitFor("the circles", () -> {
			PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.lv_circle);
			return lv != null && lv.getRefreshableView().getAdapter().getCount() > 4;
		});
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_circle)).getRefreshableView();
		list.performItemClick(null, 1, 0);
		return (CircleDetailActivity) next(main);
	}

	/** The row at the position, scrolled to and laid out. */
	private View row(RecyclerView list, int position) {
		waitFor("row " + position, () -> {
			// A holder appears only after layout, so every poll scrolls again and checks again.
			list.scrollToPosition(position);
			return list.findViewHolderForAdapterPosition(position) != null;
		});
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private String text(RecyclerView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCirclePagesItsTopicsAndOpensOne() {
		CircleDetailActivity detail = openFirstCircle();
		PullRecycleView lv = (PullRecycleView) detail.findViewById(R.id.lv_circle_detail);
		RecyclerView list = lv.getRefreshableView();
		// Twenty-one items: the circle's header row at position 0 and page 1's 20 topics from
		// position 1 on.
		waitFor("the first page", () -> list.getAdapter().getItemCount() == 21);
		// onCreate and onResume each ask for page 1; both answers are handled before the pull
		long settled = System.currentTimeMillis() + 500;
		// Waits half a second of wall-clock time, so that a late second answer to page 1 cannot
		// land after the pull and overwrite page 2.
		waitFor("the second answer to page 1", () -> System.currentTimeMillis() > settled);
		assertEquals("家长会", text(list, 0, R.id.tv_circle_title));
		// The circle holds 21 topics, one more than page 1 shows.
		assertEquals("21", text(list, 0, R.id.tv_topic_num));
		String first = text(list, 1, R.id.tv_topic_title);

		// Calls the pull-up listener directly instead of dragging the list.
		detail.refreshListener.onPullUpToRefresh(lv);
		waitFor("the second page", () -> list.getAdapter().getItemCount() > 21);
		// The page number is sent as the string "2".
		assertEquals("2", waitForRequest("customer.community.editionDetail").get("pageNumber"));
		detail.refreshListener.onPullDownToRefresh(lv);
		// A pull down reloads page 1 and drops page 2's rows, bringing the count back to 21.
		waitFor("page 1 alone", () -> list.getAdapter().getItemCount() == 21);

		row(list, 1).performClick();
		IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(TopicDetailActivity.class.getName(), started.intent.getComponent().getClassName());
		// The topic screen gets the circle's editionId, 1, along with the tapped topic.
		assertEquals(1, started.intent.getIntExtra("editionId", 0));
		assertEquals(first, ((EditionTopic) started.intent.getSerializableExtra("topic")).content);
	}

	/** After a pull up fails, page 1 reloaded on the return from login replaces the list; it is not taken as page 2. */
	@Test
	public void afterAFailedPullUpPage1ReplacesTheList() {
		CircleDetailActivity detail = openFirstCircle();
		PullRecycleView lv = (PullRecycleView) detail.findViewById(R.id.lv_circle_detail);
		RecyclerView list = lv.getRefreshableView();
		waitFor("the first page", () -> list.getAdapter().getItemCount() == 21);
		long settled = System.currentTimeMillis() + 500;
		waitFor("the second answer to page 1", () -> System.currentTimeMillis() > settled);
		Object kept;
		synchronized (server.data()) {
			// `put` returns the old topic array, which is kept for restoring; with a string in its
			// place, the page 2 request fails.
			kept = server.data().put("editionTopics", "none");
		}
		try {
			pull(lv, PullToRefreshBase.Mode.PULL_FROM_END);
			waitFor("the failed page 2", () -> !lv.isRefreshing());
		} finally {
			synchronized (server.data()) {
				server.data().put("editionTopics", kept);
			}
		}

		detail.findViewById(R.id.iv_title_add).performClick();
		// The user is a guest here, so add starts the login screen; its answer is fed back further
		// down.
		IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		JSONObject post = JSON.parseObject("{\"topicId\":9101,\"editionId\":1,\"customerId\":1004,\"content\":\"新来的话题\"}");
		// Dated now, so the new topic comes first on page 1, at row 1, as the later assertion
		// expects.
		post.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		synchronized (server.data()) {
			server.data().getJSONArray("editionTopics").add(post);
		}
		try {
			// `loginAs` returns the login activity, and its result code is handed to the detail
			// screen as the answer to its login request, which reloads page 1.
			shadowOf(detail).receiveResult(login.intent, shadowOf(loginAs("13800138000")).getResultCode(), null);
			// The header's count goes from 21 to 22 with the new topic.
			waitFor("page 1 with the new topic", () -> "22".equals(text(list, 0, R.id.tv_topic_num)));
			assertEquals("新来的话题", text(list, 1, R.id.tv_topic_title));
			// Still 21 rows, so page 1 replaced the list rather than being appended to it as page
			// 2 would be.
			assertEquals(21, list.getAdapter().getItemCount());
		} finally {
			synchronized (server.data()) {
				server.data().getJSONArray("editionTopics").remove(post);
			}
		}
	}

	@Test
	public void addSendsAGuestToLoginAndAMemberToPublish() {
		CircleDetailActivity detail = openFirstCircle();
		RecyclerView list = ((PullRecycleView) detail.findViewById(R.id.lv_circle_detail)).getRefreshableView();
		// More than one item means topics have arrived after the header.
		waitFor("the first page", () -> list.getAdapter().getItemCount() > 1);

		detail.findViewById(R.id.iv_title_add).performClick();
		IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Once the login result is fed back, the same button opens the publish screen.
		shadowOf(detail).receiveResult(login.intent, shadowOf(loginAs("13800138000")).getResultCode(), null);

		detail.findViewById(R.id.iv_title_add).performClick();
		IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(SendDynamicActivity.class.getName(), add.intent.getComponent().getClassName());
		// sendType 0 and the circle's editionId are the extras the publish screen is opened with.
		assertEquals(0, add.intent.getIntExtra("sendType", -1));
		assertEquals(1, add.intent.getIntExtra("editionId", 0));
	}
}
