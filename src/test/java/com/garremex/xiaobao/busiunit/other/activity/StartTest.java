/*
 * Drives the app's start under Robolectric: each test enters from the launcher, a tapped push
 * message or a delivered location fix, then checks which activity opens, which API methods the
 * fake server received and which city the application keeps. The tests lean on ScreenTestBase's
 * startApp, build, next, waitFor, waitForRequest and its recording server. waitForRows, the one
 * local helper, waits until a pull-to-refresh list has loaded before the tests read requests or
 * state.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.aboutme.activity.SystemMsgActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** The start: from the launcher into the four tabs, a tapped push message and a location fix. */
public class StartTest extends ScreenTestBase {

	@Test
	public void launcherOpensMainWithTheFirstActivities() {
		final Activity main = startApp();
		assertTrue(main instanceof MainActivity);
		waitForRows(main, R.id.lv_clubact);
		// Only the method names are kept, so a method called twice counts once and the order of
		// calls does not matter.
		Set<String> sent = new HashSet<String>();
		for (Map<String, String> request : server.requests()) {
			sent.add(request.get("method"));
		}
		// Passing the set as the message prints every method sent if the check fails.
		assertTrue(sent.toString(), sent.contains("customer.customer.getCustomerId"));
		assertTrue(sent.contains("customer.common.getRegions"));
		assertTrue(sent.contains("customer.common.getTags"));
		// Either of the two alert methods satisfies the test.
		assertTrue(sent.contains("customer.customer.messageAlert") || sent.contains("customer.customer.customerAlert"));
		// The selected city is only checked through waitFor, so it may be set after the list has
		// loaded; with no location fix delivered in this test, 上海 is expected.
		waitFor("the region", new Callable<Boolean>() {
			public Boolean call() {
				return "上海".equals(((XiaoBaoApp) main.getApplication()).getSelectCity());
			}
		});
	}

	@Test
	public void theSplashClosesWhenMainOpens() {
		// Builds the activity the launcher would open, the splash, from the package's launch
		// intent.
		Activity welcome = build(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// Advances the main looper's clock by two seconds so that tasks the splash posted with a
		// delay up to that long run before next(welcome) looks for the started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(next(welcome) instanceof MainActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void eachTabShowsItsFirstScreenAndBackTwiceQuits() {
		Activity main = startApp();
		main.findViewById(R.id.rb_info).performClick();
		waitForRows(main, R.id.lv_clubinfo);
		main.findViewById(R.id.rb_circle).performClick();
		waitForRows(main, R.id.lv_circle);
		main.findViewById(R.id.rb_aboutme).performClick();
		// Waits until the about-me tab has sent getCustomerInfo, and only then checks that the
		// login layout is shown.
		waitForRequest("customer.customer.getCustomerInfo");
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());

		// A single back press must leave MainActivity open; the second, sent straight after the
		// first, must finish it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void tappedPushMessageOpensTheMessageList() {
		XiaoBaoApp app = (XiaoBaoApp) RuntimeEnvironment.getApplication();
		UMessage message = new UMessage();
		// message_list is the page value the app's click handler must turn into the system message
		// list, as the last assertion checks.
		message.activity = "message_list";
		// Plays the push service: the PushAgent stub hands back the handler the app registered,
		// and openActivity is called on it as if the notification were tapped.
		PushAgent.getInstance(app).getNotificationClickHandler().openActivity(app, message);
		// The handler is expected to start MainActivity; build creates it from that intent, and
		// next(main) must then be SystemMsgActivity.
		Activity main = build(shadowOf(app).getNextStartedActivity());
		assertTrue(main instanceof MainActivity);
		assertTrue(next(main) instanceof SystemMsgActivity);
	}

	@Test
	public void locationFixSetsTheCityAndCoordinatesRequestsSend() {
		XiaoBaoApp app = (XiaoBaoApp) RuntimeEnvironment.getApplication();
		AMapLocation fix = new AMapLocation("lbs");
		// The fix carries the city as 北京市, while the test later expects the selected city 北京
		// without the suffix.
		fix.setCity("北京市");
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		// Delivered before startApp: the stub keeps it as the last known fix and also passes it to
		// any listener already registered, so the app can pick it up either way.
		LocationManagerProxy.getInstance(app).deliverLocation(fix);
		final Activity main = startApp();
		waitForRows(main, R.id.lv_clubact);
		// The coordinates must come back as the strings 39.9 and 116.4 in the parameters of the
		// activity list request.
		Map<String, String> list = waitForRequest("customer.activity.list");
		assertEquals("39.9", list.get("latitude"));
		assertEquals("116.4", list.get("longitude"));
		waitFor("the region", new Callable<Boolean>() {
			public Boolean call() {
				return "北京".equals(((XiaoBaoApp) main.getApplication()).getSelectCity());
			}
		});
	}

	/**
	 * Waits until the pull-to-refresh list with this id has an adapter holding more than three
	 * entries; a missing view or a missing adapter counts as not ready yet. The count is the
	 * adapter's own, so any header or footer entries it wraps are included.
	 */
	private void waitForRows(final Activity main, final int listId) {
		// getResourceEntryName turns the id into its name for the failure message.
		waitFor("rows in " + main.getResources().getResourceEntryName(listId), new Callable<Boolean>() {
			public Boolean call() {
				PullToRefreshAdapterViewBase<?> list = (PullToRefreshAdapterViewBase<?>) main.findViewById(listId);
				Adapter adapter = list == null ? null : ((android.widget.AdapterView<?>) list.getRefreshableView()).getAdapter();
				return adapter != null && adapter.getCount() > 3;
			}
		});
		assertNotNull(main);
	}
}
