/*
 * Drives the city picker from the main screen. The first test waits for the region lists and the
 * Shanghai list, taps the title city, and builds LocationActivity from the intent that
 * MainActivity started. It then reads the hot and other city grids from RecyclerView rows 1 and 3,
 * taps Beijing, and hands the result back to MainActivity to check the reload request and its
 * rows. The second test uses a short screen where row 3 is not laid out, and checks that a
 * hot-city tap still picks the city.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.entity.OtherLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The title's city opens the city picker; a picked city is saved as the selected city and region and the list reloads for it. */
public class LocationActivityTest extends ScreenTestBase {

	@Before
	public void setUp() {
		freshInstall();
	}

	@Test
	public void pickingACityReloadsTheListForIt() {
		final MainActivity main = (MainActivity) startApp();
		final XiaoBaoApp app = main.mApp;
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubact)).getRefreshableView();
		// the start's own list first, so that its answer cannot land after Beijing's
		waitFor("the regions and Shanghai's activities", new Callable<Boolean>() {
			public Boolean call() {
				// Four hot regions plus more than two adapter entries show that both the region
				// lookup and the first list load have answered.
				return app.getHotLocationList().size() == 4 && list.getAdapter().getCount() > 2;
			}
		});
		TextView city = (TextView) main.findViewById(R.id.tv_title_location);
		assertEquals("上海", city.getText().toString());

		city.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// The result is later delivered under this same request intent, so the code must match
		// what MainActivity expects back.
		assertEquals(5000, pick.requestCode);
		// Pauses MainActivity as a covering screen would, so the later resume follows a real
		// pause.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		LocationActivity location = (LocationActivity) build(pick.intent);
		RecyclerView rcv = (RecyclerView) location.findViewById(R.id.rcv);
		// findViewByPosition returns only rows already laid out; on the default screen both grid
		// rows are bound, while the short-screen test relies on row 3 being null.
		GridView hot = (GridView) rcv.getLayoutManager().findViewByPosition(1).findViewById(R.id.gv);
		GridView other = (GridView) rcv.getLayoutManager().findViewByPosition(3).findViewById(R.id.gv);
		// The names as the tiles show them, so a tile without its name fails here.
		List<String> hotNames = new ArrayList<String>();
		for (int i = 0; i < hot.getChildCount(); i++) {
			hotNames.add(((TextView) hot.getChildAt(i).findViewById(R.id.tv_location)).getText().toString());
		}
		assertEquals(Arrays.asList("上海", "北京", "深圳", "广州"), hotNames);
		// Eight other cities; only the first is checked by name.
		assertEquals(8, other.getAdapter().getCount());
		assertEquals("杭州", ((OtherLocation) other.getAdapter().getItem(0)).name);

		// Looked up by name, so the tap follows the order the tiles actually show.
		int beijing = hotNames.indexOf("北京");
		hot.performItemClick(hot.getChildAt(beijing), beijing, hot.getAdapter().getItemId(beijing));
		// Runs main-looper tasks due within the next 300 ms of simulated time, which must include
		// the picker finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(location.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
		assertEquals("北京", app.getSelectCity());
		// Region 2 is the value expected as the region parameter of the reload checked below.
		assertEquals(2, app.getRegion());

		// Marks the request count, so only the reload caused by the result is read afterwards.
		final int mark = server.requests().size();
		// Delivers RESULT_OK under the original request and then resumes MainActivity, as
		// returning from the picker would.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		waitFor("Beijing's activities", new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = list.getAdapter();
				// Beijing's list is recognised by four adapter entries with the expected title at
				// index 1, which a Shanghai answer would not match.
				return requestSince(mark, "customer.activity.list") != null && a.getCount() == 4
						&& "长城脚下写生".equals(((ActListResp) a.getItem(1)).title);
			}
		});
		assertEquals("2", requestSince(mark, "customer.activity.list").get("region"));
		assertEquals("科技馆探索日", ((ActListResp) list.getAdapter().getItem(2)).title);
		assertEquals("北京", city.getText().toString());
	}

	/** On a short screen the other cities' row is not bound yet when a hot city is tapped. */
	@Test
	@Config(qualifiers = "w360dp-h240dp")
	public void aHotCityTappedOnAShortScreenIsPicked() {
		final MainActivity main = (MainActivity) startApp();
		final XiaoBaoApp app = main.mApp;
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubact)).getRefreshableView();
		waitFor("the regions and Shanghai's activities", new Callable<Boolean>() {
			public Boolean call() {
				return app.getHotLocationList().size() == 4 && list.getAdapter().getCount() > 2;
			}
		});
		LocationActivity location = (LocationActivity) build(new Intent(app, LocationActivity.class));
		RecyclerView rcv = (RecyclerView) location.findViewById(R.id.rcv);
		// A null view here confirms that the other cities' row is not bound, which is the case
		// this test is for.
		assertNull(rcv.getLayoutManager().findViewByPosition(3));
		GridView hot = (GridView) rcv.getLayoutManager().findViewByPosition(1).findViewById(R.id.gv);
		assertEquals("北京", ((TextView) hot.getChildAt(1).findViewById(R.id.tv_location)).getText().toString());
		hot.performItemClick(hot.getChildAt(1), 1, hot.getAdapter().getItemId(1));
		// The same 300 ms wait as the first test, after which the picker must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(location.isFinishing());
		assertEquals("北京", app.getSelectCity());
	}
}
