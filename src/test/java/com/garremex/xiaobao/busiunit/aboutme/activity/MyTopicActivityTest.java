/*
 * Seeds 21 topics for a freshly logged-in customer, two a day going back from today, and checks
 * the My Topics screen. Rows group by day, with a date block on each day's first row, 20 topics
 * come per page, and pulling from the end or the start loads page 2 or page 1 again. A tap opens
 * TopicDetailActivity for a result with the topic and its edition.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.circle.activity.TopicDetailActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyTopicActivityTest extends ScreenTestBase {

	@Test
	public void myTopicsGroupByDayComePageByPageAndOpen() {
		loginAs("13900000801");
		long me = ((XiaoBaoApp) RuntimeEnvironment.getApplication()).getCustomerID();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar older = Calendar.getInstance();
		// older is two days back, the date of topics 4 and 5, so row 4 shows that day of the
		// month.
		older.add(Calendar.DATE, -2);
		synchronized (server.data()) {
			// two topics a day, from today back; edition 99 keeps them out of the circles
			for (int i = 0; i < 21; i++) {
				Calendar date = Calendar.getInstance();
				// i/2 days back puts topics 0 and 1 today, 2 and 3 yesterday, and topic 20 ten
				// days back.
				date.add(Calendar.DATE, -(i / 2));
				JSONObject topic = new JSONObject();
				topic.put("topicId", 98000 + i);
				topic.put("editionId", 99);
				topic.put("customerId", me);
				topic.put("content", "话题" + i);
				// Even topics get noon and odd ones 11:00, so within a day the even topic is newer
				// and comes first; topic 0 heads the list.
				topic.put("createDate", day.format(date.getTime()) + (i % 2 == 0 ? " 12:00:00" : " 11:00:00"));
				topic.put("images", new JSONArray());
				server.data().getJSONArray("editionTopics").add(topic);
			}
		}
		final Activity main = startApp();
		main.findViewById(R.id.rb_aboutme).performClick();
		waitFor("the topic count", new Callable<Boolean>() {
			public Boolean call() {
				// Waiting for the Me tab's count to read 21 ensures the next screen's header can
				// show 共21个话题.
				return "21".equals(((TextView) main.findViewById(R.id.topic_num)).getText().toString());
			}
		});
		main.findViewById(R.id.my_topic_layout).performClick();
		Activity topics = next(main);
		assertEquals("共21个话题", ((TextView) topics.findViewById(R.id.topic_num)).getText().toString());
		PullToRefreshListView list = (PullToRefreshListView) topics.findViewById(R.id.pull_view);

		waitForRows(list, 20);
		// Only the first row of a day shows time_layout; the second is INVISIBLE, keeping its
		// space so rows line up.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.time_layout).getVisibility());
		assertEquals("今天", text(row(list, 0), R.id.date));
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.time_layout).getVisibility());
		assertEquals("昨天", text(row(list, 2), R.id.date));
		// Dates older than yesterday show the day of the month, with the month made visible.
		assertEquals(String.valueOf(older.get(Calendar.DATE)), text(row(list, 4), R.id.date));
		assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.month).getVisibility());

		pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
		waitForRows(list, 21);
		// The page 2 request carries pageNumber 2 and adds topic 20 as row 21.
		assertEquals("2", waitForRequest("customer.community.customerTopicList").get("pageNumber"));
		pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
		waitForRows(list, 20);

		// Position 2 must open topic 98000, the first row, so this list has two header views
		// before its rows.
		list.getRefreshableView().performItemClick(null, 2, 0);
		ShadowActivity.IntentForResult open = shadowOf(topics).getNextStartedActivityForResult();
		assertEquals(TopicDetailActivity.class.getName(), open.intent.getComponent().getClassName());
		assertEquals(99, open.intent.getIntExtra("editionId", -1));
		assertEquals(98000, ((EditionTopic) open.intent.getSerializableExtra("topic")).topicId);
	}

	private static ListAdapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static View row(PullToRefreshListView list, int index) {
		// A null convertView makes getView inflate a fresh row, so any row can be checked whether
		// laid out or not.
		return rows(list).getView(index, null, list.getRefreshableView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void waitForRows(final PullToRefreshListView list, final int count) {
		waitFor(count + " topics", new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}
}
