/*
 * Sends one region request from a BaseFragment subclass through CLHttpManager and checks the three
 * ways it can end: a parsed answer, a connection error, and cancellation by the host activity. In
 * every case the result must reach the fragment's callback on the main looper thread, which send
 * pumps until one arrives.
 */
package com.cl.util.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.cl.base.CLBaseActivity;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.aboutme.activity.AboutUsActivity;
import com.garremex.xiaobao.busiunit.other.entity.LocationResp;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.URLUtil;

/**
 * A screen's request, sent the way BaseFragment sends it (method and sign added), through
 * CLHttpManager to the stand-in server (which checks the sign) and back to the screen on the main thread.
 */
public class CLHttpManagerTest extends ScreenTestBase {

	@Test
	public void signedAnswerArrivesParsedAtOnSuccessOnTheMainThread() throws Exception {
		// The server answers /customer/service, and CLRequstHandler with ID_GET_REGIONS parses it
		// into a LocationResp.
		Screen screen = send(server.url() + "/customer/service", false);
		assertTrue(String.valueOf(screen.answer), screen.answer instanceof LocationResp);
		assertTrue(((LocationResp) screen.answer).regoin.size() > 0);
		assertNull(screen.error);
		// Checks the callback was posted back to the main looper rather than run on a network
		// thread.
		assertSame(Looper.getMainLooper().getThread(), screen.thread);
	}

	@Test
	public void closedPortArrivesAtOnFailureOnTheMainThread() throws Exception {
		// Binding port 0 takes a free port; closing the socket at once leaves a port with nothing
		// listening, so the connect is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		Screen screen = send("http://127.0.0.1:" + closedPort + "/customer/service", false);
		assertTrue(screen.error instanceof IOException);
		assertNull(screen.answer);
		assertSame(Looper.getMainLooper().getThread(), screen.thread);
	}

	@Test
	public void theActivityCancelsItsFragmentsRequest() throws Exception {
		// Bound and listening but never accepting, so the request connects and then waits for a
		// reply that never comes; only the cancel can end it quickly.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			Screen screen = send("http://127.0.0.1:" + silent.getLocalPort() + "/customer/service", true);
			assertTrue(screen.error instanceof IOException);
			// Socket timeouts are InterruptedIOException subclasses, so a plain IOException shows
			// the cancel ended the call.
			assertFalse("cancelled, not timed out", screen.error instanceof InterruptedIOException);
		} finally {
			silent.close();
		}
	}

	/**
	 * Sends ID_GET_REGIONS from a screen (a fragment added without a tag), lets its activity cancel
	 * all requests when asked, and runs the main looper until the screen has its answer.
	 */
	private Screen send(String url, boolean cancelAll) throws InterruptedException {
		Screen screen = new Screen();
		// The fragment gets its host by direct assignment to mAct, with no fragment transaction.
		screen.mAct = (CLBaseActivity) build(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
		// Fills screen.params, which the request below carries.
		screen.initParams();
		screen.sendRequstWithUrl(0, url, new CLRequstHandler(screen, URLUtil.ID_GET_REGIONS), screen.params, false);
		if (cancelAll) {
			// Cancels right after sending, before the main looper is idled, so the request is
			// still outstanding.
			screen.mAct.cancleAllRequst();
		}
		// At most 500 passes of 20 ms, about 10 s; each pass idles the main looper so callbacks
		// posted from the network thread run.
		for (int i = 0; i < 500 && screen.thread == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer arrived", screen.thread != null);
		return screen;
	}

	/** A screen as the app writes them; it notes what arrived and on which thread. */
	public static class Screen extends BaseFragment {
		/**
		 * Set by whichever callback fires; a non-null thread marks that one has, for either
		 * outcome.
		 */
		Object answer;
		Throwable error;
		Thread thread;

		@Override
		public void onSuccess(Object paserObject, int requestMethodId) {
			answer = paserObject;
			thread = Thread.currentThread();
		}

		@Override
		public void onFailure(Throwable throwable, int requestMethodId) {
			error = throwable;
			thread = Thread.currentThread();
		}
	}
}
