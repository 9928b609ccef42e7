/*
 * Follows a login started from a circle. Tapping the add button of CircleDetailActivity for
 * edition 1 starts LoginActivity for a result. The phone number and the SMS code issued by the
 * server enable sign-in, and a successful sign-in finishes with RESULT_OK and leaves the customer
 * id, session and name in XiaoBaoApp.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.circle.activity.CircleDetailActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;

public class LoginActivityTest extends ScreenTestBase {

	@Test
	public void aCircleSendsToLoginWhichReturnsOkWithTheSessionSaved() {
		EditionListResp edition = new EditionListResp();
		edition.editionId = 1;
		edition.name = "家长会";
		final Activity circle = build(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circleTopic", edition));
		waitFor("the circle to ask for a login", new Callable<Boolean>() {
			public Boolean call() {
				// The tap is repeated on every poll until an activity for result is queued, so an
				// early tap does not fail the test.
				circle.findViewById(R.id.iv_title_add).performClick();
				return shadowOf(circle).peekNextStartedActivityForResult() != null;
			}
		});
		final Activity login = next(circle);
		assertTrue(login instanceof LoginActivity);

		final Button code = (Button) login.findViewById(R.id.btn_get_code);
		Button signIn = (Button) login.findViewById(R.id.btn_login);
		((EditText) login.findViewById(R.id.phone_et)).setText("13800138000");
		// With only a phone number entered, sign-in stays disabled.
		assertFalse(signIn.isEnabled());
		code.performClick();
		waitFor("the countdown", new Callable<Boolean>() {
			public Boolean call() {
				return !"获取验证码".equals(code.getText().toString());
			}
		});
		// Moves the main looper clock on one second so the countdown ticks; the label must then
		// read 0 to 59 followed by s, and the button must not be clickable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(code.getText().toString().matches("[1-5]?\\ds"));
		assertFalse(code.isClickable());
		((EditText) login.findViewById(R.id.code_et)).setText(server.smsCode("13800138000"));
		assertTrue(signIn.isEnabled());

		signIn.performClick();
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		XiaoBaoApp app = (XiaoBaoApp) login.getApplication();
		// The id 1003 and the name are those the server holds for this phone number.
		assertEquals(1003, app.getCustomerID());
		assertFalse(app.getSessionId().isEmpty());
		assertEquals("豆豆妈妈", app.getCustomerName());
	}
}
