/*
 * Base for the space screen tests. Before each test it takes a deep copy of the server's store and
 * logs in; after the test it puts that copy back, so that changes made by one test do not leak
 * into the next. The helpers open a space home and wait for its topics, lay out lists so their
 * rows become child views, add and read store rows, write JPEG files, and ask the server what
 * content type it serves for a URL. Every read and write of server.data() is done while holding
 * its monitor.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.view.PullRecycleView;

/**
 * The space screens' tests: logged in as 豆豆妈妈 (customer 1003, member of open space 1 and
 * closed space 2); whatever a test changes in the stand-in's store is put back after it.
 */
abstract class SpaceTestBase extends ScreenTestBase {
	/**
	 * The customer id of the account loginAs uses here; it owns the rows added as "mine".
	 */
	static final int ME = 1003;
	private JSONObject saved;

	@Before
	public void logIn() {
		synchronized (server.data()) {
			// Serializing and parsing gives a deep copy, so tests that change nested arrays such
			// as "photos" in place do not alter the snapshot.
			saved = JSON.parseObject(server.data().toJSONString());
		}
		loginAs("13800138000");
	}

	@After
	public void restoreStore() {
		synchronized (server.data()) {
			// Clearing first drops any keys a test added; restoring in place keeps the same store
			// object that server.data() returns.
			server.data().clear();
			server.data().putAll(saved);
		}
	}

	/** Opens a space's home with the extras the me tab sets, once its first page is shown. */
	SpaceDetailActivity openSpace(int spaceId, int status) {
		final SpaceDetailActivity a = (SpaceDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(),
				SpaceDetailActivity.class).putExtra("spaceId", spaceId).putExtra("status", status));
		// Waits for a non-empty topic list, so a space with no topics would never satisfy this
		// wait.
		waitFor("the space's topics", new Callable<Boolean>() {
			public Boolean call() {
				return !a.teamSpaceTopicList.isEmpty();
			}
		});
		return a;
	}

	/** Row {@code position} of a list as its adapter builds it (headers included). */
	static View row(AdapterView<?> list, int position) {
		// Builds a fresh view with no convertView; the position counts header rows.
		return list.getAdapter().getView(position, null, list);
	}

	/** Puts a post (parentId 0) or a reply by customer {@code by} into the stand-in's store; gives its topicId. */
	static int addTopic(int spaceId, int parentId, int by, String content, int minutesAgo) {
		JSONObject topic = new JSONObject();
		topic.put("spaceId", spaceId);
		// A parentId of 0 marks a post, so no parentId is stored for it.
		if (parentId != 0) {
			topic.put("parentId", parentId);
		}
		topic.put("customerId", by);
		topic.put("content", content);
		// The long literal keeps the product in long arithmetic; for example, 1 minute ago is
		// 60000 ms before now.
		topic.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L)));
		synchronized (server.data()) {
			// The id is 9000 plus the table size, for example 9012 when the table holds 12 rows;
			// it is read and the row added under one lock.
			topic.put("topicId", 9000 + server.data().getJSONArray("spaceTopics").size());
			server.data().getJSONArray("spaceTopics").add(topic);
		}
		return topic.getIntValue("topicId");
	}

	/** Lays a list out tall enough to hold all its rows (headers included), as a screen would show them. */
	static void layOut(View list) {
		// An exact 720x20000 size makes every row fit, so the list creates all of them as child
		// views.
		list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
	}

	/** The rows of a RecyclerView, laid out. */
	static List<View> rows(RecyclerView list) {
		// getChildAt sees only attached rows, so the list has to be laid out first.
		layOut(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	/** The texts of a post's rows: the post, then its replies. */
	static List<String> texts(DynamicDetailActivity d) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(((PullRecycleView) d.findViewById(R.id.lv_topic)).getRefreshableView())) {
			TextView content = (TextView) row.findViewById(R.id.tv_topic_content);
			// Rows without a tv_topic_content view are skipped.
			if (content != null) {
				texts.add(content.getText().toString());
			}
		}
		return texts;
	}

	/** The popup window shown last. */
	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits until the activity has started another, and gives its intent. */
	Intent waitForStarted(final Activity from) {
		waitFor("a screen to open", new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the get below both returns it and removes it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(from).getNextStartedActivity();
	}

	/** A space topic or reply in the stand-in's store, or null. */
	static JSONObject topic(int topicId) {
		synchronized (server.data()) {
			// Returns the live row from the store, so callers can remove it; null when no row has
			// that id.
			for (Object o : server.data().getJSONArray("spaceTopics")) {
				if (((JSONObject) o).getIntValue("topicId") == topicId) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/** The row last added to a table of the stand-in's store. */
	static JSONObject lastOf(String table) {
		synchronized (server.data()) {
			JSONArray rows = server.data().getJSONArray(table);
			// On an empty table the index is -1 and the read fails.
			return rows.getJSONObject(rows.size() - 1);
		}
	}

	/** A JPEG as a camera or the gallery leaves it on the device (a name goes under DCIM); gives its path. */
	static String photo(String name) throws Exception {
		return photo(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
	}

	static String photo(File file) throws Exception {
		// Creates DCIM or other parent folders when needed, then writes a 40x30 blue JPEG at
		// quality 90, replacing any file already there.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** The type the stand-in serves a file with: image/jpeg once a JPEG was uploaded under it, image/png before. */
	static String servedType(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Reading the content type sends the request; the connection is closed even if that
			// fails.
			return c.getContentType();
		} finally {
			c.disconnect();
		}
	}
}
