/*
 * Acts as the launch screen: it starts and enables the push agent, then ends at once if it is not
 * the root of its task. Otherwise it starts a one-second timer whose end opens MainActivity and
 * closes this screen. Before that it clears the app-named preferences once, guarded by the two
 * splash flags, and empties both saved tag filters so the tag filter screen starts with nothing
 * selected.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cl.util.CLDevice;
import com.cl.util.storage.CLSP;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;

import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private ViewPager vp;
	List<View> views;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	class ViewPagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView( views.get(position) );
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView( views.get(position), 0 );
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onFailure(Throwable error, int requestCode) {
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
	}

	@Override
	public String getWirter() {
		return "devuser";
	}

	@Override
	public void initData() {
		// 启动的软件
		 String SplashTag = CLDevice.getAppInfo().getVersionName() +
		 "_splash";
		
		// 友盟处理启动
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		v("devicetoken-->" + UmengRegistrar.getRegistrationId(this));
		// Not being the task root means it was launched into a task that already has activities,
		// so it closes without showing the timer or going on.
		if (!isTaskRoot()) {
			finish();
		} else {
			countDown();

			// Runs only when the first flag is set and the second is not, then sets the second
			// flag, so the clear happens at most once.
			if( CLSP.getBoolean("1.0.0_splash", false) && !CLSP.getBoolean("2.0.0_splash", false)) {
				SharedPreferences sharedPreferences = getSharedPreferences(CLDevice.getAppInfo().getAppName(), MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();
				CLSP.setBoolean("2.0.0_splash", true);
			}
			// 清除已保存的标签筛选
			mApp.saveTagOneFilter("");
			mApp.saveTagZeroFilter("");
		}
	}

	public void countDown() {
		// Lasts 1000 ms with a 500 ms tick interval; the ticks do nothing, only onFinish acts.
		new CountDownTimer(1000, 500) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {

				toAdvert();
			}
		}.start();
	}

	private void toAdvert() {
		Intent intent;
		intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing here means Back from MainActivity does not return to the launch screen.
		finish();
		if (CLDevice.getApiVersion() >= 5) {
			overridePendingTransition(0, R.anim.alpha_out);
		}
	}

}
