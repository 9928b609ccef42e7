/*
 * Follows a booking from the activity list through the detail to the enrolment form, then on to
 * the payment screen. At each step the next screen is built from the intent its predecessor
 * started. Results are handed back up the chain by hand with receiveResult, in order from the
 * payment screen to the main screen. The tests also cover a wrong SMS code that the server
 * refuses, and a price with cents that shows the saving. Tests that change server.data() do so
 * under its lock and restore it in finally.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cl.util.storage.CLSP;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Booking: the enrolment form, the SMS code with its countdown, submit; a free activity ends enrolled. */
public class OrderDetailActivityTest extends ScreenTestBase {

	@Before
	public void setUp() {
		freshInstall();
	}

	@Test
	public void aFreeActivityEndsEnrolledAndRaisesTheOrdersDot() {
		MainActivity main = (MainActivity) startApp();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_clubact)).getRefreshableView();
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 2;
			}
		});
		// Row 2 must be the free activity with this title, and the enrolment below expects
		// activityId 2.
		assertEquals("周末水彩写生课", ((ActListResp) list.getAdapter().getItem(2)).title);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		ShadowActivity.IntentForResult toDetail = shadowOf(main).getNextStartedActivityForResult();
		// Nothing is launched by itself. The intent the list started is built into the detail
		// screen, and its result is handed back at the end.
		ActivityDetailActivity detail = (ActivityDetailActivity) build(toDetail.intent);
		final View book = detail.findViewById(R.id.btn_appointment);
		waitFor("the detail", new Callable<Boolean>() {
			public Boolean call() {
				return book.getVisibility() == View.VISIBLE;
			}
		});
		book.performClick();
		ShadowActivity.IntentForResult toOrder = shadowOf(detail).getNextStartedActivityForResult();
		OrderDetailActivity order = (OrderDetailActivity) build(toOrder.intent);
		waitForForm(order, "周末水彩写生课");
		// A free activity shows the free icon and hides the price row; the paid case in the
		// payment tests shows the reverse.
		assertEquals(View.VISIBLE, order.findViewById(R.id.iv_free).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.ll_price).getVisibility());

		// two sessions: the time opens the picker
		TextView time = (TextView) order.findViewById(R.id.tv_time);
		time.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, picker.getListView().getAdapter().getCount());
		// The label of the second session is kept to check the time field now and the submitted
		// startDateId later.
		String second = picker.getListView().getAdapter().getItem(1).toString();
		shadowOf(picker).clickOnItem(1);
		assertEquals(second, time.getText().toString());

		((EditText) order.findViewById(R.id.name_et)).setText("小雨妈妈");
		String phone = "13900000001";
		((EditText) order.findViewById(R.id.phone_et)).setText(phone);
		Button code = (Button) order.findViewById(R.id.btn_get_code);
		code.performClick();
		waitForToast("验证码已发送");
		// Either 59 or 60 is accepted, because the first countdown tick may or may not have run by
		// the time of the check. After 30 seconds of idling the same one-tick slack gives 29 or
		// 30.
		assertTrue(code.getText().toString(), code.getText().toString().matches("(59|60)s"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(code.getText().toString(), code.getText().toString().matches("(29|30)s"));
		assertFalse(code.isClickable());

		((EditText) order.findViewById(R.id.verify_code_et)).setText(server.smsCode(phone));
		Button submit = (Button) order.findViewById(R.id.btn_submit);
		assertTrue(submit.isEnabled());
		// The request count is taken before submit, so requestSince looks only at requests the
		// submit caused.
		int mark = server.requests().size();
		submit.performClick();
		ShadowActivity.IntentForResult toPay = waitForStart(order, OrderPayActivity.class);
		Map<String, String> enroll = requestSince(mark, "customer.customer.enroll");
		assertEquals("2", enroll.get("activityId"));
		assertEquals(sessionId(2, second), enroll.get("startDateId"));
		assertEquals("小雨妈妈", enroll.get("customerName"));
		// the countdown stops with the enrolment
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());

		String url = toPay.intent.getStringExtra("payTypeUrl");
		// For a free activity the payment extra points at the enrolment-success page, not at the
		// cashier.
		assertTrue(url, url.contains("action=enroll_success"));
		OrderPayActivity pay = (OrderPayActivity) build(toPay.intent);
		assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.web)).getLastLoadedUrl());
		pay.findViewById(R.id.btn_back).performClick();
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// Each screen receives its child's result in turn, from the payment screen up to the main
		// screen, and must finish with RESULT_OK. The detail and main screens are passed the
		// result intent their child set.
		shadowOf(order).receiveResult(toPay.intent, Activity.RESULT_OK, null);
		assertTrue(order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		shadowOf(detail).receiveResult(toOrder.intent, Activity.RESULT_OK, shadowOf(order).getResultIntent());
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(main).receiveResult(toDetail.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		// The main screen's result handling stores the flag and swaps the profile tab's top
		// drawable, at index 1, to the red variant.
		assertTrue(CLSP.getBoolean("order_red_flag", false));
		RadioButton me = (RadioButton) main.findViewById(R.id.rb_aboutme);
		assertEquals(R.drawable.btn_index_menu_profile_red, shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void aWrongCodeIsRefusedByTheServerAndShown() {
		// The id is passed as a long, the type the detail's book intent carries.
		OrderDetailActivity order = (OrderDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("activityId", 4L));
		waitForForm(order, "小小科学家：水的秘密");
		((EditText) order.findViewById(R.id.name_et)).setText("小雨妈妈");
		String phone = "13900000003";
		((EditText) order.findViewById(R.id.phone_et)).setText(phone);
		order.findViewById(R.id.btn_get_code).performClick();
		waitForToast("验证码已发送");
		String right = server.smsCode(phone);
		EditText code = (EditText) order.findViewById(R.id.verify_code_et);
		// Keeps the first five characters and bumps the sixth digit by one, modulo 10, so a 7
		// becomes 8 and a 9 becomes 0. The code must have at least six characters, with a digit at
		// index 5.
		code.setText(right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10));

		Button submit = (Button) order.findViewById(R.id.btn_submit);
		submit.performClick();
		waitForToast("验证码错误");
		// A refused code starts no screen and leaves the form open.
		assertNull(shadowOf(order).getNextStartedActivity());
		assertFalse(order.isFinishing());

		// the form stays usable: the right code goes through
		code.setText(right);
		submit.performClick();
		waitForStart(order, OrderPayActivity.class);
	}

	@Test
	public void aDiscountWithCentsShowsTheSaving() {
		JSONObject ukulele = null;
		String price;
		synchronized (server.data()) {
			for (Object o : server.data().getJSONArray("activities")) {
				// ukulele stays null if no activity has id 21, and getString below then throws
				// NullPointerException.
				if (((JSONObject) o).getLongValue("activityId") == 21) {
					ukulele = (JSONObject) o;
				}
			}
			price = ukulele.getString("price");
			ukulele.put("price", "79.5");
		}
		try {
			OrderDetailActivity order = (OrderDetailActivity) build(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
					.putExtra("activityId", 21L));
			waitForForm(order, "尤克里里入门");
			assertEquals("79.5", ((TextView) order.findViewById(R.id.order_money)).getText().toString());
			// A shown price of 79.5 with a saving of 40.5 implies a reference price of 120 for
			// this activity. The decimal part must survive the subtraction.
			assertEquals("已节省￥40.5", ((TextView) order.findViewById(R.id.tv_delete_price)).getText().toString());
		} finally {
			synchronized (server.data()) {
				ukulele.put("price", price);
			}
		}
	}

	private void waitForForm(OrderDetailActivity order, final String title) {
		// The form counts as loaded when its title equals the expected one, which also proves the
		// right activity was fetched.
		final TextView shown = (TextView) order.findViewById(R.id.order_title);
		waitFor("the enrolment form", new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(shown.getText().toString());
			}
		});
	}

	private void waitForToast(final String text) {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared. An earlier toast with the same text that is
				// still the latest satisfies the wait at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private ShadowActivity.IntentForResult waitForStart(final Activity from, final Class<? extends Activity> screen) {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the started intent queued, so the get after the wait returns the
				// same one. Only the next started activity is examined: if that is a different
				// screen, the wait never succeeds.
				ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
				return started != null && screen.getName().equals(started.intent.getComponent().getClassName());
			}
		});
		return shadowOf(from).getNextStartedActivityForResult();
	}

	/** The stand-in's id of the activity's session that the form labels so (its sessions in order, ids activityId*10+1, +2 ...). */
	private String sessionId(long activityId, String label) {
		synchronized (server.data()) {
			for (Object o : server.data().getJSONArray("activities")) {
				JSONObject a = (JSONObject) o;
				if (a.getLongValue("activityId") == activityId) {
					JSONArray sessions = a.getJSONArray("sessions");
					for (int i = 0; i < sessions.size(); i++) {
						// Each session date is formatted in the default time zone, the way the
						// form's picker label is expected to read. When the label matches at index
						// i, the id is activityId*10+i+1. For example, the second session of
						// activity 2 gives "22".
						if (label.equals(new SimpleDateFormat("M月d日 HH:mm").format(sessions.getDate(i)))) {
							return String.valueOf(activityId * 10 + i + 1);
						}
					}
				}
			}
		}
		// A label with no matching session fails the test at this point.
		throw new AssertionError("no session " + label);
	}
}
