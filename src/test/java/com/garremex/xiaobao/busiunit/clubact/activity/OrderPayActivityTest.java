/*
 * Takes paid and unpaid enrolments to the payment screen and plays by hand what a device's WebView
 * would do with its page. enrolIn fills the form, submits it and builds the payment screen, and
 * stores the order screen and the started intent in fields for the test to check. showPage reports
 * the page as finished, fetches its HTML from the server and hands it to the screen's JavaScript
 * interface. Back on the cashier closes the screen only after the server has marked the order
 * paid; otherwise it reloads the cashier. Load errors show a toast and hide nothing permanently.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;

/**
 * A paid activity's enrolment opens the cashier page, which returns OK only once the page says it was paid.
 * Robolectric's WebView loads nothing: the tests play what a device's WebView does with the stand-in's page.
 */
public class OrderPayActivityTest extends ScreenTestBase {

	/**
	 * Both fields are set by enrolIn and are only valid after it has run.
	 */
	private OrderDetailActivity order;
	private ShadowActivity.IntentForResult toPay;

	@Before
	public void setUp() {
		freshInstall();
	}

	@Test
	public void aPaidActivityOpensTheCashierWhichReturnsOkOnlyOncePaid() throws IOException {
		OrderPayActivity pay = enrolIn(3L, "13900000002");
		assertEquals(View.VISIBLE, order.findViewById(R.id.ll_price).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.iv_free).getVisibility());
		// Activity 3 costs 120 with a saving of 40, which implies a reference price of 160. The
		// organiser icon is shown as well.
		assertEquals("120", ((TextView) order.findViewById(R.id.order_money)).getText().toString());
		assertEquals("已节省￥40", ((TextView) order.findViewById(R.id.tv_delete_price)).getText().toString());
		assertEquals(View.VISIBLE, order.findViewById(R.id.iv_org).getVisibility());
		String url = toPay.intent.getStringExtra("payTypeUrl");
		assertTrue(url, url.startsWith(server.url() + "/customer/cashierPay.htm?orderId="));

		showPage(pay, url);
		pay.findViewById(R.id.btn_back).performClick();
		// Unpaid, back does not finish the screen; it loads the cashier URL again.
		assertFalse(pay.isFinishing());
		assertEquals(url, lastUrl(pay));

		// The 8 characters of "orderId=" are skipped, so everything after them is taken as the
		// order id. markPaid must return true for the next page to read as paid.
		assertTrue(server.markPaid(url.substring(url.indexOf("orderId=") + 8)));
		showPage(pay, url);
		pay.findViewById(R.id.btn_back).performClick();
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		shadowOf(order).receiveResult(toPay.intent, Activity.RESULT_OK, null);
		assertTrue(order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
	}

	@Test
	public void backOnTheUnpaidCashierReloadsItInsteadOfClosing() throws IOException {
		OrderPayActivity pay = enrolIn(12L, "13900000004");
		String url = toPay.intent.getStringExtra("payTypeUrl");
		showPage(pay, url);
		// Once the page is shown, the latest load is something other than the cashier URL. That
		// makes the later equality check prove a fresh reload.
		assertNotEquals(url, lastUrl(pay));
		// a load that fails says so, and the page shows again with the next load
		WebView web = (WebView) pay.findViewById(R.id.web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A connection error is delivered straight to the screen's client, which must toast the
		// network error text.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
		assertEquals("网络错误!", ShadowToast.getTextOfLatestToast());
		// The hardware back key, sent as a down then an up event, behaves like the back button:
		// the screen stays open and reloads the cashier.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(pay.isFinishing());
		assertEquals(url, lastUrl(pay));
		// Starting the next load makes the web view visible again.
		client.onPageStarted(web, url, null);
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	/** Opens the form as the detail's book button does, asks for the code, submits it and opens the page it leads to. */
	private OrderPayActivity enrolIn(long activityId, String phone) {
		order = (OrderDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("activityId", activityId));
		final TextView title = (TextView) order.findViewById(R.id.order_title);
		waitFor("the enrolment form", new Callable<Boolean>() {
			public Boolean call() {
				// Any non-empty title counts as loaded here, since the tests pass ids that differ
				// from the list flow.
				return title.getText().length() > 0;
			}
		});
		((EditText) order.findViewById(R.id.name_et)).setText("小雨妈妈");
		((EditText) order.findViewById(R.id.phone_et)).setText(phone);
		order.findViewById(R.id.btn_get_code).performClick();
		waitFor("the code", new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) order.findViewById(R.id.verify_code_et)).setText(server.smsCode(phone));
		order.findViewById(R.id.btn_submit).performClick();
		waitFor("the payment page", new Callable<Boolean>() {
			public Boolean call() {
				// Any started activity ends the wait, without checking which screen it is.
				return shadowOf(order).peekNextStartedActivityForResult() != null;
			}
		});
		toPay = shadowOf(order).getNextStartedActivityForResult();
		return (OrderPayActivity) build(toPay.intent);
	}

	/** What a device's WebView does with the page: it finishes loading, then the script the screen injects hands the page's HTML to showHtml. */
	private static void showPage(OrderPayActivity pay, String url) throws IOException {
		WebView web = (WebView) pay.findViewById(R.id.web);
		// The finished callback is sent before the HTML is handed over, the same order a device
		// follows.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String html;
		InputStream in = new URL(url).openStream();
		// The "\\A" delimiter reads the whole stream as one token; an empty response would throw
		// NoSuchElementException. The HTML is then wrapped in a head element before it reaches
		// checkHTML.
		try {
			html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
		((OrderPayActivity.MyJavaScript) shadowOf(web).getJavascriptInterface("showHtml")).checkHTML("<head>" + html + "</head>");
	}

	private static String lastUrl(OrderPayActivity pay) {
		// This is the last URL the screen asked its WebView to load, whatever the page content
		// was.
		return shadowOf((WebView) pay.findViewById(R.id.web)).getLastLoadedUrl();
	}
}
