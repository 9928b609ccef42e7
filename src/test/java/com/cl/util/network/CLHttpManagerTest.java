package com.cl.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cl.base.CLBaseActivity;
import com.cl.base.CLBaseApplication;
import com.cl.util.CLDevice;
import com.cl.util.common.CLBasePaser;
import com.cl.util.common.CLBaseURLUtil;
import com.garremex.xiaobao.busiunit.other.entity.LocationResp;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLPaser;
import com.garremex.xiaobao.util.URLUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A screen's request, sent the way BaseFragment sends it (method and sign added), through
 * CLHttpManager to a local server and back to the screen on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CLHttpManagerTest {

	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		CLDevice.setContext(context);
		CLHttpManager.setApp(new App());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The sign covers every other parameter; RopUtilsTest pins the rule to a known vector.
				Map<String, String> form = readForm(exchange.getRequestBody());
				String sign = form.remove("sign");
				String body = RopUtils.sign(form, "YOUR_SIGN_SECRET").equals(sign)
						&& "customer.common.getRegions".equals(form.get("method")) && "上海".equals(form.get("name"))
						? "{\"code\":\"0\",\"regoin\":[{\"name\":\"上海\"}],\"hotRegion\":[]}"
						: "{\"code\":\"10001\",\"message\":\"sign\"}";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void signedAnswerArrivesParsedAtOnSuccessOnTheMainThread() throws Exception {
		Screen screen = send("http://127.0.0.1:" + server.getAddress().getPort() + "/customer/service");
		assertTrue(screen.answer instanceof LocationResp);
		assertEquals("上海", ((LocationResp) screen.answer).regoin.get(0).name);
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
	private static Screen send(String url) throws InterruptedException {
		Screen screen = new Screen();
		screen.mAct = new Host();
		screen.mAct.mApp = new App();
		screen.initParams();
		screen.params.put("name", "上海");
		screen.sendRequstWithUrl(0, url, new CLRequstHandler(screen, URLUtil.ID_GET_REGIONS), screen.params, false);
		for (int i = 0; i < 500 && screen.thread == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer arrived", screen.thread != null);
		return screen;
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		return form;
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

	/** The screen's host activity; only its mApp is used. */
	public static class Host extends CLBaseActivity {
		@Override
		protected void initView() {
		}

		@Override
		protected void initListener() {
		}

		@Override
		public void initData() {
		}

		@Override
		public String getWirter() {
			return "test";
		}

		@Override
		public void onSuccess(Object response, int requestMethodId) {
		}

		@Override
		public void onFailure(Throwable error, int requestMethodId) {
		}
	}

	/** The application parts CLHttpManager and BaseFragment ask for: the parser and the method table. */
	public static class App extends CLBaseApplication {
		@Override
		public CLBasePaser getPaser() {
			return new URLPaser();
		}

		@Override
		public CLBaseURLUtil getURLUtil() {
			return new URLUtil();
		}

		@Override
		public void onSuccess(Object response, int requestMethodId) {
		}

		@Override
		public void onFailure(Throwable error, int requestMethodId) {
		}
	}
}
