/*
 * Tests that a space's diary list, opened from the home, loads 20 diaries a page. The test pulls
 * from the end to fetch page 2, which holds a single diary, and checks that the list then allows
 * only a pull from the start. A pull from the start brings back page 1.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.widget.ListView;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SpaceDiaryActivityTest extends SpaceTestBase {

	@Test
	public void diariesFromTheHomeComeTwentyAPage() {
		SpaceDetailActivity a = openSpace(1, 1);
		// The home's header rows, which hold diary_layout, must be laid out before the click can
		// reach them.
		layOut(a.findViewById(R.id.pullrecycle_vertical));
		a.findViewById(R.id.diary_layout).performClick();
		final SpaceDiaryActivity diaries = (SpaceDiaryActivity) next(a);
		final PullToRefreshListView pull = (PullToRefreshListView) diaries.findViewById(R.id.pull_view);
		final ListView list = pull.getRefreshableView();
		waitFor("page 1", new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == 20;
			}
		});
		// The first diary row sits after the header rows, so its position is the header count.
		TextView title = (TextView) row(list, list.getHeaderViewsCount()).findViewById(R.id.title);
		assertEquals("第21周课堂日记", title.getText().toString());
		// BOTH is the list's mode while more pages remain.
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());

		// A pull from the end: the list's current mode is then PULL_FROM_END.
		pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// onRefresh reads the list's current mode to decide whether to load the next page or
		// reload the first.
		diaries.refreshListener.onRefresh(pull);
		waitFor("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == 21;
			}
		});
		// With page 2 holding only one diary there are no more pages, so pulling from the end is
		// switched off.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
		diaries.refreshListener.onRefresh(pull);
		waitFor("page 1 again", new Callable<Boolean>() {
			public Boolean call() {
				return items(list) == 20;
			}
		});
	}

	/**
	 * Counts only the data rows: an adapter count of 22 with one header and one footer gives 20.
	 */
	static int items(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
