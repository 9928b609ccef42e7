package com.cl.util.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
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
		Screen screen = send(server.url() + "/customer/service");
		assertTrue(String.valueOf(screen.answer), screen.answer instanceof LocationResp);
		assertTrue(((LocationResp) screen.answer).regoin.size() > 0);
		assertNull(screen.error);
		assertSame(Looper.getMainLooper().getThread(), screen.thread);
	}

	@Test
	public void closedPortArrivesAtOnFailureOnTheMainThread() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		Screen screen = send("http://127.0.0.1:" + closedPort + "/customer/service");
		assertTrue(screen.error instanceof IOException);
		assertNull(screen.answer);
		assertSame(Looper.getMainLooper().getThread(), screen.thread);
	}

	/** Sends ID_GET_REGIONS from a screen and runs the main looper until it has its answer. */
	private Screen send(String url) throws InterruptedException {
		Screen screen = new Screen();
		screen.mAct = (CLBaseActivity) build(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
		screen.initParams();
		screen.sendRequstWithUrl(0, url, new CLRequstHandler(screen, URLUtil.ID_GET_REGIONS), screen.params, false);
		for (int i = 0; i < 500 && screen.thread == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer arrived", screen.thread != null);
		return screen;
	}

	/** A screen as the app writes them; it notes what arrived and on which thread. */
	public static class Screen extends BaseFragment {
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
