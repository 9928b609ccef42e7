/*
 * Hosts the app's four-tab home screen, swapping one fragment into a shared container as the
 * bottom radio bar changes and refreshing the profile tab's red-dot badge along the way. initData
 * shows the starting tab, then requests regions, filter tags, a customer id when none is stored,
 * and the alert state. onSuccess sorts the replies by request id and stores their results in the
 * application object and in CLSP flags. The badge shows when any of four persisted flags (order,
 * update, message, topic) is set and the profile tab is not the current one. Push registration and
 * update checks start in onCreate and feed the same badge and device-token request.
 */
package com.garremex.xiaobao.busiunit.other.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cl.util.CLDevice;
import com.cl.util.storage.CLSP;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.activity.SystemMsgActivity;
import com.garremex.xiaobao.busiunit.aboutme.entity.MessageAlertResp;
import com.garremex.xiaobao.busiunit.aboutme.fragment.AboutMeFragment;
import com.garremex.xiaobao.busiunit.circle.fragment.CircleFragment;
import com.garremex.xiaobao.busiunit.clubact.fragment.ClubActivityFragment;
import com.garremex.xiaobao.busiunit.clubinfo.fragment.ClubInfomationFragment;
import com.garremex.xiaobao.busiunit.other.entity.CustomerIDResp;
import com.garremex.xiaobao.busiunit.other.entity.HotLocation;
import com.garremex.xiaobao.busiunit.other.entity.LocationResp;
import com.garremex.xiaobao.busiunit.other.entity.OtherLocation;
import com.garremex.xiaobao.busiunit.other.entity.TagListResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Tab indexes run 1 to 4 in bar order, left to right; the tab listener compares them
     * numerically to pick a slide direction.
     */
    public static final int CLUB_ACTIVITITY = 1;
    private static final int CLUB_INFOMATION = 2;
    private static final int CIRCLE = 3;
    private static final int ABOUT_ME = 4;
    /**
     * Animation direction values handed to replaceContent through setFragment.
     */
    private static final int FRAGMENT_RIGHT = 0;
    private static final int FRAGMENT_LEFT = 1;
    private int mCurFragmentIndex = CLUB_ACTIVITITY;
    private ClubActivityFragment clubActivityFragment;
    private ClubInfomationFragment clubInfomationFragment;
    private CircleFragment circleFragment;
    private AboutMeFragment aboutMeFragment;
    public RadioGroup rb_bar;
    private int mPushType;
    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press never counts
     * as a double press.
     */
    private long back;

    private final int REQ_CODE_LOGIN = 3000;
    public final int PUSH_SYS_MSG = 1;

    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                    UpdateResponse updateInfo) {
                // Only status 0 sets the flag; it is persisted, so it keeps the badge lit through
                // later alert replies, whose check ORs update_red_flag in.
                if (updateStatus == 0) {
                    CLSP.setBoolean("update_red_flag", true);
                    showRedPoint(true);
                }

            }
        });
        final PushAgent mPushAgent = PushAgent.getInstance(mApp);
        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String id) {

                // mHandler was created along with the activity on the main thread, so posting here
                // runs the token upload on that thread rather than on the registration callback's
                // thread.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        setCustomerDeviceToken();
                    }
                });
            }
        });
        // When a registration id is already known and a customer id exists, the token is sent at
        // once instead of waiting for onRegistered.
        String device_token = UmengRegistrar.getRegistrationId(this);
        if (device_token != null && mApp.getCustomerID() != 0)
            setCustomerDeviceToken();
    }

    @Override
    protected void onResume() {
        getRed();
        super.onResume();
    }

    @Override
    public void onFailure(Throwable error, int statusCode) {
    }

    @Override
    public void onSuccess(Object obj, int requestId) {
        super.onSuccess(obj, requestId);
        // Failed replies stop here, before any cast by request id.
        if (isFailure(obj))
            return;
        switch (requestId) {
            case URLUtil.ID_GET_CUSTOMER_ID:
                CustomerIDResp customerIDResp = (CustomerIDResp) obj;
                // Either a "success" message or flag 0 is enough to store the id.
                if (("success".equals(customerIDResp.msg) || customerIDResp.flag == 0))
                    mApp.saveCustomer_ID(customerIDResp.id);
                break;
            case URLUtil.ID_GET_REGIONS:
                LocationResp locationResp = (LocationResp) obj;
                ArrayList<HotLocation> hotRegion = locationResp.hotRegion;
                ArrayList<OtherLocation> regoin = locationResp.regoin;
                String cityName = mApp.getCityName();
                // Without a city name, nothing is selected and neither region list is saved.
                if (cityName != null) {
                    boolean isSelect = false;
                    // Matching is by substring: a city name "Shanghai City" matches a region named
                    // "Shanghai". Hot regions are checked first and the first match wins.
                    for (HotLocation hotLocation : hotRegion) {
                        if (cityName.indexOf(hotLocation.name) >= 0) {
                            hotLocation.isSelect = 1;
                            isSelect = true;
                            mApp.saveRegion(hotLocation.regionId);
                            mApp.saveSelectCity(hotLocation.name);
                            break;
                        }
                    }
                    // Other regions are searched only when no hot region matched.
                    if (!isSelect) {
                        for (OtherLocation otherLocation : regoin) {
                            if (cityName.indexOf(otherLocation.name) >= 0) {
                                otherLocation.isSelect = 1;
                                mApp.saveRegion(otherLocation.regionId);
                                mApp.saveSelectCity(otherLocation.name);
                                break;
                            }
                        }
                    }
                    // Both lists are saved after the loops, so the isSelect mark on the matched
                    // entry is stored with them.
                    mApp.saveHotLocationList(hotRegion);
                    mApp.saveOtherLocationList(regoin);
                    // clubActivityFragment is non-null here only because initData calls
                    // setFragment with the starting tab before getRegions sends request ID_GET_REGIONS.
                    clubActivityFragment.changeTitleLocation();
                }
                break;
            case URLUtil.ID_GET_TAG:
                TagListResp tags = (TagListResp)obj;
                if(tags != null){
                    // An empty list leaves the previously saved tags in place.
                    if(tags.tagZeroList.size() > 0)
                        mApp.saveTagZero(tags.tagZeroList);
                    if(tags.tagOneList.size() > 0)
                        mApp.saveTagOne(tags.tagOneList);
                }
                break;
            case URLUtil.ID_GET_CUSTOMER_ALERT_LOGINED:
            case URLUtil.ID_GET_CUSTOMER_ALERT_UNLOGINED:
                MessageAlertResp resp = (MessageAlertResp) obj;
                // Any value other than 1 clears the flag, so each reply fully replaces the stored
                // topic and message state.
                if (resp.customerTopicAlert == 1) {
                    CLSP.setBoolean("topic_red_flag", true);
                } else {
                    CLSP.setBoolean("topic_red_flag", false);
                }
                if (resp.messageAlert == 1) {
                    CLSP.setBoolean("message_red_flag", true);
                } else {
                    CLSP.setBoolean("message_red_flag", false);
                }
                // For example, messageAlert 1 with every other flag false still lights the badge.
                showRedPoint(CLSP.getBoolean("order_red_flag", false)
                        || CLSP.getBoolean("update_red_flag", false)
                        || CLSP.getBoolean("message_red_flag", false)
                        || CLSP.getBoolean("topic_red_flag", false));
                break;
        }
    }

    private void getRegions() {
        // Every request builder calls initParams before filling the shared params field and
        // sending.
        initParams();
        sendRequest(URLUtil.ID_GET_REGIONS, params, false);
    }

    public void getCustomerId() {
        initParams();
        params.put("osVersion", "Android" + CLDevice.getApiVersion());
        params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
        params.put("uuid", CLDevice.getDeviceID());
        sendRequest(URLUtil.ID_GET_CUSTOMER_ID, params, false);
    }

    public void getCustomerAlert() {
        initParams();
        params.put("customerId", mApp.getCustomerID());
        // The logged-in alert request also carries the saved session id; getMessageAlert omits it.
        params.put("sessionId", CLSP.getString("sessionId", ""));
        params.put("v", "2.0.0");
        sendRequest(URLUtil.ID_GET_CUSTOMER_ALERT_LOGINED, params, false);
    }

    public void getMessageAlert() {
        initParams();
        params.put("customerId", mApp.getCustomerID());
        params.put("v", "2.0.0");
        sendRequest(URLUtil.ID_GET_CUSTOMER_ALERT_UNLOGINED, params, false);
    }

    public void setCustomerDeviceToken() {
        initParams();
        params.put("customerId", mApp.getCustomerID());
        params.put("v", "2.0.0");
        params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
        params.put("osVersion", "Android" + CLDevice.getApiVersion());
        params.put("deviceToken", UmengRegistrar.getRegistrationId(this));
        params.put("uuid", CLDevice.getDeviceID());

        sendRequest(URLUtil.ID_GET_CUSTOMER_DEVICE_TOKEN, params, false);
    }

    @Override
    public String getWirter() {
        return "dev_author";
    }

    @Override
    public void initData() {
        // The starting tab is created before getRegions, so the regions reply can reach
        // clubActivityFragment.
        setFragment(mCurFragmentIndex, FRAGMENT_RIGHT);
        // Creating this fragment here means the first switch to the profile tab reuses it.
        aboutMeFragment = new AboutMeFragment();
        getRegions();
        getFilter();
        // A customer id of 0 means none has been stored yet.
        if (mApp.getCustomerID() == 0)
            getCustomerId();
        getRed();
    }

    private void getRed() {
        // An empty session id picks the request without a session; any other value, null included,
        // picks the logged-in one.
        if ("".equals(mApp.getSessionId())) {
            getMessageAlert();
        } else {
            getCustomerAlert();
        }
    }

    private void getFilter() {
        initParams();
        params.put("v", "2.1.0");
        sendRequest(URLUtil.ID_GET_TAG, params, false);
    }

    public void showRedPoint(boolean isShow) {
        RadioButton rb_aboutme = (RadioButton) rb_bar
                .findViewById(R.id.rb_aboutme);
        final Drawable top;
        // On the profile tab itself the plain icon is used even when a flag is set.
        if (isShow && mCurFragmentIndex != ABOUT_ME) {
            top = getResources().getDrawable(
                    R.drawable.btn_index_menu_profile_red);
        } else {
            top = getResources()
                    .getDrawable(R.drawable.btn_index_menu_profile);
        }
        // The icon sits above the button text, replacing its top compound drawable.
        rb_aboutme.setCompoundDrawablesWithIntrinsicBounds(null, top, null,
                null);
    }

    @Override
    protected void initListener() {
        rb_bar = (RadioGroup) findViewById(R.id.rb_bar);
        rb_bar.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void initView() {
        // A missing extra reads as 0, which opens nothing.
        mPushType = getIntent().getIntExtra("pushtype", 0);
        if (mPushType == PUSH_SYS_MSG) {
            Intent intent = new Intent(this, SystemMsgActivity.class);
            startActivity(intent);
        }
    }

    public void setFragment(int index, int animation) {
        BaseFragment fragment = null;
        // Each fragment is created once and reused on later switches; an unknown index leaves
        // fragment null.
        switch (index) {
            case CLUB_ACTIVITITY: {
                if (clubActivityFragment == null)
                    clubActivityFragment = new ClubActivityFragment();
                fragment = clubActivityFragment;
                break;
            }
            case CLUB_INFOMATION: {
                if (clubInfomationFragment == null)
                    clubInfomationFragment = new ClubInfomationFragment();
                fragment = clubInfomationFragment;
                break;
            }
            case CIRCLE: {
                if (circleFragment == null)
                    circleFragment = new CircleFragment();
                fragment = circleFragment;
                break;
            }
            case ABOUT_ME: {
                if (aboutMeFragment == null)
                    aboutMeFragment = new AboutMeFragment();
                fragment = aboutMeFragment;
                break;
            }
        }
        // The badge is refreshed on every switch. The index is updated even for an unknown index,
        // though no fragment is replaced then.
        getRed();
        mCurFragmentIndex = index;
        if (fragment != null)
            replaceContent(fragment, R.id.fragment_content, animation);
    }

    @Override
    public void treatClickEvent(int viewId) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean callback;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press within 2000 ms of the previous one quits; otherwise only the time is
            // recorded.
            if (System.currentTimeMillis() - back < 2000) {
                quit();
            }
            back = System.currentTimeMillis();
            showToast("再次点击退出");
            // Back presses are always consumed, so the system never finishes the activity directly
            // from here.
            callback = true;
        } else {
            callback = super.onKeyDown(keyCode, event);
        }
        return callback;
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_act:
                    // The statistics event below is logged even when the tab was already current
                    // and no switch happens.
                    if (mCurFragmentIndex != CLUB_ACTIVITITY)
                        setFragment(CLUB_ACTIVITITY, FRAGMENT_LEFT);
                    onEvent(StatisticKey.EVENT_TAB_RESERVE);
                    break;
                case R.id.rb_info:
                    // From tab 1 the news tab lies to the right; from tabs 3 or 4 it lies to the
                    // left. From tab 2 nothing is switched.
                    if (mCurFragmentIndex == CLUB_ACTIVITITY)
                        setFragment(CLUB_INFOMATION, FRAGMENT_RIGHT);
                    else if (mCurFragmentIndex > CLUB_INFOMATION)
                        setFragment(CLUB_INFOMATION, FRAGMENT_LEFT);
                    onEvent(StatisticKey.EVENT_TAB_NEWS);
                    break;
                case R.id.rb_circle:
                    // From tab 4 the circle tab lies to the left; from tabs 1 or 2 it lies to the
                    // right. From tab 3 nothing is switched.
                    if (mCurFragmentIndex == ABOUT_ME)
                        setFragment(CIRCLE, FRAGMENT_LEFT);
                    else if (mCurFragmentIndex < CIRCLE)
                        setFragment(CIRCLE, FRAGMENT_RIGHT);
                    onEvent(StatisticKey.EDITIONLIST_CLICK);
                    break;
                case R.id.rb_aboutme:
                    if (mCurFragmentIndex != ABOUT_ME)
                        setFragment(ABOUT_ME, FRAGMENT_RIGHT);
                    onEvent(StatisticKey.EVENT_TAB_MINE);
                    break;
            }

        }
    };

    /**
     * Checking a button fires the tab listener, which performs the actual fragment switch; an
     * unknown position changes nothing.
     */
    public void changeBar(int position) {
        switch (position) {
            case CLUB_ACTIVITITY:
                rb_bar.check(R.id.rb_act);
                break;
            case CLUB_INFOMATION:
                rb_bar.check(R.id.rb_info);
                break;
            case CIRCLE:
                rb_bar.check(R.id.rb_circle);
                break;
            case ABOUT_ME:
                rb_bar.check(R.id.rb_aboutme);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        v("MainActivity.onActivityResult...");
        // Other results, including cancellations, also skip
        // super.onActivityResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A filter change also needs the list reloaded from page 1, hence the fall-through
                // into UPDATA_LOCATION.
                case ClubActivityFragment.UPDATA_STATE:
                    // changeFilter and getActList both assume clubActivityFragment was created by
                    // initData.
                    clubActivityFragment.changeFilter();
                    // falls through to reload the list
                case ClubActivityFragment.UPDATA_LOCATION:
                    clubActivityFragment.getActList(1);
                    break;
                // Checking the button fires the tab listener, which
                // switches to the activity tab.
                case REQ_CODE_LOGIN:
                    rb_bar.check(R.id.rb_act);
                    break;
                // Returning from an activity detail persists the order flag and lights the badge
                // at once, without waiting for an alert reply.
                case ClubActivityFragment.REQ_CODE_ACTIVITY_DETAIL:
                    CLSP.setBoolean("order_red_flag", true);
                    showRedPoint(true);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
