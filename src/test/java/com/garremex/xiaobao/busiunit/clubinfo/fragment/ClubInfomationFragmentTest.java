/*
 * Covers the news tab's list: paging by pull-up and pull-down, surviving a tab switch, restoring
 * the list after the application's in-memory copy is cleared, and opening the right detail screen
 * for each item type. openNewsTab stores the main activity and list view in fields that rows,
 * waitForRows and openFirst read. It must therefore run first in every test, and calling it again
 * replaces both fields. Request checks go through server.requests(), either collecting every
 * customer.news.list page number in order or scanning for a detail request after a given index.
 */
package com.garremex.xiaobao.busiunit.clubinfo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.clubinfo.activity.InfomationDetailActivity;
import com.garremex.xiaobao.busiunit.clubinfo.activity.InfomationSpartaDetailActivity;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ClubInfomationFragmentTest extends ScreenTestBase {

	/**
	 * Set by openNewsTab and null until it runs; the helpers below read it.
	 */
	private Activity main;
	private ListView list;

	/** Starts the app and taps the news tab's radio button. */
	private ClubInfomationFragment openNewsTab() {
		main = startApp();
		main.findViewById(R.id.rb_info).performClick();
		ShadowLooper.idleMainLooper();
		list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubinfo)).getRefreshableView();
		return (ClubInfomationFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	private int rows() {
		// A missing adapter counts as zero rows, so waitForRows can poll before the list is set
		// up. Header and footer views are subtracted from the count.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private void waitForRows(final int n) {
		waitFor(n + " news rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows() == n;
			}
		});
	}

	private List<String> pagesAsked() {
		List<String> pages = new ArrayList<String>();
		// Keeps the order in which the server received the requests, so the last entries belong to
		// the most recent pulls.
		for (Map<String, String> r : server.requests())
			if ("customer.news.list".equals(r.get("method")))
				pages.add(r.get("pageNumber"));
		return pages;
	}

	@Test
	public void pullUpPagesOnAndPullDownRefreshesTheFirstPage() {
		ClubInfomationFragment news = openNewsTab();
		PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.lv_clubinfo);
		waitForRows(20);
		// getHeaderViewsCount() is the adapter index of the first news row, whatever headers the
		// list adds.
		assertEquals("寒假亲子活动指南", ((InfoListResp) list.getAdapter().getItem(list.getHeaderViewsCount())).title);

		news.refreshListener.onPullUpToRefresh(lv);
		waitForRows(21);

		// Clears earlier toasts so the one awaited below can only come from this pull, not from an
		// earlier toast with the same text.
		ShadowToast.reset();
		news.refreshListener.onPullUpToRefresh(lv);
		waitFor("the empty page's toast", new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多内容".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The empty third page adds nothing and leaves the 21 rows in place.
		assertEquals(21, rows());

		news.refreshListener.onPullDownToRefresh(lv);
		waitForRows(20);
		List<String> pages = pagesAsked();
		// Only the last four are compared, so requests made before this sequence do not matter.
		// The expected order is page 1, page 2, the empty page 3, then page 1 again.
		assertEquals("[1, 2, 3, 1]", pages.subList(pages.size() - 4, pages.size()).toString());
	}

	@Test
	public void pagingStillShowsAfterLeavingTheTabAndComingBack() {
		ClubInfomationFragment news = openNewsTab();
		waitForRows(20);
		// Switches to the activity tab and back, so the pull-up below runs on the fragment after
		// it has been shown again.
		main.findViewById(R.id.rb_act).performClick();
		main.findViewById(R.id.rb_info).performClick();
		ShadowLooper.idleMainLooper();
		PullToRefreshListView lv = (PullToRefreshListView) main.findViewById(R.id.lv_clubinfo);
		// Re-read so that rows() counts the list view now on screen.
		list = lv.getRefreshableView();

		news.refreshListener.onPullUpToRefresh(lv);
		waitForRows(21);
	}

	@Test
	public void theListIsKeptForTheNextStart() throws Exception {
		openNewsTab();
		waitForRows(20);
		// a new process: the application object has no list in memory
		Field cached = XiaoBaoApp.class.getDeclaredField("infoListResps");
		cached.setAccessible(true);
		cached.set(RuntimeEnvironment.getApplication(), null);
		// The page count before reopening; an equal count afterwards shows that no news list page
		// was fetched to fill the 20 rows.
		int asked = pagesAsked().size();

		openNewsTab();
		assertEquals(20, rows());
		assertEquals("寒假亲子活动指南", ((InfoListResp) list.getAdapter().getItem(list.getHeaderViewsCount())).title);
		assertEquals(asked, pagesAsked().size());
	}

	/** Taps the first row of the given type (2 or other) and opens the screen it starts. */
	private Activity openFirst(boolean sparta) {
		// Starts after the headers so that only data rows are considered.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof InfoListResp && (((InfoListResp) item).type == 2) == sparta) {
				list.performItemClick(list, i, i);
				// The started intent must carry the same item in its "clubInfo" extra, matched by
				// newsId.
				Intent started = shadowOf(main).getNextStartedActivity();
				assertEquals(((InfoListResp) item).newsId, ((InfoListResp) started.getSerializableExtra("clubInfo")).newsId);
				// Builds the screen from that intent, so its web page and detail request really
				// happen.
				return build(started);
			}
		}
		// Reached only when no row of the requested type is present.
		throw new AssertionError("no news of that type");
	}

	/** Waits for a customer.news.detail request for newsId among those after the first {@code since}. */
	private void waitForDetailRequest(final String newsId, final int since) {
		waitFor("customer.news.detail of " + newsId, new Callable<Boolean>() {
			public Boolean call() {
				List<Map<String, String>> requests = server.requests();
				// Scans only from index since onward, so a detail request made by an earlier open
				// cannot satisfy the wait.
				for (Map<String, String> r : requests.subList(since, requests.size()))
					if ("customer.news.detail".equals(r.get("method")) && newsId.equals(r.get("newsId")))
						return true;
				return false;
			}
		});
	}

	@Test
	public void anItemOpensItsDetailByTypeWithItsPageAndAsksForItsShareData() {
		openNewsTab();
		waitForRows(20);

		// Marks the request count before opening, so the wait below needs a detail request made by
		// this screen.
		int since = server.requests().size();
		Activity sparta = openFirst(true);
		assertEquals(InfomationSpartaDetailActivity.class, sparta.getClass());
		assertEquals(server.url() + "/customer/nav?action=news&newsId=5",
				shadowOf((WebView) sparta.findViewById(R.id.web_detail)).getLastLoadedUrl());
		waitForDetailRequest("5", since);

		since = server.requests().size();
		Activity detail = openFirst(false);
		assertEquals(InfomationDetailActivity.class, detail.getClass());
		assertEquals(server.url() + "/customer/nav?action=news&newsId=1",
				shadowOf((WebView) detail.findViewById(R.id.web_detail)).getLastLoadedUrl());
		waitForDetailRequest("1", since);
	}
}
