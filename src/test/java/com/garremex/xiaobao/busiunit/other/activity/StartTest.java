package com.garremex.xiaobao.busiunit.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class StartTest extends ScreenTestBase {

	@Test
	public void launcherOpensMainWithTheFirstActivities() {
		final Activity main = startApp();
		assertTrue(main instanceof MainActivity);
		waitFor("the activity list", new Callable<Boolean>() {
			public Boolean call() {
				View list = main.findViewById(R.id.lv_clubact);
				return list != null && ((PullToRefreshListView) list).getRefreshableView().getAdapter().getCount() > 2;
			}
		});
	}
}
