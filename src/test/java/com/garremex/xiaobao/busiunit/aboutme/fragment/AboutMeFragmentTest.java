/*
 * Drives the app's me tab end to end with Robolectric, acting only through real views and checking
 * toasts, view state, the app's stored customer and the data and requests recorded by `server`.
 * Most tests log in with `loginAs`, then call `meTab`, which starts the app and sets `main`; every
 * helper that reads views must run after `meTab`. Asynchronous answers are awaited by polling with
 * `waitFor`, and main-looper time is moved on with `idle` for countdowns. Data seeded into
 * `server.data()` is changed only while holding that object's lock, the same lock `customer`
 * takes.
 */
package com.garremex.xiaobao.busiunit.aboutme.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cl.util.storage.CLSP;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.garremex.xiaobao.busiunit.aboutme.activity.SpaceDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class AboutMeFragmentTest extends ScreenTestBase {

	/**
	 * Set by `meTab` to the launched activity and read by `fragment`, `text` and every view
	 * lookup; it is null until `meTab` runs.
	 */
	private Activity main;

	@Test
	public void loginWithTheTextedCodeShowsTheProfile() {
		meTab();
		// With no login, the login layout is what the tab shows.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
		final Button code = (Button) main.findViewById(R.id.btn_get_code);
		Button login = (Button) main.findViewById(R.id.btn_login);
		EditText vcode = (EditText) main.findViewById(R.id.code_et);
		((EditText) main.findViewById(R.id.phone_et)).setText("13800138000");
		// A phone number without a code leaves login disabled.
		assertFalse(login.isEnabled());

		code.performClick();
		// The send-code answer arrives asynchronously, so the test polls for its toast instead of
		// asserting right after the click.
		waitFor("the code", new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// One second of main-looper time lets the countdown tick once.
		idle(1);
		// The pattern takes an optional tens digit from 1 to 5, then a digit and "s", so a running
		// count such as "59s" matches while the resting label does not.
		assertTrue(code.getText().toString().matches("[1-5]?\\ds"));
		assertFalse(code.isClickable());
		// A code that is too short keeps login disabled.
		vcode.setText("12");
		assertFalse(login.isEnabled());
		// `server.smsCode` gives the code issued for this number, so login is enabled only once
		// the real code is typed.
		vcode.setText(server.smsCode("13800138000"));
		assertTrue(login.isEnabled());

		login.performClick();
		waitFor("the profile", new Callable<Boolean>() {
			public Boolean call() {
				// Both the name and the topic count must be filled, so a partly drawn profile does
				// not pass.
				return "豆豆妈妈".equals(text(R.id.name)) && "7".equals(text(R.id.topic_num));
			}
		});
		XiaoBaoApp app = (XiaoBaoApp) main.getApplication();
		// These values must come from the login answer stored in the app, not from the screen.
		assertEquals(1003, app.getCustomerID());
		assertFalse(app.getSessionId().isEmpty());
		assertEquals("豆豆妈妈", app.getCustomerName());
		assertNotNull(app.getCustomerAvatarUrl());
		assertEquals(0, app.getCustomerType());
		assertEquals("13800138000", CLSP.getString("phonenumber", null));
		assertEquals("2", text(R.id.order_num));
		assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.pull_view).getVisibility());
		// what the user sees: the list inside is shown and lays out the member's rows, the name among them
		ListView inner = ((PullToRefreshListView) main.findViewById(R.id.pull_view)).getRefreshableView();
		assertEquals(View.VISIBLE, inner.getVisibility());
		// Idling the main looper runs layout, so the name gets a real width.
		shadowOf(Looper.getMainLooper()).idle();
		View name = main.findViewById(R.id.name);
		assertTrue(name.isShown() && name.getWidth() > 0);
		View row = name;
		// Climbs from the name until its parent is the inner list. If the climb reaches the root
		// instead, `assertSame` fails, which shows the name is not inside a row of that list.
		while (row.getParent() instanceof View && row.getParent() != inner) {
			row = (View) row.getParent();
		}
		assertSame(inner, row.getParent());
		// the countdown stops with the login: the button is ready for the next login
		idle(2);
		// Only two more seconds have passed, so the resting label here means the login stopped the
		// countdown rather than the countdown running out.
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());
	}

	@Test
	public void aWrongCodeIsRefusedAndTheCountdownRunsOut() {
		meTab();
		((EditText) main.findViewById(R.id.phone_et)).setText("13900000201");
		final Button code = (Button) main.findViewById(R.id.btn_get_code);
		code.performClick();
		waitFor("the code", new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		String sent = server.smsCode("13900000201");
		((EditText) main.findViewById(R.id.code_et)).setText("000000".equals(sent) ? "111111" : "000000");
		main.findViewById(R.id.btn_login).performClick();
		waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused login leaves the session id as an empty string, not null.
		assertEquals("", ((XiaoBaoApp) main.getApplication()).getSessionId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
		// Sixty seconds of looper time runs the whole countdown out, after which the button has
		// its resting label and can be clicked again.
		idle(60);
		assertEquals("获取验证码", code.getText().toString());
		assertTrue(code.isClickable());
	}

	@Test
	public void theSpacesComePageByPageAndOpen() {
		// Logging in first means the tab opens already showing the member's spaces.
		loginAs("13900000301");
		long me = ((XiaoBaoApp) RuntimeEnvironment.getApplication()).getCustomerID();
		// Twenty-one spaces are seeded so that the 20-row first page leaves one for page 2. Their
		// ids run from 9301 to 9321, only the first is closed (status 0), and the logged-in
		// customer manages each and is its only member.
		synchronized (server.data()) {
			for (int i = 1; i <= 21; i++) {
				JSONObject space = new JSONObject();
				space.put("spaceId", 9300 + i);
				space.put("title", "空间" + i);
				space.put("status", i == 1 ? 0 : 1);
				space.put("managerId", me);
				JSONArray members = new JSONArray();
				members.add(me);
				space.put("members", members);
				server.data().getJSONArray("spaces").add(space);
			}
		}
		meTab();
		final PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.pull_view);
		// Twenty rows means page 1 holds 20 of the 21 spaces.
		waitForRows(list, 20);
		assertEquals("空间1", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_closed).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_closed).getVisibility());

		// A pull from the end asks for page 2, which brings the 21st space.
		pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
		waitForRows(list, 21);
		// The page number is sent as the string "2".
		assertEquals("2", waitForRequest("customer.customer.getCustomerInfo").get("pageNumber"));
		// Once the last page has come, the list allows only pulls from the start.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		// A pull from the start reloads page 1, which replaces the 21 rows with 20.
		pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
		waitForRows(list, 20);

		// the empty footer row under the 20 spaces (at 2 to 21) opens nothing
		list.getRefreshableView().performItemClick(null, 22, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		// Position 2 is the first space, 9301, which is the closed one, so the status extra is 0.
		list.getRefreshableView().performItemClick(null, 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SpaceDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9301, open.getIntExtra("spaceId", -1));
		assertEquals(0, open.getIntExtra("status", -1));
	}

	@Test
	public void anEmptyNicknameIsRefusedAndANewOneIsSaved() {
		loginAs("13900000401");
		// renamed elsewhere since the login: the tab shows the login's name until the profile's answer lands
		synchronized (server.data()) {
			// The server's record is renamed after the login, so the tab can show this name only
			// once the profile request has answered.
			customer().put("customerName", "小宝爸爸");
		}
		meTab();
		waitFor("the profile", new Callable<Boolean>() {
			public Boolean call() {
				return "小宝爸爸".equals(text(R.id.name));
			}
		});
		main.findViewById(R.id.edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.name_et);
		assertEquals("小宝爸爸", name.getText().toString());
		// Counting recorded requests before the blank save proves that the blank name sends
		// nothing.
		int before = server.requests().size();
		// A name made only of spaces is refused like an empty one.
		name.setText("  ");
		dialog.findViewById(R.id.btn_sure).performClick();
		// One second lets the toast post.
		idle(1);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(before, server.requests().size());

		name.setText("小宝妈妈");
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor("the new name", new Callable<Boolean>() {
			public Boolean call() {
				return "小宝妈妈".equals(text(R.id.name));
			}
		});
		assertFalse(dialog.isShowing());
		assertEquals("小宝妈妈", ((XiaoBaoApp) main.getApplication()).getCustomerName());
		// The server's record carries the new name, so the change was sent and not only shown.
		assertEquals("小宝妈妈", customer().getString("customerName"));
	}

	@Test
	public void anAvatarFromTheCameraIsCroppedAndUploaded() {
		// External storage is reported as mounted before the camera option is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loginAs("13900000501");
		meTab();
		main.findViewById(R.id.user_iv).performClick();
		AboutMeFragment me = fragment();
		// `menuWindow` is the fragment's photo menu popup, read straight from the fragment.
		assertTrue(me.menuWindow.isShowing());
		me.menuWindow.getContentView().findViewById(R.id.btn_first).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// The camera answers with no data, so the fragment must go on from the `EXTRA_OUTPUT` uri
		// it chose, which the crop request has to name as its data.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		// The crop answers with a 200×200 bitmap under "data", and that bitmap is what gets
		// uploaded.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

		waitForUpload();
		// A cropped camera bitmap goes up with the extension "jpg".
		assertEquals("jpg", waitForRequest("customer.customer.updateCustomer").get("avatarExtFileName"));
		assertTrue(customer().getString("avatarUrl").endsWith(".jpg"));
		assertFalse(me.menuWindow.isShowing());
	}

	@Test
	public void anAvatarFromTheGalleryIsUploaded() throws Exception {
		loginAs("13900000502");
		meTab();
		main.findViewById(R.id.user_iv).performClick();
		fragment().menuWindow.getContentView().findViewById(R.id.btn_second).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A real 100×100 PNG in the app's files directory; the upload's extension follows the
		// picked file, "png" here.
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		waitForUpload();
		assertEquals("png", waitForRequest("customer.customer.updateCustomer").get("avatarExtFileName"));
		assertTrue(customer().getString("avatarUrl").endsWith(".png"));
	}

	/** The app from the launcher, on the me tab. */
	private void meTab() {
		// Launches the app, taps the me radio button and idles, so the fragment's views exist
		// before tests look them up.
		main = startApp();
		main.findViewById(R.id.rb_aboutme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AboutMeFragment fragment() {
		// The me tab's fragment sits in `fragment_content`.
		return (AboutMeFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void idle(int seconds) {
		// `idleFor` moves the looper's clock on and runs the delayed tasks that fall due, such as
		// countdown ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The stand-in's record of the logged-in customer. */
	private JSONObject customer() {
		// Matches on the id the app holds after login; when no record has that id, the test fails
		// with an AssertionError naming it.
		long id = ((XiaoBaoApp) RuntimeEnvironment.getApplication()).getCustomerID();
		synchronized (server.data()) {
			for (Object c : server.data().getJSONArray("customers")) {
				if (((JSONObject) c).getLongValue("customerId") == id) {
					return (JSONObject) c;
				}
			}
		}
		throw new AssertionError("no customer " + id);
	}

	private void waitForUpload() {
		waitFor("the upload", new Callable<Boolean>() {
			public Boolean call() {
				return "上传成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static ListAdapter spaces(PullToRefreshListView list) {
		// Header and footer rows make the list wrap its adapter in a `HeaderViewListAdapter`;
		// unwrapping it gives counts and rows for the spaces alone.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static View row(PullToRefreshListView list, int index) {
		ListView view = list.getRefreshableView();
		// `getView` with no view to reuse builds a fresh row, so a row can be read even when it is
		// off screen.
		return spaces(list).getView(index, null, view);
	}

	private void waitForRows(final PullToRefreshListView list, final int rows) {
		waitFor(rows + " spaces", new Callable<Boolean>() {
			public Boolean call() {
				// Equality, not at-least, so a wait for 20 after a reload proves that page 2's row
				// was dropped.
				return spaces(list).getCount() == rows;
			}
		});
	}
}
