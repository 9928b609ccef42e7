/*
 * Collects a name, phone number, verification code, gender and start date for one activity, then
 * enrolls the customer and hands off to the payment page. initData restores any running code
 * countdown and requests the activity detail, whose response fills the form, the price area and
 * the list of start dates. The get-code and submit buttons each send one request, guarded by a
 * flag that onSuccess and onFailure clear. A successful enrollment stores the session, binds the
 * push device token and opens OrderPayActivity for a result; when that comes back RESULT_OK this
 * screen also finishes with RESULT_OK.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.storage.CLSP;
import com.cl.util.time.CLTime;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.EnrollDetailResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.EnrollResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.VcodeResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.TimePickDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 立即订购实现
 * 
 */
public class OrderDetailActivity extends BaseActivity {
	private SimpleDraweeView mOrderIv;
	private TextView mOrderTitle, mOrderMoney, mProtocolBtn, tv_delete_price;
	private EditText mNameEt, mPhoneEt, mVcodeEt;
	private Button mVcodeBtn,btn_submit;
	private RadioGroup mGenderGroup;

	/**
	 * Countdown that locks the get-code button; onFinish replaces it with a fresh 60 s timer, and
	 * onDestroy saves it so a reopened screen can resume it.
	 */
	private TimeCount mTimeCount;

	/**
	 * False until the first countdown finishes; decides which statistic event a later successful
	 * code request logs.
	 */
	private boolean mGetVcodeAgain;
	private TextView tv_time;
	private View iv_time;

	/**
	 * Read from the launching intent's activityId extra, defaulting to 0; sent with the detail and
	 * enroll requests and passed on to the pay page.
	 */
	private long mActivityId = 0;

	/**
	 * Request code for OrderPayActivity; onActivityResult finishes this screen with RESULT_OK when
	 * that screen returns OK.
	 */
	private final int REQ_CODE_ACTIVITY_DETAIL = 1000;
	/**
	 * Set while a code or enroll request is in flight so repeated taps send nothing; cleared first
	 * thing in onSuccess and onFailure for that request code.
	 */
	private boolean mReqVcoding;
	private boolean mReqEnrolling;
	private View iv_free;
	private View ll_price;
	/**
	 * Created with the activity on the main thread, so work posted from the push registration
	 * callback runs on the main looper.
	 */
	Handler handler = new Handler();
	private View iv_org;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void treatClickEvent(int eventID) {
		super.treatClickEvent(eventID);
		switch (eventID) {
		case R.id.btn_back:// 返回
			onEvent(StatisticKey.EVENT_PREORDER_CANCEL);
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.btn_get_code:// 获取验证码
			// A number passes only as exactly 11 characters with a leading 1; anything else shows
			// a toast and sends nothing.
			if (mPhoneEt.getText().toString().length() != 11
					|| !(mPhoneEt.getText().toString().charAt(0) + "")
							.equals("1")) {
				showToast("请输入正确的手机号");
			} else {
				if(!mReqVcoding){
					getVcode();
					mReqVcoding = true;
				}

			}
			break;
		case R.id.tv_time:// 时间
		case R.id.iv_time:
			// The picker opens only when there is more than one start date; with a single date the
			// text already shows it and the arrow is hidden.
			if (times.size() > 1) {
				TimePickDialog mTimePick = new TimePickDialog(
						OrderDetailActivity.this,
						new TimePickDialog.DetailTagPickedListener() {

							@Override
							public void timePicked(int checkedId) {
								// The picker reports an index into the list of date labels; the
								// same index into times gives the matching key, since both lists
								// come from the same map's values and keys.
								startDateId = times.get(checkedId);
								tv_time.setText(enrollDetailResp.startDate
										.get(times.get(checkedId)));
							}
						});
				mTimePick.setData(new ArrayList<String>(enrollDetailResp.startDate.values()));
				mTimePick.goShow();
				if (enrollDetailResp.startDate.size() == 1) {
					mTimePick.setSelect(0);
				}
			}

			break;
		case R.id.btn_submit:// 提交
			if (verifyInfo() && !mReqEnrolling) {
				onEvent(StatisticKey.EVENT_PREORDER_RESERVE);
				int gender = getSelectedGender();
				// Gender 1 means radioBtn1 was checked; radioBtn2 or no selection logs the female
				// event.
				if (gender == 1) {
					onEvent(StatisticKey.EVENT_PREORDER_SEX_MALE);
				} else {
					onEvent(StatisticKey.EVENT_PREORDER_SEX_FEMALE);
				}
				enroll();
				mReqEnrolling=true;
			}
			break;
		case R.id.btn_protocol:// 协议
			Intent i = new Intent(this, UserProtocolActivity.class);
			startActivity(i);
			RopUtils.showInAnim(this);
			break;
		}
	}

	/**
	 * Passes only when the trimmed name is non-empty, the trimmed phone is 11 characters starting
	 * with 1, and the trimmed code has at least 4 characters; used both on submit and by every
	 * text watcher.
	 */
	private boolean verifyInfo() {
		if (mNameEt.getText().toString().trim().length() != 0
				&& mPhoneEt.getText().toString().trim().length() != 0
				&& mPhoneEt.getText().toString().trim().length() == 11
				&& (mPhoneEt.getText().toString().charAt(0) + "").equals("1")
				&& mVcodeEt.getText().toString().trim().length() != 0
				&& mVcodeEt.getText().toString().trim().length() >= 4) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * 报名接口
	 * 
	 */
	private void enroll() {
		initParams();
		params.put("v", "2.1.0");
		params.put("osVersion", "Android" + CLDevice.getApiVersion());
		params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
		params.put("uuid", CLDevice.getDeviceID());
		params.put("phoneNumber", mPhoneEt.getText().toString());
		params.put("vcode", mVcodeEt.getText().toString());
		params.put("customerName", mNameEt.getText().toString());
		// The key chosen in the picker, or the first key from the detail response if the picker
		// was never used.
		params.put("startDateId", startDateId);// tv_time_id
		params.put("gender", getSelectedGender());
		params.put("activityId", mActivityId);
		sendRequest(URLUtil.ID_GET_ENROLL, params, false);
	}

	/**
	 * <p>
	 * 获取活动详情
	 * 
	 */
	private void getEnrollDetail() {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("v", "2.1.0");
		params.put("activityId", mActivityId);
		sendRequest(URLUtil.ID_GET_ENROLL_DETAIL, params, false);
	}

	/**
	 * 获取用户性别
	 * 
	 * @return
	 */
	private int getSelectedGender() {
		// Returns 1 only when radioBtn1 is checked; radioBtn2 or no selection gives 0, matching
		// how the detail response's gender is shown (0 checks radioBtn2).
		return mGenderGroup.getCheckedRadioButtonId() == R.id.radioBtn1 ? 1 : 0;
	}

	/**
	 * <p>
	 * 获取验证码
	 * 
	 */
	private void getVcode() {
		initParams();
		params.put("phoneNumber", mPhoneEt.getText().toString());
		sendRequest(URLUtil.ID_GET_VCODE, params, false);
	}

	/**
	 * 推送：绑定设备token与用户ID
	 */
	public void setCustomerDeviceToken() {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("v", "2.0.0");
		params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
		// Registration id from the Umeng push SDK, bound to the customer id saved from the enroll
		// response.
		params.put("deviceToken", UmengRegistrar.getRegistrationId(this));// 友盟推送的设备token
		params.put("uuid", CLDevice.getDeviceID());
		sendRequest(URLUtil.ID_GET_CUSTOMER_DEVICE_TOKEN, params, false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(Object obj, int requestCode) {
		// The in-flight flags are cleared before super.onSuccess and before the failure check, so
		// a rejected response still lets the user tap again.
		if(requestCode==URLUtil.ID_GET_VCODE){
			mReqVcoding = false;
		}
		if(requestCode==URLUtil.ID_GET_ENROLL){
			mReqEnrolling=false;
		}
		super.onSuccess(obj, requestCode);
		if (isFailure(obj))
			return;
		switch (requestCode) {
		case URLUtil.ID_GET_VCODE:// 获取验证码
			VcodeResp vcodeResp = (VcodeResp) obj;
			if (vcodeResp.flag == 0) {
				showToast("验证码已发送");
				// The countdown starts only when the server reports flag 0; other flags show the
				// server message and leave the button usable.
				mTimeCount.start();
				if (!mGetVcodeAgain) {
					onEvent(StatisticKey.EVENT_PREORDER_VERIFY_GETNO);
				} else {
					onEvent(StatisticKey.EVENT_PREORDER_VERIFY_TRYAGAIN);
				}
			} else {
				showToast(vcodeResp.msg);
			}
			break;
		case URLUtil.ID_GET_ENROLL:// 报名
			EnrollResp enrollResp = (EnrollResp) obj;
			// Saved first because setCustomerDeviceToken reads the customer id back through mApp.
			mApp.saveCustomer_ID(enrollResp.customerId);

			// Binding can happen twice: right away if a registration id already exists and the
			// customer id is non-zero, and again when the SDK calls onRegistered, which is posted
			// to the handler so it runs on the main thread.
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.enable(new IUmengRegisterCallback() {

				@Override
				public void onRegistered(String deviceToken) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							setCustomerDeviceToken();
						}
					});
				}
			});
			// 当登陆成功后，取出deviceToken，还有CustomerId进行绑定。
			String device_token = UmengRegistrar.getRegistrationId(this);
			if (device_token != null && mApp.getCustomerID() != 0) {
				setCustomerDeviceToken();
			}

			mApp.saveSessionId(enrollResp.sessionId);
			CLSP.setString("phonenumber", mPhoneEt.getText().toString());
			CLSP.setInt("enrollNum", enrollResp.enrollNum);
			if (enrollResp.flag == 0) {// 报名
				// cancel stops the ticks, and calling onFinish directly resets the button, drops
				// the saved time and arms a fresh 60 s timer, as if the countdown had run out.
				mTimeCount.cancel();
				mTimeCount.onFinish();
				Intent i = new Intent(this, OrderPayActivity.class);
				i.putExtra("activityId", mActivityId);
				i.putExtra("payTypeUrl", enrollResp.url);
				startActivityForResult(i, REQ_CODE_ACTIVITY_DETAIL);
			} else {
				showToast(enrollResp.msg);
				if(enrollResp.flag==2){
					Intent data=new Intent();
					data.putExtra("hasOrdered", true);
					setResult(RESULT_OK, data);
					finish();
				}
			}
			break;
		case URLUtil.ID_GET_ENROLL_DETAIL:
			Typeface fontFace = Typeface.createFromAsset(getAssets(),
					"fonts/STIXGeneralBol.otf");
			enrollDetailResp = (EnrollDetailResp) obj;
			mOrderTitle.setText(enrollDetailResp.title);
			// Keys of startDate become the selectable ids and the first one is preselected; the
			// response must carry at least one date for times.get(0).
			times.addAll(enrollDetailResp.startDate.keySet());
			startDateId=times.get(0);
			tv_time.setText(enrollDetailResp.startDate.get(times.get(0)));
			if (times.size() == 1) {
				iv_time.setVisibility(View.GONE);
			}

			// When RopUtils.compare of the price against zero is true the paid layout is shown;
			// otherwise the free badge replaces the price row.
			if (RopUtils.compare(
					new BigDecimal(Double.parseDouble(enrollDetailResp.price)),
					new BigDecimal(0.0))) {
				mOrderMoney.setTypeface(fontFace);
				mOrderMoney.setText(enrollDetailResp.price);
				ll_price.setVisibility(View.VISIBLE);
				iv_free.setVisibility(View.GONE);

				if (enrollDetailResp.category == 2) {
					// String-built BigDecimals keep the server's scale, so an originalPrice of
					// 99.00 and a price of 59.00 display as 已节省￥40.00.
					BigDecimal price = new BigDecimal(enrollDetailResp.originalPrice)
							.subtract(new BigDecimal(enrollDetailResp.price));
					tv_delete_price.setText("已节省￥" + price);
				}
			} else {// 免费
				ll_price.setVisibility(View.GONE);
				iv_free.setVisibility(View.VISIBLE);
			}
			if (enrollDetailResp.category == 2) {
				iv_org.setVisibility(View.VISIBLE);
			} else {
				iv_org.setVisibility(View.GONE);
			}
			CLImageLoader.loadUrl(mOrderIv, enrollDetailResp.imageUrl);
			mNameEt.setText((enrollDetailResp.customerName));
			// An empty phone number keeps the value prefilled in initView from the saved
			// phonenumber.
			if (!enrollDetailResp.phoneNumber.equals(""))
				mPhoneEt.setText(enrollDetailResp.phoneNumber);
			if (enrollDetailResp.gender == 0) {
				mGenderGroup.check(R.id.radioBtn2);
			} else {
				mGenderGroup.check(R.id.radioBtn1);
			}
			break;
		}
	}

	@Override
	public void onFailure(Throwable error, int requestCode) {
		if(requestCode==URLUtil.ID_GET_VCODE){
			mReqVcoding = false;
		}
		if(requestCode==URLUtil.ID_GET_ENROLL){
			mReqEnrolling=false;
		}
		super.onFailure(error, requestCode);
	}

	@Override
	public String getWirter() {
		return "caifang";
	}

	@Override
	protected void initView() {
		mOrderIv = (SimpleDraweeView) findViewById(R.id.order_iv);
		iv_free = findViewById(R.id.iv_free);
		iv_org = findViewById(R.id.iv_org);
		ll_price = findViewById(R.id.ll_price);
		tv_delete_price = (TextView) findViewById(R.id.tv_delete_price);
		mOrderTitle = (TextView) findViewById(R.id.order_title);
		mOrderMoney = (TextView) findViewById(R.id.order_money);
		mNameEt = (EditText) findViewById(R.id.name_et);
		mPhoneEt = (EditText) findViewById(R.id.phone_et);
		mVcodeEt = (EditText) findViewById(R.id.verify_code_et);
		mGenderGroup = (RadioGroup) findViewById(R.id.gender_group);
		mProtocolBtn = (TextView) findViewById(R.id.btn_protocol);
		mVcodeBtn = (Button) findViewById(R.id.btn_get_code);

		// Prefills the number last stored under phonenumber by a successful enroll response.
		String phonenumber = CLSP.getString("phonenumber", "");
		mPhoneEt.setText(phonenumber);
		mProtocolBtn.setText(Html.fromHtml("<u>"
				+ getResources().getString(R.string.protocol) + "</u>"));

	}

	@Override
	public void initData() {
		// vcodeTime holds the ms left when the screen was destroyed and vcodeStopTime when that
		// happened. Example: 42000 ms left, reopened 10000 ms later, so curtime is 10000 and a
		// 32000 ms timer resumes. The 60000 default (also what applies after onFinish deletes
		// vcodeTime), or an elapsed time past what was left, yields an idle 60 s timer that waits
		// for a code request.
		long time = CLSP.getLong("vcodeTime", 1000 * 60);
		long stoptime = CLSP.getLong("vcodeStopTime", new CLTime()
				.getTimeInMillis());
		long curtime = new CLTime().getTimeInMillis() - stoptime;
		if (time != 1000 * 60 && curtime < time) {
			mTimeCount = new TimeCount(time - curtime, 1000);
			mTimeCount.start();
		} else {
			mTimeCount = new TimeCount(1000 * 60, 1000);
		}
		mActivityId = getIntent().getLongExtra("activityId", 0);
		// Runs after mActivityId is read so the request carries the id from the intent.
		getEnrollDetail();
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_get_code);
		setOnClick(R.id.btn_protocol);
		// tv_time, iv_time and btn_submit are assigned only here, from setOnClick's return value,
		// so they stay null until initListener runs.
		tv_time = (TextView) setOnClick(R.id.tv_time);
		iv_time = setOnClick(R.id.iv_time);
		btn_submit = (Button) setOnClick(R.id.btn_submit);
		// Each field gets its own watcher; any edit re-runs verifyInfo to enable or disable the
		// submit button.
		mNameEt.addTextChangedListener(new MyTextWatcher());
		mPhoneEt.addTextChangedListener(new MyTextWatcher());
		mVcodeEt.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the pay screen closes this one; any other result leaves the form
		// open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_CODE_ACTIVITY_DETAIL:// 支付成功后返回
				setResult(RESULT_OK);
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
      
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (verifyInfo()) {
				btn_submit.setEnabled(true);
				btn_submit.setBackgroundResource(R.drawable.btn_red_selector);  
			} else {
				btn_submit.setEnabled(false);
				btn_submit.setBackgroundResource(R.drawable.btn_vcode_unabled_selector);  
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		if (mTimeCount != null) {
			// Saves the ms left at the last tick and the current time for initData to resume from;
			// a timer that never ticked stores 0, which initData treats as nothing to resume.
			CLSP.setLong("vcodeTime", mTimeCount.getTime());
			CLSP.setLong("vcodeStopTime", new CLTime().getTimeInMillis());
			mTimeCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Last remaining time seen in onTick; 0 until the first tick.
		 */
		private long millisUntilFinished;

		public TimeCount(long millisInFuture, long countDownInterval) {
			 super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		public long getTime() {
			return millisUntilFinished;
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			CLSP.delContent("vcodeTime");
			mGetVcodeAgain = true;
			// A new full-length timer is assigned so the next code request in onSuccess starts a
			// complete 60 s countdown.
			mTimeCount = new TimeCount(60000, 1000);
			mVcodeBtn.setText("获取验证码");
			mVcodeBtn.setClickable(true);
			mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_gray_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			this.millisUntilFinished = millisUntilFinished;
			// 计时过程显示
			mVcodeBtn.setClickable(false);
			// Whole seconds by integer division, e.g. 59600 ms shows 59s.
			mVcodeBtn.setText(millisUntilFinished / 1000+"s");
			mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_unabled_selector);
		}
	}

	/**
	 * Start-date keys in the iteration order of the detail response's startDate map; index 0 is
	 * the default selection.
	 */
	private ArrayList<String> times = new ArrayList<String>();
	private EnrollDetailResp enrollDetailResp;
	private String startDateId;
}
