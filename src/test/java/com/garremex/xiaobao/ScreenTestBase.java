/*
 * Base for Robolectric tests that drive real screens against a local StubServer. The static block
 * starts the server once per JVM and publishes its URL; build launches activities while holding
 * the server's data lock; waitFor and its helpers pump the main looper until answers from OkHttp
 * threads have been handled; loginAs, pull, freshInstall and forgetLogin put the app in known
 * states. Tests inspect what the app sent through server.requests(), oldest first.
 */
package com.garremex.xiaobao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.aboutme.activity.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.garremex.xiaobao.app.XiaoBaoApp;

import stubserver.StubServer;

/**
 * Shared by the screens' tests: the stand-in server on this machine (the app reaches it through
 * the system property xiaobao.server), the start from the manifest's launcher, and waiting on
 * the main looper until an answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * Static, so one server serves every test class loaded in the JVM.
	 */
	protected static final StubServer server;
	static {
		// the pom gives the port, so that a class loaded before this one (URLUtil) sees it too
		server = StubServer.start(java.net.URI.create(System.getProperty("xiaobao.server", "http://127.0.0.1:0")).getPort());
		// The bound URL, with the real port, replaces the property, so code reading xiaobao.server
		// afterwards reaches this server; with no property the port is 0 and the system picks a
		// free one.
		System.setProperty("xiaobao.server", server.url());
	}

	/** Starts the app as Android does: the launcher intent, then the welcome countdown. */
	protected Activity startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest has no launcher", launch);
		Activity welcome = build(launch);
		// Two seconds of main-looper time let the welcome screen's countdown fire and start the
		// next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(welcome);
	}

	/** Opens the activity that {@code from} started last, as Android would. */
	protected Activity next(Activity from) {
		// The shadow consumes the intent it returns, so each started activity is opened at most
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return build(intent);
	}

	protected Activity build(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// On a device the first frame is laid out before any answer is handled (launch and resume run in one
			// message); Robolectric idles between the steps, so the stand-in holds its answers until the screen is set up.
			synchronized (server.data()) {
				// setup runs the activity through create, start, post-create, resume and visible.
				return Robolectric.buildActivity(type, intent).setup().get();
			}
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test as an assertion rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
	protected void waitFor(String what, Callable<Boolean> condition) {
		// A 10-second budget measured on the wall clock.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// Idling first runs callbacks already posted, so a condition already met returns
				// without sleeping.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the server has answered the given method, and gives the request's parameters. */
	protected Map<String, String> waitForRequest(final String method) {
		// A one-element array, because the anonymous Callable can capture only final locals but
		// must hand back what it found.
		final Map<String, String>[] found = new Map[1];
		waitFor(method, new Callable<Boolean>() {
			public Boolean call() {
				List<Map<String, String>> requests = server.requests();
				// Newest first, so a method sent several times gives its latest request, which may
				// predate the current step; requestSince limits the search to later ones.
				for (int i = requests.size() - 1; i >= 0; i--) {
					if (method.equals(requests.get(i).get("method"))) {
						found[0] = requests.get(i);
						return true;
					}
				}
				return false;
			}
		});
		// A further 300 ms of main-looper time lets the app handle the answer to that request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return found[0];
	}

	/** Logs in through LoginActivity with the code the stand-in texted to the phone; gives the finished screen. */
	protected Activity loginAs(String phone) {
		final Activity login = build(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.phone_et)).setText(phone);
		final Button code = (Button) login.findViewById(R.id.btn_get_code);
		// Sends the SMS code request; the label change waited for below marks that it has been
		// handled.
		code.performClick();
		waitFor("the SMS code", new Callable<Boolean>() {
			public Boolean call() {
				return !"获取验证码".equals(code.getText().toString());
			}
		});
		((EditText) login.findViewById(R.id.code_et)).setText(server.smsCode(phone));
		// The code typed just above came from server.smsCode for this phone, so this tap logs in
		// with the code the server issued.
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the activity is finishing.
				return login.isFinishing();
			}
		});
		return login;
	}

	/** XiaoBaoApp keeps the session in static fields, which outlive the test's application. */
	@After
	public void forgetLogin() {
		XiaoBaoApp app = (XiaoBaoApp) RuntimeEnvironment.getApplication();
		// Runs after every test, whether or not it logged in.
		app.saveSessionId(null);
		app.saveCustomer_ID(0);
	}

	/** Lets go of a pull from the start (down) or the end (up) of the list, as the library does on ACTION_UP. */
	protected void pull(PullToRefreshBase<?> view, PullToRefreshBase.Mode from) {
		// BOTH accepts either direction; any other mismatch fails before anything is changed.
		if (view.getMode() != from && view.getMode() != PullToRefreshBase.Mode.BOTH) {
			fail("the list cannot be pulled " + from + " in mode " + view.getMode());
		}
		try {
			// These members are private in the library, so reflection sets the direction the
			// refresh runs in.
			Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
			mode.setAccessible(true);
			mode.set(view, from);
			Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
			state.setAccessible(true);
			// setState takes boolean varargs, passed here as an explicit array.
			state.invoke(view, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
			Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			one.setAccessible(true);
			two.setAccessible(true);
			// A plain OnRefreshListener takes precedence and gets no direction; otherwise
			// OnRefreshListener2 gets the down or up call matching from.
			if (one.get(view) != null) {
				((PullToRefreshBase.OnRefreshListener) one.get(view)).onRefresh(view);
			} else if (from == PullToRefreshBase.Mode.PULL_FROM_START) {
				((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullDownToRefresh(view);
			} else {
				((PullToRefreshBase.OnRefreshListener2) two.get(view)).onPullUpToRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * As after a fresh install: XiaoBaoApp keeps the customer, session and region in static fields,
	 * which outlive a test's application.
	 */
	protected void freshInstall() {
		// Unlike forgetLogin, this also resets the region.
		XiaoBaoApp app = (XiaoBaoApp) RuntimeEnvironment.getApplication();
		app.saveCustomer_ID(0);
		app.saveSessionId("");
		app.saveRegion(1);
	}

	/** The newest request of the method among those after the first {@code since} ones, or null. */
	protected Map<String, String> requestSince(int since, String method) {
		List<Map<String, String>> requests = server.requests();
		// since is a count taken earlier from server.requests().size(): with 5 requests before and
		// 2 new ones, indices 6 then 5 are checked, newest first.
		for (int i = requests.size() - 1; i >= since; i--) {
			if (method.equals(requests.get(i).get("method"))) {
				return requests.get(i);
			}
		}
		return null;
	}
}
