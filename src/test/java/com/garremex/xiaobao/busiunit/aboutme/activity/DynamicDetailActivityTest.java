/*
 * Checks a space post's detail screen: its reply list, replying to the post or to a reply,
 * deleting your own reply and then the post, opening a picture, sorting after the last page, and
 * reloading page 1 after logging in again. Topics are seeded with addTopic, and lastOf and topic
 * show what the server stored. Rows are read through texts and rows. Every screen except the first
 * is opened with open, which waits for more than one adapter item so that row assertions run only
 * after the first answer.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceImage;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceReplyResp;
import com.garremex.xiaobao.busiunit.other.activity.BigImageActivity;
import com.garremex.xiaobao.view.PullRecycleView;

public class DynamicDetailActivityTest extends SpaceTestBase {
	/**
	 * Body of post 500 in the server's data; the tests expect it as the first text of the list.
	 */
	static final String POST = "今天学习了 colors 主题，孩子们表现都很棒！";

	@Test
	public void aPostFromTheHomeShowsItsRepliesAndTakesOne() {
		SpaceDetailActivity a = openSpace(1, 1);
		// Builds the first home row with getView and clicks its reply area, which starts
		// DynamicDetailActivity for that post.
		a.adapter.getView(0, null, null).findViewById(R.id.ll_reply).performClick();
		final DynamicDetailActivity d = (DynamicDetailActivity) next(a);
		waitFor("the post and its replies", new Callable<Boolean>() {
			public Boolean call() {
				// Four texts are the post and its three replies, matching the 3条回复 count checked
				// below.
				return texts(d).size() == 4;
			}
		});
		assertEquals(Arrays.asList(POST, "孩子回家一直在唱颜色歌", "拍得真好", "回复@豆豆妈妈：谢谢家长支持~"), texts(d));
		// Row 0 is the post and row 1 holds the reply count and the sort toggle tv_positive;
		// replies start at row 2.
		assertEquals("3条回复", ((TextView) rows(list(d)).get(1).findViewById(R.id.tv_back_num)).getText().toString());

		rows(list(d)).get(0).findViewById(R.id.tv_topic_back).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.send_topic).getVisibility());
		((EditText) d.findViewById(R.id.et_topic_back)).setText("明天继续加油");
		d.findViewById(R.id.tv_send).performClick();
		// The reply shows at once as the fifth text, before the server has it; the wait that
		// follows checks the stored copy.
		assertEquals("明天继续加油", texts(d).get(4));
		waitFor("the reply on the server", new Callable<Boolean>() {
			public Boolean call() {
				return "明天继续加油".equals(lastOf("spaceTopics").getString("content"));
			}
		});
		// A reply to the post is stored with parentId set to the post's id, 500.
		assertEquals(500, lastOf("spaceTopics").getIntValue("parentId"));
	}

	@Test
	public void replyingToAReplyNamesItsAuthor() {
		final DynamicDetailActivity d = open(500, 1);
		// Row 3 is the second reply; clicking a reply's content starts a reply to its author,
		// named in the input's hint.
		rows(list(d)).get(3).findViewById(R.id.tv_topic_content).performClick();
		assertEquals("@小雨爸爸 ", ((EditText) d.findViewById(R.id.et_topic_back)).getHint().toString());
		((EditText) d.findViewById(R.id.et_topic_back)).setText("同感");
		// the keyboard's done key brings no key event
		((EditText) d.findViewById(R.id.et_topic_back)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		d.findViewById(R.id.tv_send).performClick();
		// The author's name is shown before the text, while the server stores only 同感 and names
		// the author by replyCustomerId 1004.
		assertEquals("回复@小雨爸爸：同感", texts(d).get(4));
		waitFor("the reply on the server", new Callable<Boolean>() {
			public Boolean call() {
				return "同感".equals(lastOf("spaceTopics").getString("content"));
			}
		});
		assertEquals(1004, lastOf("spaceTopics").getIntValue("replyCustomerId"));
	}

	@Test
	public void oneDeletesOwnReplyAndThenThePost() {
		// A parent of 0 seeds a post and the post's id seeds a reply to it; both are written by
		// ME, so their delete icons show.
		final int post = addTopic(1, 0, ME, "周末去公园吗", 10);
		final int reply = addTopic(1, post, ME, "我先报个名", 5);
		final DynamicDetailActivity d = open(post, 1);
		assertEquals(Arrays.asList("周末去公园吗", "我先报个名"), texts(d));
		// Row 2 is the first reply, after the post row and the header row.
		View row = rows(list(d)).get(2);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_topic_delete).getVisibility());
		row.findViewById(R.id.iv_topic_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
		// The reply leaves the list before the server drops it, which the wait below confirms.
		assertEquals(Arrays.asList("周末去公园吗"), texts(d));
		waitFor("the server to drop the reply", new Callable<Boolean>() {
			public Boolean call() {
				return topic(reply) == null;
			}
		});

		rows(list(d)).get(0).findViewById(R.id.iv_topic_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
		// Deleting the post finishes the screen with RESULT_OK instead of updating the list.
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		waitFor("the server to drop the post", new Callable<Boolean>() {
			public Boolean call() {
				return topic(post) == null;
			}
		});
	}

	@Test
	public void aPictureOfThePostOpensFullScreen() {
		DynamicDetailActivity d = open(500, 1);
		GridView pictures = (GridView) rows(list(d)).get(0).findViewById(R.id.gv_topic_img);
		assertEquals(3, pictures.getAdapter().getCount());
		// Position 1 is the second of three pictures; BigImageActivity gets the whole list, that
		// index and preview type 3.
		pictures.performItemClick(null, 1, 1);
		Intent big = shadowOf(d).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(3, big.getIntExtra("imagePreviewType", 0));
		assertEquals(1, big.getIntExtra("imageSelectPosition", -1));
		assertEquals(3, ((ArrayList<SpaceImage>) big.getSerializableExtra("imagelist")).size());
	}

	@Test
	public void sortingAfterTheLastPageShowsTheLatestFirst() {
		final DynamicDetailActivity d = open(500, 1);
		// Calls the pull-up listener directly, as a pull from the end would; with only three
		// replies there is no further page, so the app shows the toast awaited below.
		d.refreshListener.onPullUpToRefresh(null);
		waitFor("no more replies", new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多内容".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Tapping the toggle reverses the replies to latest first and relabels it 最近.
		rows(list(d)).get(1).findViewById(R.id.tv_positive).performClick();
		waitFor("the latest reply first", new Callable<Boolean>() {
			public Boolean call() {
				return texts(d).equals(Arrays.asList(POST, "回复@豆豆妈妈：谢谢家长支持~", "拍得真好", "孩子回家一直在唱颜色歌"));
			}
		});
		assertEquals("最近", ((TextView) rows(list(d)).get(1).findViewById(R.id.tv_positive)).getText().toString());
	}

	@Test
	public void loggingInAgainFromThePostReloadsItsFirstPage() {
		// One post with 21 replies makes two pages: after page 2 there are 22 texts, and after the
		// reload there are 21, the post plus page one's 20 replies.
		final int post = addTopic(1, 0, 1004, "本周作业汇总", 60);
		for (int i = 1; i <= 21; i++) {
			addTopic(1, post, 1005, "第" + i + "份作业", 60 - i);
		}
		final DynamicDetailActivity d = open(post, 1);
		d.refreshListener.onPullUpToRefresh(null);
		waitFor("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return texts(d).size() == 22;
			}
		});
		d.refreshListener.onPullUpToRefresh(null);
		waitFor("no more replies", new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多内容".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((XiaoBaoApp) RuntimeEnvironment.getApplication()).saveSessionId("");
		rows(list(d)).get(0).findViewById(R.id.tv_topic_back).performClick();
		Intent login = shadowOf(d).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		loginAs("13800138000");
		// Counts the requests before the result arrives, so requests().get(sent) below is the
		// first request the reload sends.
		final int sent = server.requests().size();
		shadowOf(d).receiveResult(login, Activity.RESULT_OK, null);
		waitFor("page 1 again", new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed, since the list had 21 texts before the last page and
				// only a new request proves a fresh load.
				return server.requests().size() > sent && texts(d).size() == 21;
			}
		});
		Map<String, String> reload = server.requests().get(sent);
		assertEquals("1", reload.get("pageNumber"));
		assertEquals("本周作业汇总", texts(d).get(0));
	}

	/**
	 * Builds DynamicDetailActivity from a SpaceReplyResp that holds only the topic id, in space 1
	 * with the given status, and returns once the adapter holds the post row and at least one
	 * more.
	 */
	private DynamicDetailActivity open(int topicId, int status) {
		SpaceReplyResp topic = new SpaceReplyResp();
		topic.topicId = topicId;
		final DynamicDetailActivity d = (DynamicDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(),
				DynamicDetailActivity.class).putExtra("topic", topic).putExtra("spaceId", 1).putExtra("status", status));
		waitFor("the post", new Callable<Boolean>() {
			public Boolean call() {
				return list(d).getAdapter().getItemCount() > 1;
			}
		});
		return d;
	}

	/**
	 * Replies live in a RecyclerView inside PullRecycleView, so counts come from getItemCount
	 * rather than a ListAdapter.
	 */
	private static android.support.v7.widget.RecyclerView list(DynamicDetailActivity d) {
		return ((PullRecycleView) d.findViewById(R.id.lv_topic)).getRefreshableView();
	}
}
