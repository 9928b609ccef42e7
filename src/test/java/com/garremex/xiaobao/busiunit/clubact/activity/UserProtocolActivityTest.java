/*
 * Drives the user protocol screen through Robolectric on top of ScreenTestBase. The first test
 * reaches the screen from the order detail's protocol button, then checks the loaded page, the
 * hidden share icon and the back button. The second test feeds the WebView client a connection
 * error and checks that the retry view swaps back to the page.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;

/** The enrolment form's protocol link opens the user protocol at the server's protocol page. */
public class UserProtocolActivityTest extends ScreenTestBase {

	@Before
	public void setUp() {
		// Runs before each test, so both start from the state freshInstall sets up.
		freshInstall();
	}

	@Test
	public void theFormsLinkShowsTheServersProtocolPage() {
		OrderDetailActivity order = (OrderDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("activityId", 1L));
		order.findViewById(R.id.btn_protocol).performClick();
		// The cast pins the target: if the protocol button started any other screen, this line
		// fails with a ClassCastException.
		UserProtocolActivity protocol = (UserProtocolActivity) next(order);
		assertEquals(server.url() + "/customer/nav?action=protocol", shadowOf((WebView) protocol.findViewById(R.id.web)).getLastLoadedUrl());
		assertEquals(View.GONE, protocol.findViewById(R.id.iv_share).getVisibility());
		protocol.findViewById(R.id.btn_back).performClick();
		assertTrue(protocol.isFinishing());
	}

	@Test
	public void aPageThatFailedShowsAgainOnRetry() {
		UserProtocolActivity protocol = (UserProtocolActivity) build(new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class));
		WebView web = (WebView) protocol.findViewById(R.id.web);
		// Calls the client's error callback directly, as a failed load would, using the same
		// protocol URL that the first test checks.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
				server.url() + "/customer/nav?action=protocol");
		View retry = protocol.findViewById(R.id.no_wifi);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// One tap must both hide the retry view and bring the WebView back.
		retry.performClick();
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
