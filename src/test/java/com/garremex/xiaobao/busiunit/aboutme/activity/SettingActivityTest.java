/*
 * Checks the settings screen opened from the Me tab: clearing the cache, opening feedback and
 * about-us, the update check, and logging out. meTab starts the app and selects the Me tab, and
 * next returns the activity each tap started. The logout test hands the settings result back to
 * the main screen to check that the Me tab asks for a login again.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cl.util.storage.CLSP;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.ScreenTestBase;
import com.garremex.xiaobao.app.XiaoBaoApp;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;

public class SettingActivityTest extends ScreenTestBase {

	@Test
	public void clearingTheCacheShowsItsSizeBeforeAndAfter() throws Exception {
		Activity main = meTab();
		// 2048 zero bytes written under XiaoBaoApp.cachePath; 2048 / 1024 gives the 2.00KB shown.
		File cached = new File(XiaoBaoApp.cachePath, "cached.bin");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		// The file is written before this tap because the size label is filled when the settings
		// screen opens.
		main.findViewById(R.id.btn_settings).performClick();
		Activity setting = next(main);
		TextView memory = (TextView) setting.findViewById(R.id.memory);
		assertEquals("2.00KB", memory.getText().toString());

		setting.findViewById(R.id.clear_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认要清除缓存吗？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.tv_submit).performClick();
		// After confirming, the label reads 0.00B, the file is gone and the dialog has closed.
		assertEquals("0.00B", memory.getText().toString());
		assertFalse(cached.exists());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void feedbackAboutUsAndTheUpdateCheck() {
		Activity main = meTab();
		main.findViewById(R.id.btn_settings).performClick();
		Activity setting = next(main);

		setting.findViewById(R.id.feedback_layout).performClick();
		Intent feedback = shadowOf(setting).getNextStartedActivity();
		// The feedback intent carries the id of the default conversation, which a new
		// FeedbackAgent on the same context must return too.
		assertEquals(new FeedbackAgent(setting).getDefaultConversation().getId(), feedback.getStringExtra("conversation_id"));
		// Building the started intent checks that the conversation screen hosts a FeedbackFragment
		// in feed_back.
		FragmentActivity conversation = (FragmentActivity) build(feedback);
		assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.feed_back) instanceof FeedbackFragment);

		setting.findViewById(R.id.about_us_layout).performClick();
		assertTrue(next(setting) instanceof AboutUsActivity);

		setting.findViewById(R.id.update_layout).performClick();
		// idle runs the update check's posted work so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutEndsTheSessionAndTheMeTabAsksForALoginAgain() {
		loginAs("13900000601");
		XiaoBaoApp app = (XiaoBaoApp) RuntimeEnvironment.getApplication();
		String session = app.getSessionId();
		Activity main = meTab();
		// With a session, the Me tab hides its login layout.
		assertEquals(View.GONE, main.findViewById(R.id.layout_login).getVisibility());
		main.findViewById(R.id.btn_settings).performClick();
		// peek leaves the intent queued for next, and keeps it to pass the settings result back to
		// main later.
		Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
		final Activity setting = next(main);
		View logout = setting.findViewById(R.id.btn_logout);
		assertEquals(View.VISIBLE, logout.getVisibility());

		logout.performClick();
		waitFor("the logout", new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		});
		// The sign-out request must carry the session that was active before it.
		assertEquals(session, waitForRequest("customer.customer.signOut").get("sessionId"));
		assertEquals("", app.getSessionId());
		// The session becomes an empty string in both the app and CLSP, so the null default is not
		// returned.
		assertEquals("", CLSP.getString("sessionId", null));

		// Passes the settings screen's result code and intent back to main for the request it
		// made; main then selects rb_act.
		shadowOf(main).receiveResult(opened, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_act)).isChecked());
		main.findViewById(R.id.rb_aboutme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening Me again shows the login layout and hides the list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pull_view).getVisibility());
	}

	/**
	 * Idling the main looper after the tab tap runs the tab's posted work before callers assert on
	 * it.
	 */
	private Activity meTab() {
		Activity main = startApp();
		main.findViewById(R.id.rb_aboutme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
