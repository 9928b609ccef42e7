/*
 * Tests the topic screen, TopicDetailActivity: its head topic, replies paged 20 at a time,
 * switching the sort order, sharing, the full-screen picture, replying, deleting, and reloading
 * after a login. `open` builds the screen with the extras the circle screen gives it, and `shown`
 * stores the screen and its list, which every helper reads. The adapter shows the head topic at
 * position 0, a reply-count row at position 1 and the replies after it. `stored` reads topics from
 * `server.data()` under its lock and is also used by SendDynamicActivityTest. Changed data is
 * restored in `finally` blocks or removed by `dropLeftReplies`.
 */
package com.garremex.xiaobao.busiunit.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.aboutme.activity.LoginActivity;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;
import com.garremex.xiaobao.busiunit.circle.entity.EditionTopic;
import com.garremex.xiaobao.busiunit.circle.entity.Topic;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.util.share.UmengShareUtil;
import com.garremex.xiaobao.view.PullRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

public class TopicDetailActivityTest extends ScreenTestBase {

	private static final String ME = "13800138000";

	/**
	 * `screen`, `lv` and `list` are set together by `shown`, so helpers work only after `open` or
	 * `shown`.
	 */
	private TopicDetailActivity screen;
	private PullRecycleView lv;
	private RecyclerView list;

	/** The topic screen with the extras CircleDetailActivity gives it. */
	private void open(int editionId, int topicId, int authorId) {
		// Only the id and the author are set; the screen loads the rest itself.
		EditionTopic topic = new EditionTopic();
		topic.topicId = topicId;
		topic.customerId = authorId;
		shown((TopicDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
				.putExtra("editionId", editionId).putExtra("topic", topic)));
	}

	private void shown(TopicDetailActivity activity) {
		screen = activity;
		lv = (PullRecycleView) screen.findViewById(R.id.lv_topic);
		list = lv.getRefreshableView();
	}

	/** The head topic first, then the replies, as the screen holds them. */
	private List<Topic> topics() {
		// Read straight from the adapter. A reply's index here is one less than its adapter
		// position, because the reply-count row has no entry: `topics().get(4)` is drawn at row 5.
		return ((TopicDetailActivity.RecyclerAdapter) list.getAdapter()).topics;
	}

	/** The row at the position, scrolled to and laid out. */
	private View row(int position) {
		waitFor("row " + position, () -> {
			list.scrollToPosition(position);
			return list.findViewHolderForAdapterPosition(position) != null;
		});
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	/** The topic as the stand-in server keeps it, or null. */
	static JSONObject stored(long topicId) {
		// Takes the same lock as the tests that seed data; a null result is what the delete waits
		// poll for.
		synchronized (server.data()) {
			for (Object o : server.data().getJSONArray("editionTopics")) {
				if (((JSONObject) o).getLongValue("topicId") == topicId) {
					return (JSONObject) o;
				}
			}
			return null;
		}
	}

	private void confirmDelete() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
	}

	/** Replies a failed run left behind would reorder the circle for the tests after it. */
	@After
	public void dropLeftReplies() {
		synchronized (server.data()) {
			// Removes only replies to topic 2 with ids from 10000 up, leaving the lower ids, which
			// include seeded replies with fixed ids.
			server.data().getJSONArray("editionTopics").removeIf(o -> ((JSONObject) o).getLongValue("parentId") == 2 && ((JSONObject) o).getLongValue("topicId") >= 10000);
		}
	}

	@Test
	public void showsTheTopicItsRepliesPagesAndBothOrders() {
		EditionListResp circle = new EditionListResp();
		circle.editionId = 1;
		Activity detail = build(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circleTopic", circle));
		RecyclerView topics = ((PullRecycleView) detail.findViewById(R.id.lv_circle_detail)).getRefreshableView();
		// Position 1 is the circle's first topic, since position 0 is the circle's header.
		waitFor("the circle's first topic", () -> topics.findViewHolderForAdapterPosition(1) != null);
		topics.findViewHolderForAdapterPosition(1).itemView.performClick();
		shown((TopicDetailActivity) next(detail));

		// Twenty-two items: the head topic, the reply-count row and page 1's 20 replies.
		waitFor("the topic and 20 replies", () -> list.getAdapter().getItemCount() == 22);
		assertEquals("大家好，新学期家长会定在下周五晚上，请各位家长准时参加~", text(0, R.id.tv_topic_content));
		assertEquals("豆豆妈妈", text(0, R.id.tv_user_name));
		// The topic has 21 replies, one more than page 1 shows.
		assertEquals("21条回复", text(1, R.id.tv_back_num));
		assertEquals("同意！", text(2, R.id.tv_topic_content));

		// The pull up brings page 2 with the 21st reply.
		screen.refreshListener.onPullUpToRefresh(lv);
		waitFor("the 21st reply", () -> list.getAdapter().getItemCount() == 23);
		assertEquals("好的", topics().get(21).content);

		// a pull up that fails leaves the next page 1 to replace the list
		Object kept;
		synchronized (server.data()) {
			// `put` returns the old topic array for restoring; with a string in its place, the
			// page 3 request fails.
			kept = server.data().put("editionTopics", "none");
		}
		try {
			pull(lv, PullToRefreshBase.Mode.PULL_FROM_END);
			waitFor("the failed page 3", () -> !lv.isRefreshing());
		} finally {
			synchronized (server.data()) {
				server.data().put("editionTopics", kept);
			}
		}
		// Switching the order reloads page 1, which replaces the list, so the 21st reply now comes
		// first in 22 items rather than being added to 23.
		row(1).findViewById(R.id.tv_positive).performClick();
		waitFor("the other order from page 1", () -> list.getAdapter().getItemCount() == 22 && "好的".equals(topics().get(1).content));
		assertEquals("最近", text(1, R.id.tv_positive));
		// The other order is sent as sortBy "1".
		assertEquals("1", waitForRequest("customer.community.editionTopicDetail").get("sortBy"));
		assertEquals(1, topics().get(0).topicId);
	}

	@Test
	public void sharesTheTopicAndShowsItsPictureFullScreen() {
		open(1, 1, 1003);
		waitFor("the topic", () -> list.getAdapter().getItemCount() > 1);

		screen.findViewById(R.id.iv_share).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Counts the posted shares beforehand, so a new post can be told apart.
		int before = UmengShareUtil.mController.getPostedShares().size();
		// a tap before the share data has come does nothing, so tap as a user would until it goes
		waitFor("the share", () -> {
			menu.getContentView().findViewById(R.id.btn_first).performClick();
			return UmengShareUtil.mController.getPostedShares().size() > before;
		});
		List<ShareContent> posted = UmengShareUtil.mController.getPostedShares();
		ShareContent share = posted.get(posted.size() - 1);
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
		assertEquals("小宝圈子 · 家长会", share.title);
		// The link is built on the server's url and names topic 1 and the platform.
		assertTrue(share.targetUrl, share.targetUrl.startsWith(server.url()) && share.targetUrl.endsWith("topicId=1&from=weixincircle"));
		assertTrue(!menu.isShowing());

		((GridView) row(0).findViewById(R.id.gv_topic_img)).performItemClick(null, 0, 0);
		IntentForResult big = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BigImageActivity.class.getName(), big.intent.getComponent().getClassName());
		assertEquals(3, big.intent.getIntExtra("imagePreviewType", -1));
		@SuppressWarnings("unchecked")
		List<SpaceImage> images = (List<SpaceImage>) big.intent.getSerializableExtra("imagelist");
		assertEquals(server.url() + "/files/topic/1_0.jpg", images.get(0).photoUrl);
		// Builds the picture screen from the same intent and checks that it shows one picture of
		// one, with no bottom bar.
		Activity picture = build(big.intent);
		assertEquals("1/1", ((TextView) picture.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, picture.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void repliesToTheTopicAndToAReplyThenDeletesThem() {
		loginAs(ME);
		// Topic 2 is by customer 1004 and has two replies.
		open(1, 2, 1004);
		waitFor("the topic and its 2 replies", () -> list.getAdapter().getItemCount() == 4);
		EditText field = (EditText) screen.findViewById(R.id.et_topic_back);

		// Tapping reply on the head row opens the send bar.
		row(0).findViewById(R.id.tv_topic_back).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.send_topic).getVisibility());
		field.setText("我也来说两句");
		// the keyboard's Done action comes with no key event
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		screen.findViewById(R.id.tv_send).performClick();
		// earliest first, so the new reply comes after the two
		Topic mine = topics().get(3);
		assertEquals("我也来说两句", mine.content);
		waitFor("the server's id for the reply", () -> mine.topicId != 0);
		// The reply is stored on the server under topic 2 as its parent.
		assertEquals(2, stored(mine.topicId).getLongValue("parentId"));
		// The reply-count row goes from 2 to 3.
		assertEquals("3条回复", ((TextView) screen.findViewById(R.id.ll_back).findViewById(R.id.tv_back_num)).getText().toString());

		// 乐乐妈妈's reply is the first one
		row(2).findViewById(R.id.tv_topic_content).performClick();
		// Tapping a reply's content turns the next reply into an answer to that reply's author.
		assertEquals("@乐乐妈妈 ", field.getHint().toString());
		field.setText("同意");
		screen.findViewById(R.id.tv_send).performClick();
		Topic answer = topics().get(4);
		waitFor("the server's id for the answer", () -> answer.topicId != 0);
		// 1005 is the author id of the reply being answered.
		assertEquals(1005, stored(answer.topicId).getLongValue("replyCustomerId"));
		waitFor("the answer's row", () -> "回复@乐乐妈妈：同意".equals(text(5, R.id.tv_topic_content)));

		// Deletes the answer first and then the reply: each is the last row when its turn comes,
		// and the list shrinks after each one.
		for (Topic own : new Topic[] { answer, mine }) {
			View delete = row(list.getAdapter().getItemCount() - 1).findViewById(R.id.iv_topic_delete);
			assertEquals(View.VISIBLE, delete.getVisibility());
			delete.performClick();
			confirmDelete();
			waitFor("the reply deleted on the server", () -> stored(own.topicId) == null);
		}
		// Back to the head, the count row and the two original replies.
		assertEquals(4, list.getAdapter().getItemCount());
	}

	@Test
	public void deletingOwnTopicClosesTheScreen() {
		loginAs(ME);
		// Topic 9001 in circle 4 is by customer 1003, the id the AboutMe test checks this phone
		// number logs in as, so its delete button is shown.
		JSONObject topic = JSON.parseObject("{\"topicId\":9001,\"editionId\":4,\"customerId\":1003,\"content\":\"要删掉的话题\",\"createDate\":\"2015-06-01 10:00:00\"}");
		synchronized (server.data()) {
			server.data().getJSONArray("editionTopics").add(topic);
		}
		open(4, 9001, 1003);
		// Two items: the head topic and the reply-count row, with no replies.
		waitFor("the topic", () -> list.getAdapter().getItemCount() == 2);

		row(0).findViewById(R.id.iv_topic_delete).performClick();
		confirmDelete();
		// Deleting the head topic closes the screen, and the topic is gone from the server.
		waitFor("the screen to close", () -> screen.isFinishing());
		assertNull(stored(9001));
	}

	@Test
	public void aReplyIsCutAt140CountedCharacters() {
		open(1, 1, 1003);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 139; i++) {
			text.append('字');
		}
		EditText field = (EditText) screen.findViewById(R.id.et_topic_back);
		// 139 characters plus one emoji token make 140 counted characters, so the second token
		// would be the 141st and is cut.
		field.setText(text + "{微笑}{大笑}");
		assertEquals(text + "{微笑}", field.getText().toString());
	}

	/** Back from the login this screen asked for, the list starts again at page 1, not at the page reached. */
	@Test
	public void afterLoggingInFromTheScreenPage1IsReloaded() {
		open(1, 1, 1003);
		waitFor("the topic and 20 replies", () -> list.getAdapter().getItemCount() == 22);
		// Reaches page 2 first, so the reload after login has something to undo.
		screen.refreshListener.onPullUpToRefresh(lv);
		waitFor("page 2", () -> list.getAdapter().getItemCount() == 23);

		// As a guest, the reply button starts the login screen.
		row(0).findViewById(R.id.tv_topic_back).performClick();
		IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(screen).receiveResult(login.intent, shadowOf(loginAs(ME)).getResultCode(), null);

		// Back to 22 items, which is page 1 on its own.
		waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 22);
		assertEquals(1, topics().get(0).topicId);
		// The reload asks for page 1, sent as the string "1".
		assertEquals("1", waitForRequest("customer.community.editionTopicDetail").get("pageNumber"));
	}
}
