/*
 * Robolectric tests for a space's home: opening it from the me tab, paging and refreshing topics,
 * a pull that fails, inline replies, deleting posts, posting text with pictures, and the limits of
 * a closed space. Topics come from the store's "spaceTopics" table. Request checks take the size
 * of server.requests() just before an action, then look only at requests sent after that index, so
 * earlier loads are never matched. Screens opened from the home are reached with next or build,
 * and results are fed back with receiveResult.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceReplyResp;
import com.garremex.xiaobao.busiunit.circle.activity.SendDynamicActivity;
import com.garremex.xiaobao.busiunit.other.activity.AlbumActivity;
import com.garremex.xiaobao.busiunit.other.entity.ImageItem;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.PullRecycleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SpaceDetailActivityTest extends SpaceTestBase {
	/**
	 * The method name of the space detail request, used to pick it out of the recorded requests.
	 */
	static final String SPACE = "customer.teamSpace.teamSpaceDetail";

	@Test
	public void homeFromTheMeTabShowsTheSpaceAndPagesItsTopics() throws Exception {
		final Activity main = startApp();
		((RadioGroup) main.findViewById(R.id.rb_bar)).check(R.id.rb_aboutme);
		waitFor("my spaces", new Callable<Boolean>() {
			public Boolean call() {
				View pull = main.findViewById(R.id.pull_view);
				return pull != null && ((PullToRefreshListView) pull).getRefreshableView().getAdapter().getCount() > 4;
			}
		});
		ListView spaces = ((PullToRefreshListView) main.findViewById(R.id.pull_view)).getRefreshableView();
		spaces.performItemClick(null, 2, 0);
		final SpaceDetailActivity a = (SpaceDetailActivity) next(main);
		waitFor("the space's topics", new Callable<Boolean>() {
			public Boolean call() {
				return !a.teamSpaceTopicList.isEmpty();
			}
		});
		// The title and counts (21 diaries, 8 pictures, 5 members) and the 5 topics of page 1 all
		// come from space 1 in the store.
		assertEquals("小海豚英语一班", a.title.getText().toString());
		assertEquals(Arrays.asList("21", "8", "5"), Arrays.asList(a.diaryNum.getText().toString(),
				a.pictureNum.getText().toString(), a.memberNum.getText().toString()));
		assertEquals(5, a.teamSpaceTopicList.size());
		View first = a.adapter.getView(0, null, null);
		assertEquals("今天学习了 colors 主题，孩子们表现都很棒！", ((TextView) first.findViewById(R.id.tv_topic_content)).getText().toString());
		assertEquals("3人已回复", ((TextView) first.findViewById(R.id.tv_reply)).getText().toString());

		// A pull up appends page 2, taking the list from 5 to 7.
		a.refreshListener.onPullUpToRefresh(null);
		waitFor("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return a.teamSpaceTopicList.size() == 7;
			}
		});
		// a second on, the refresh asks for the topics up to now, not up to the first load
		Thread.sleep(1000);
		// The time is taken after the pause, so a queryDate at or after it proves the refresh used
		// a fresh time; the two values are compared as strings.
		String pulled = DateUtil.getCurrentTime();
		int sent = server.requests().size();
		// A pull down replaces the list with page 1 again, taking it from 7 back to 5.
		a.refreshListener.onPullDownToRefresh(null);
		waitFor("page 1 again", new Callable<Boolean>() {
			public Boolean call() {
				return a.teamSpaceTopicList.size() == 5;
			}
		});
		assertTrue(requestSince(sent, SPACE).get("queryDate").compareTo(pulled) >= 0);
	}

	@Test
	public void aPullThatFailsStopsSpinning() {
		final SpaceDetailActivity a = openSpace(1, 1);
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pullrecycle_vertical);
		final int sent = server.requests().size();
		// The pull, the wait for its request and the cancel all run while holding the store's
		// monitor.
		synchronized (server.data()) {
			pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
			waitFor("the refresh sent", new Callable<Boolean>() {
				public Boolean call() {
					return requestSince(sent, SPACE) != null;
				}
			});
			// the call ends unanswered, as on a timeout
			a.cancleRequst(URLUtil.ID_GET_TEAM_SPACE_DETAIL);
		}
		// Once the request is cancelled, the list must leave its refreshing state without any
		// reply.
		waitFor("the spinner to stop", new Callable<Boolean>() {
			public Boolean call() {
				return !list.isRefreshing();
			}
		});
	}

	@Test
	public void anInlineReplyIsPostedAndOpensThePost() {
		SpaceDetailActivity a = openSpace(1, 1);
		// The reply link on row 0 shows the send_topic bar with its text box.
		a.adapter.getView(0, null, null).findViewById(R.id.tv_topic_reply).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.send_topic).getVisibility());
		((EditText) a.findViewById(R.id.et_topic)).setText("好棒的课堂");
		a.findViewById(R.id.tv_send).performClick();
		// Sending both stores the reply and opens the post it answers, which is topic 500.
		Intent post = waitForStarted(a);
		assertEquals(DynamicDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(500, ((SpaceReplyResp) post.getSerializableExtra("topic")).topicId);
		JSONObject reply = lastOf("spaceTopics");
		// The reply is the last row of "spaceTopics": parentId 500, posted by ME, with the typed
		// text; the values are read as longs, so the expected list uses long values.
		assertEquals(Arrays.asList(500L, (long) ME, "好棒的课堂"), Arrays.asList(reply.getLongValue("parentId"), reply.getLongValue("customerId"), reply.getString("content")));

		final DynamicDetailActivity d = (DynamicDetailActivity) build(post);
		waitFor("the post with the reply", new Callable<Boolean>() {
			public Boolean call() {
				return texts(d).contains("好棒的课堂");
			}
		});
	}

	@Test
	public void oneDeletesOwnPost() {
		// Created one minute ago, the post is newer than the rest, so it becomes row 0 of the
		// list.
		final int mine = addTopic(1, 0, ME, "这条要删掉", 1);
		final SpaceDetailActivity a = openSpace(1, 1);
		assertEquals(mine, a.teamSpaceTopicList.get(0).topicId);
		View row = a.adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_topic_delete).getVisibility());
		// The delete icon is shown only on the viewer's own post; row 1 belongs to someone else.
		assertEquals(View.GONE, a.adapter.getView(1, null, null).findViewById(R.id.iv_topic_delete).getVisibility());
		row.findViewById(R.id.iv_topic_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
		// Topic 500 is row 0 straight after confirming, with no wait, so the list drops the post
		// before the server answers.
		assertEquals(500, a.teamSpaceTopicList.get(0).topicId);
		waitFor("the server to drop the post", new Callable<Boolean>() {
			public Boolean call() {
				return topic(mine) == null;
			}
		});
		// A refresh afterwards must show page 1 without the post: 5 topics with 500 first.
		a.refreshListener.onPullDownToRefresh(null);
		waitFor("page 1 without the post", new Callable<Boolean>() {
			public Boolean call() {
				return a.teamSpaceTopicList.size() == 5 && a.teamSpaceTopicList.get(0).topicId == 500;
			}
		});
	}

	@Test
	public void aDeleteTheServerRefusesIsShown() {
		final int mine = addTopic(1, 0, ME, "别处已删除", 1);
		SpaceDetailActivity a = openSpace(1, 1);
		synchronized (server.data()) {
			// The post is removed from the store after the home has loaded, so the delete asks for
			// a topic the server no longer has.
			server.data().getJSONArray("spaceTopics").remove(topic(mine));
		}
		a.adapter.getView(0, null, null).findViewById(R.id.iv_topic_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_submit).performClick();
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				// The server's refusal message reaches the user as a toast.
				return "动态或回复不存在".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void postingTextAndPicturesToTheSpaceShowsTheNewPost() throws Exception {
		final SpaceDetailActivity a = openSpace(1, 1);
		a.findViewById(R.id.btn_add).performClick();
		Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
		// sendType 1 opens the post composer for a space.
		assertEquals(1, open.getIntExtra("sendType", 0));
		final SendDynamicActivity send = (SendDynamicActivity) build(open);
		// The recycler is laid out first so that its rows are attached before the composer's views
		// are used.
		rows((RecyclerView) send.findViewById(R.id.rcv));
		((EditText) send.findViewById(R.id.et_send_content)).setText("六一汇演彩排");
		send.findViewById(R.id.iv_photo).performClick();
		Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), gallery.getComponent().getClassName());
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			ImageItem item = new ImageItem();
			item.imagePath = "file://" + photo(name);
			picked.add(item);
		}
		shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagelist", picked));
		// Sending posts the text and uploads both pictures; the composer finishes with RESULT_OK
		// once all of it is done.
		send.findViewById(R.id.iv_send).performClick();
		waitFor("the post and its uploads", new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// Handing RESULT_OK to the home makes it reload, putting the new post on top.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
		waitFor("the new post on top", new Callable<Boolean>() {
			public Boolean call() {
				return "六一汇演彩排".equals(a.teamSpaceTopicList.get(0).content);
			}
		});
		// imageUrls is a comma-separated list: two picked pictures give two URLs, each served as a
		// JPEG.
		String[] urls = a.teamSpaceTopicList.get(0).imageUrls.split(",");
		assertEquals(2, urls.length);
		for (String url : urls) {
			assertEquals("image/jpeg", servedType(url));
		}
		// The picture count goes from 8 to 10 with the two new pictures.
		assertEquals("10", a.pictureNum.getText().toString());
	}

	@Test
	public void aClosedSpaceOffersNoAddReplyOrDelete() {
		// Space 2 with status 0 is closed: there is no add button, no reply link and no delete
		// icon.
		SpaceDetailActivity a = openSpace(2, 0);
		assertEquals(View.GONE, a.findViewById(R.id.btn_add).getVisibility());
		View row = a.adapter.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.tv_topic_reply).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_topic_delete).getVisibility());

		layOut(a.findViewById(R.id.pullrecycle_vertical));
		a.findViewById(R.id.photo_layout).performClick();
		// The album of a closed space has no add button either, and tapping a photo opens a
		// preview of type 3 instead of 2.
		final SpaceAlbumActivity album = (SpaceAlbumActivity) next(a);
		assertEquals(View.GONE, album.findViewById(R.id.btn_add).getVisibility());
		final GridView photos = ((PullToRefreshGridView) album.findViewById(R.id.gv_space_album)).getRefreshableView();
		waitFor("the album", new Callable<Boolean>() {
			public Boolean call() {
				return photos.getAdapter().getCount() == 2;
			}
		});
		photos.performItemClick(null, 0, 0);
		assertEquals(3, shadowOf(album).getNextStartedActivity().getIntExtra("imagePreviewType", 0));

		// The row built earlier still opens the post through ll_reply.
		row.findViewById(R.id.ll_reply).performClick();
		final DynamicDetailActivity d = (DynamicDetailActivity) next(a);
		waitFor("the post", new Callable<Boolean>() {
			public Boolean call() {
				return texts(d).contains("最后一节课的作品展");
			}
		});
		// Row 0 of the post screen is the post itself, and it shows neither back nor delete.
		View head = rows(((PullRecycleView) d.findViewById(R.id.lv_topic)).getRefreshableView()).get(0);
		assertEquals(View.GONE, head.findViewById(R.id.tv_topic_back).getVisibility());
		assertEquals(View.GONE, head.findViewById(R.id.iv_topic_delete).getVisibility());
		// Row 2 is the viewer's own reply, which still has no delete icon in a closed space.
		View myReply = rows(((PullRecycleView) d.findViewById(R.id.lv_topic)).getRefreshableView()).get(2);
		assertEquals("老师辛苦了", ((TextView) myReply.findViewById(R.id.tv_topic_content)).getText().toString());
		assertEquals(View.GONE, myReply.findViewById(R.id.iv_topic_delete).getVisibility());
	}
}
