package com.garremex.xiaobao.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.widget.Button;

import com.garremex.xiaobao.R;

/** The share popup offers Moments, WeChat, QQ, Weibo on its buttons in that order and hands each tap on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasePopupWindowTest {

	@Test
	public void shareButtonsHandTheirIdsInPlatformOrder() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> handed = new ArrayList<String>();
		BasePopupWindow window = new BasePopupWindow(activity, 100, R.array.pop_content_share, R.array.pop_drawable_share,
				new BasePopupWindow.PopTreatClick() {
					@Override
					public void onTreatClick(int popId, int clickId) {
						handed.add(popId + ":" + clickId);
					}
				}, true);

		int[] ids = { R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_fourth, R.id.btn_cancel };
		List<String> labels = new ArrayList<String>();
		for (int id : ids) {
			Button btn = (Button) window.getContentView().findViewById(id);
			labels.add(btn.getText().toString());
			btn.performClick();
		}

		assertEquals(Arrays.asList("朋友圈", "微信好友", "QQ", "微博", "取消"), labels);
		List<String> expected = new ArrayList<String>();
		for (int id : ids) {
			expected.add("100:" + id);
		}
		assertEquals(expected, handed);
	}
}
