/*
 * Logs a user in by phone number and SMS verification code. The code button sends a request
 * guarded by mReqVcoding; an accepted reply starts the TimeCount countdown, which locks the button
 * and shows the seconds left. Login is enabled only while verifyInfo accepts both fields. A
 * successful sign-in stores the customer and session fields, returns RESULT_OK and closes.
 * onDestroy saves the remaining countdown and its stop time, and initData uses them to resume the
 * countdown when the screen is reopened.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.cl.util.CLDevice;
import com.cl.util.storage.CLSP;
import com.cl.util.time.CLTime;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.SignInResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.VcodeResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

public class LoginActivity extends BaseActivity {
	private EditText mPhoneEt, mVcodeEt;
	private Button mLoginBtn, mVcodeBtn;
	private boolean mReqVcoding;
	private TimeCount mTimeCount;
	/**
	 * Set once a countdown has run out, so later accepted code requests are logged as a retry
	 * event instead of a first request.
	 */
	private boolean mGetVcodeAgain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}

	/* 点击事件处理 */
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);

		switch (id) {
		case R.id.btn_back:
			finish();
			RopUtils.showOutAnim(this);
			break;

		case R.id.btn_get_code:
			// Exactly 11 characters starting with "1": e.g. 12345678901 passes, 1234567890 fails
			// on length, and 22345678901 fails on the first digit.
			if (mPhoneEt.getText().toString().length() == 11
					&& String.valueOf(mPhoneEt.getText().toString().charAt(0)).equals("1")) {
				// Blocks duplicate code requests until onSuccess or onFailure for ID_GET_VCODE clears the
				// flag.
				if (!mReqVcoding) {
					getVcode();
					mReqVcoding = true;
				}
			} else {
				showToast("请输入正确的手机号");
			}
			break;

		case R.id.btn_login:
			if (verifyInfo()) {
				onEvent(StatisticKey.EVENT_MINE_LOGIN_BTN);
				signIn();
			}
			break;

		default:
			break;
		}
	}

	/* 验证输入信息是否有效 */
	private boolean verifyInfo() {
		// Same phone rule as the code button, plus a code of at least 4 characters; it decides
		// both the login click and the login button's enabled state.
		return mPhoneEt.getText().toString().length() == 11
				&& String.valueOf(mPhoneEt.getText().toString().charAt(0)).equals("1")
				&& mVcodeEt.getText().toString().length() >= 4;
	}

	/* 数据请求成功回调 */
	@Override
	public void onSuccess(Object entity, int httpId) {
		// Cleared before the failure check so that even a rejected reply unlocks the code button
		// for another try.
		if (httpId == URLUtil.ID_GET_VCODE) {
			mReqVcoding = false;
		}

		if (isFailure(entity))
			return;

		switch (httpId) {
		case URLUtil.ID_GET_VCODE:
			VcodeResp vcodeResp = (VcodeResp) entity;
			// Only flag 0 starts the countdown; any other value shows the server's msg and leaves
			// the button free for an immediate retry.
			if (vcodeResp.flag == 0) {
				if (!mGetVcodeAgain) {
					onEvent(StatisticKey.EVENT_MINE_LOGIN_VERIFY_GETNO);
				} else {
					onEvent(StatisticKey.EVENT_MINE_LOGIN_VERIFY_TRYAGAIN);
				}
				showToast("验证码已发送");
				mTimeCount.start();
			} else {
				showToast(vcodeResp.msg);
			}
			break;

		case URLUtil.ID_GET_SIGN_IN:
			SignInResp signInResp = (SignInResp) entity;
			if (signInResp.flag == 0) {
				// cancel does not fire onFinish, so it is called directly to reset the button and
				// replace mTimeCount with a fresh 60-second timer.
				mTimeCount.cancel();
				mTimeCount.onFinish();
				mApp.saveCustomer_ID(signInResp.customerId);
				mApp.saveSessionId(signInResp.sessionId);
				mApp.saveCustomerAvatarUrl(signInResp.avatarUrl);
				mApp.saveCustomerType(signInResp.customerType);
				mApp.saveCustomerName(signInResp.customerName);
				// The phone number and enrollNum go to CLSP storage alongside the fields kept by
				// mApp.
				CLSP.setString("phonenumber", mPhoneEt.getText().toString());
				CLSP.setInt("enrollNum", signInResp.enrollNum);
				v("customerId-->" + mApp.getCustomerID());
				showToast("登录成功");
				setResult(RESULT_OK);
				finish();
				RopUtils.showOutAnim(this);
			} else {
				showToast(signInResp.msg);
			}
			break;

		default:
			break;
		}
	}

	/* 数据请求失败 */
	@Override
	public void onFailure(Throwable error, int httpId) {
		if (httpId == URLUtil.ID_GET_VCODE) {
			mReqVcoding = false;
		}
		v("LoginActivity.onFailure...");
		super.onFailure(error, httpId);
	}

	/* 获取制作者名称 */
	@Override
	public String getWirter() {
		return "linhai";
	}

	/* 初始化 */
	@Override
	protected void initView() {
		mPhoneEt = (EditText) findViewById(R.id.phone_et);
		mVcodeEt = (EditText) findViewById(R.id.code_et);
		mVcodeBtn = (Button) findViewById(R.id.btn_get_code);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
	}

	/* 获取数据 */
	@Override
	public void initData() {

		// A vcodeTime of 60000, the default, means nothing to resume; stopTime defaults to now,
		// which makes the elapsed time 0.
		long time = CLSP.getLong("vcodeTime", 60000L);
		long stopTime = CLSP.getLong("vcodeStopTime", new CLTime().getTimeInMillis());

		// 计算距上次停止计时所经过的时间
		long difValue = new CLTime().getTimeInMillis() - stopTime;

		mTimeCount = new TimeCount(time, 1000);

		// Resumes a saved countdown that has not run out in the meantime: 40000 ms saved and
		// reopened 15000 ms later gives a 25000 ms countdown, while reopening 50000 ms later falls
		// back to the idle 60-second timer.
		if (time != 60000L && difValue < time) {
			mTimeCount = new TimeCount(time - difValue, 1000);
			mTimeCount.start();
		} else {
			mTimeCount = new TimeCount(60000L, 1000);
		}
	}

	/* 注册监听事件 */
	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_get_code);
		setOnClick(R.id.btn_login);
		mPhoneEt.addTextChangedListener(new MyTextWatcher());
		mVcodeEt.addTextChangedListener(new MyTextWatcher());
	}

	/* 获取验证码 */
	private void getVcode() {
		initParams();
		params.put("phoneNumber", mPhoneEt.getText().toString());
		// Sends only the phone number; the reply comes back in onSuccess under ID_GET_VCODE.
		sendRequest(URLUtil.ID_GET_VCODE, params, false);
	}

	/* 登录 */
	private void signIn() {
		initParams();
		// Besides the number and code, the request carries the OS API level, the app version and
		// the device id.
		params.put("v", "2.0.0");
		params.put("osVersion", "Android" + CLDevice.getApiVersion());
		params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
		params.put("uuid", CLDevice.getDeviceID());
		params.put("phoneNumber", mPhoneEt.getText().toString());
		params.put("vcode", mVcodeEt.getText().toString());
		sendRequest(URLUtil.ID_GET_SIGN_IN, params, false);
	}

	/* 登出 */
	private void signOut() {
		initParams();
		params.put("osVersion", "Android" + CLDevice.getApiVersion());
		params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
		params.put("uuid", CLDevice.getDeviceID());
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		sendRequest(URLUtil.ID_GET_SIGN_OUT, params, false);
	}

	/* 返回监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mTimeCount != null) {
			// getTime returns the value from the last onTick, so a timer that never ticked saves
			// 0.
			CLSP.setLong("vcodeTime", mTimeCount.getTime());
			CLSP.setLong("vcodeStopTime", new CLTime().getTimeInMillis());
			mTimeCount.cancel();
		}
		super.onDestroy();
	}

	/* 获取验证码倒计时 */
	class TimeCount extends CountDownTimer {
		/**
		 * Remaining milliseconds as of the latest tick; 0 before the first tick.
		 */
		private long millisUntilFinished;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public long getTime() {
			return millisUntilFinished;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Deleting vcodeTime makes the next initData fall back to the 60000 default, so a
			// finished countdown is never resumed.
			CLSP.delContent("vcodeTime");
			mGetVcodeAgain = true;
			// The replacement always runs the full 60 seconds, even when this timer was a shorter
			// resumed one.
			mTimeCount = new TimeCount(60000L, 1000);
			mVcodeBtn.setText("获取验证码");
			mVcodeBtn.setClickable(true);
			mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_gray_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			this.millisUntilFinished = millisUntilFinished;
			mVcodeBtn.setClickable(false);
			// Integer division shows whole seconds, e.g. 42500 ms is shown as "42s".
			mVcodeBtn.setText(millisUntilFinished / 1000 + "s");
			mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_unabled_selector);
		}
	}

	/* 文本变化监听 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit of either field, so the login button stays enabled only while
			// verifyInfo holds.
			if (verifyInfo()) {
				mLoginBtn.setEnabled(true);
				mLoginBtn.setBackgroundResource(R.drawable.btn_red_selector);
			} else {
				mLoginBtn.setEnabled(false);
				mLoginBtn.setBackgroundResource(R.drawable.btn_vcode_unabled_selector);
			}
		}
	}
}
