/*
 * Shows either a phone login form or the signed-in user's profile, with a paged list of spaces
 * below a profile header. The host must be a MainActivity, because onAttach stores it and
 * onCreateView then builds the views and asks for page 1 of customer info. Each request method
 * fills params and calls sendRequest with a URLUtil id, and onSuccess switches on that same id to
 * handle the reply. State shared between these steps includes mPageNumber and mTeamSpaceList for
 * paging, the CLSP red-dot flags, and mPicPath for the avatar flow. That flow runs from the popup
 * to the camera, gallery or crop result in onActivityResult, then uploadAvatar, and finally the
 * upload in onSuccess.
 */
package com.garremex.xiaobao.busiunit.aboutme.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.cl.util.storage.CLSP;
import com.cl.util.time.CLTime;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.panda.common.ILog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.activity.MyOrderActivity;
import com.garremex.xiaobao.busiunit.aboutme.activity.MyTopicActivity;
import com.garremex.xiaobao.busiunit.aboutme.activity.SettingActivity;
import com.garremex.xiaobao.busiunit.aboutme.activity.SpaceDetailActivity;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerInfoResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.MessageAlertResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SignInResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.UpdateCustomerResp;
import com.garremex.xiaobao.busiunit.aboutme.entity.VcodeResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.CLControllerListener;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.UploadImage;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class AboutMeFragment extends BaseFragment implements BasePopupWindow.PopTreatClick {

    /**
     * Set in onAttach and used by nearly every method for requests, stored session data, events
     * and navigation, so onAttach must run before any of them.
     */
    private MainActivity mAct;

    private SimpleDraweeView mUserIv;
    private TextView mName;
    private ImageView mEdit;

    /** 手机号 */
    private EditText mPhoneEt;
    /** 验证 */
    private EditText mVcodeEt;
    /** 登录 */
    private Button mLoginBtn;
    /** 获取验证码 */
    private Button mVcodeBtn;
    /** 昵称设置 */
    private EditText mNameEt;
    /** 登录layout */
    private LinearLayout mLoginLayout;

    /** 历史封面布局 */
    private RelativeLayout mSpaceLayout;

    /**
     * Visible only while a non-empty session id is stored, and hidden in favour of mLoginLayout
     * otherwise; onResume and a successful sign-in switch between the two.
     */
    private PullToRefreshListView mPullView;
    private ListView mListView;
    private ListAdapter mAdapter;

    /** 是否正在获取验证码 */
    private boolean mReqVcoding;
    /** 再次获取验证码 */
    private boolean mGetVcodeAgain;

    /**
     * Null until the first successful customer-info reply. Page 1 replaces it with the reply's
     * list and later pages append to it. The adapter and itemClick both index into it.
     */
    public ArrayList<SpaceResp> mTeamSpaceList;

    /** 页码 */
    private int mPageNumber = 1;
    /** 一页请求数据条数 */
    private final int PAGE_SIZE = 20;

    /**
     * Trimmed name captured when the edit dialog is confirmed, so the ID_GET_UPDATE_CUSTOMER_NAME
     * reply can show and save the value that was sent.
     */
    private String mNameEdit;

    /**
     * Built once in initView and reused. It is shown while an avatar upload runs and cancelled
     * when the upload completes.
     */
    private ProgressDialog mDialog;
    /**
     * Local file path of the chosen avatar. It is set in onActivityResult and read again when the
     * ID_GET_UPDATE_AVATAR reply arrives and after a successful upload.
     */
    private String mPicPath;
    /**
     * Shown instead of the name-edit icon when customerType is 1.
     */
    private View iv_pro;
    private TextView mTopicNum;
    private TextView mOrderNum;
    private ImageView mTopicRedIv;
    private ImageView mOrderRedIv;
    private ImageView mSettingRedIv;
    /**
     * Request code shared by the gallery pick and the crop step; both results end in the same
     * upload branch of onActivityResult.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Request code for the camera shot, whose result is passed on to cropping.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Set only by doTakePhoto. It is the camera target handed to cropping, and it is also where
     * the thumbnail fallback in onActivityResult writes its bitmap.
     */
    private File mCurrentPhotoFile;
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Set when SettingActivity returns RESULT_OK; the next onResume clears the phone and code
     * fields again and resets it.
     */
    private boolean flag;
    BasePopupWindow menuWindow;
    private final int SETTING_ACTIVITY = 1000;
    /**
     * Replaced with a fresh 60-second timer in initData and whenever a countdown finishes, so the
     * next start always begins from a full minute.
     */
    private TimeCount mTimeCount;
    /**
     * Topic count from the last page-1 reply, passed to MyTopicActivity as "topic_num".
     */
    private int topicNum;
    /**
     * Created with the fragment, so runnables posted to it run on the thread that created the
     * fragment, not on the push SDK's callback thread.
     */
    private Handler handler = new Handler();

    /**
     * Throws ClassCastException when the host activity is not a MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = (MainActivity) activity;
    }

    /**
     * initView has to run before initData, because initData may start the countdown, whose onTick
     * writes to mVcodeBtn.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_aboutme, null);
        initView(v);
        initData();
        return v;
    }

    /**
     * Runs on each return to the fragment. It refreshes which layout is visible, the alert flags
     * and the red dots, so changes made on other screens show up here.
     */
    public void onResume() {
        super.onResume();
        mAct.v("cid-->" + mAct.mApp.getCustomerID());
        if (mAct.mApp.getSessionId() != null && !mAct.mApp.getSessionId().equals("")) {
            mLoginLayout.setVisibility(View.GONE);
            mPullView.setVisibility(View.VISIBLE);
        } else {
            mLoginLayout.setVisibility(View.VISIBLE);
            mPullView.setVisibility(View.GONE);
        }

        // Only an empty session id selects the session-less request
        // ID_GET_CUSTOMER_ALERT_UNLOGINED. Any other value, null included, sends
        // ID_GET_CUSTOMER_ALERT_LOGINED with the stored session.
        if ("".equals(mAct.mApp.getSessionId())) {
            getMessageAlert();
        } else {
            getCustomerAlert();
        }
        // Clears the fields a second time because onActivityResult has already cleared them before
        // the view came back, and the flag makes sure it happens once.
        if (flag) {
            mPhoneEt.setText("");
            mVcodeEt.setText("");
            flag = false;
        }
        resetRedPointView();

    }

    /**
     * Reads the persisted flags only. The settings dot combines two flags, so it stays on while
     * either a message or an update flag is set.
     */
    private void resetRedPointView() {
        if (CLSP.getBoolean("order_red_flag", false)) {
            mOrderRedIv.setVisibility(View.VISIBLE);
        } else {
            mOrderRedIv.setVisibility(View.GONE);
        }
        if (CLSP.getBoolean("topic_red_flag", false)) {
            mTopicRedIv.setVisibility(View.VISIBLE);
        } else {
            mTopicRedIv.setVisibility(View.GONE);
        }
        if (CLSP.getBoolean("message_red_flag", false) || CLSP.getBoolean("update_red_flag", false)) {
            mSettingRedIv.setVisibility(View.VISIBLE);
        } else {
            mSettingRedIv.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the views registered with setOnClick in initView.
     */
    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
        case R.id.btn_get_code:
            // Accepts only an entry of exactly 11 characters whose first character is '1'; a
            // 10-character entry, or one starting with '2', gets the toast.
            if (mPhoneEt.getText().toString().length() == 11 && new StringBuilder(String.valueOf(mPhoneEt.getText().toString().charAt(0))).toString().equals("1")) {
                // mReqVcoding blocks a second code request until the first gets a reply; onSuccess
                // and onFailure clear it for ID_GET_VCODE.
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
                mAct.onEvent(StatisticKey.EVENT_MINE_LOGIN_BTN);
                signIn();
            }
            break;
        case R.id.btn_settings:
            mAct.onEvent(StatisticKey.MINE_SETUP);
            Intent i = new Intent(mAct, SettingActivity.class);
            // Started for a result so that onActivityResult can reset the login form and re-send
            // the device token when settings return RESULT_OK.
            startActivityForResult(i, SETTING_ACTIVITY);
            RopUtils.showInAnim(mAct);
            break;
        default:
            break;
        }
    }

    /**
     * Called for every reply of the requests built below, with requestCode naming which one.
     */
    public void onSuccess(Object obj, int requestCode) {
        mAct.v("AboutMeFragment.onSuccess");
        super.onSuccess(obj, requestCode);
        // Ends any pull-to-refresh spinner for every reply, whichever request it answers.
        resetListView();
        if (requestCode == URLUtil.ID_GET_VCODE) {
            // Cleared before the failure check, so a reply the server marks as failed also lets a
            // new code request through.
            mReqVcoding = false;
        }

        if (!isFailure(obj)) {
            switch (requestCode) {
            case URLUtil.ID_GET_CUSTOMER_INFO:
                CustomerInfoResp customerInfoResp = (CustomerInfoResp) obj;
                // mPageNumber is still 1 when this reply answers the first page; page-1 replies
                // also refresh the header fields.
                if (mPageNumber == 1) {
                    mTeamSpaceList = customerInfoResp.teamSpaceList;

                    // A blank name shows the guest label, but the raw name from the reply is what
                    // gets saved.
                    if (customerInfoResp.customerName != null && customerInfoResp.customerName.trim().length() > 0) {
                        mName.setText(customerInfoResp.customerName);
                    } else {
                        mName.setText("游客");
                    }
                    mAct.mApp.saveCustomerName(customerInfoResp.customerName);
                    mTopicNum.setText(customerInfoResp.topicNum + "");
                    mOrderNum.setText(customerInfoResp.enrollNum + "");
                    topicNum = customerInfoResp.topicNum;

                    // The header avatar and the cached URL change only when the reply has a URL,
                    // so the image loaded in addHeader stays otherwise.
                    if(customerInfoResp.avatarUrl!=null) {
                        CLImageLoader.loadUrl(mUserIv,customerInfoResp.avatarUrl);
                        mAct.mApp.saveCustomerAvatarUrl(customerInfoResp.avatarUrl);
                    }
                    
                    
                    mAct.mApp.saveCustomerType(customerInfoResp.customerType);
                    if (customerInfoResp.customerType == 1) {
                        mEdit.setVisibility(View.GONE);
                        iv_pro.setVisibility(View.VISIBLE);
                    }else {
                        iv_pro.setVisibility(View.GONE);
                        mEdit.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTeamSpaceList.addAll(customerInfoResp.teamSpaceList);
                }
                // Pull-up loading stays on only while the list size is a whole multiple of
                // PAGE_SIZE. For example, 20 or 40 items enable both directions, while 35 items
                // mean the last page was short and only pull-down remains.
                if (mTeamSpaceList.size() > 0 && mTeamSpaceList.size() % PAGE_SIZE == 0) {
                    mPullView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                mAdapter.updateData(mTeamSpaceList);

                // mPageNumber always names the next page to fetch. It advances after every
                // successful ID_GET_CUSTOMER_INFO reply and is reset to 1 by login, initData and pull-down.
                mPageNumber++;
                // The section header for past spaces is hidden while the list is empty.
                if (mTeamSpaceList.size() == 0) {
                    mSpaceLayout.setVisibility(View.GONE);
                } else {
                    mSpaceLayout.setVisibility(View.VISIBLE);
                }
                break;
            case URLUtil.ID_GET_SIGN_IN:
                SignInResp signInResp = (SignInResp) obj;
                // flag 0 marks a successful sign-in; any other value shows the server's msg.
                if (signInResp.flag == 0) {
                    // cancel() alone does not call onFinish, so it is called directly here to
                    // restore the code button and install a fresh timer.
                    mTimeCount.cancel();
                    mTimeCount.onFinish();
                    // Saves the identity and session first, because getCustomerInfo and
                    // setCustomerDeviceToken below read them from mApp.
                    mAct.mApp.saveCustomer_ID(signInResp.customerId);
                    mAct.mApp.saveSessionId(signInResp.sessionId);
                    mAct.mApp.saveCustomerAvatarUrl(signInResp.avatarUrl);
                    mAct.mApp.saveCustomerType(signInResp.customerType);
                    mAct.mApp.saveCustomerName(signInResp.customerName);
                    CLSP.setString("phonenumber", mPhoneEt.getText().toString());
                    CLSP.setInt("enrollNum", signInResp.enrollNum);
                    showToast("登录成功");
                    mAct.setResult(Activity.RESULT_OK);
                    mLoginLayout.setVisibility(View.GONE);
                    mPullView.setVisibility(View.VISIBLE);
                    // Starts paging over for the newly signed-in customer.
                    mPageNumber = 1;
                    getCustomerInfo();
                    PushAgent mPushAgent = PushAgent.getInstance(mAct);
                    // The device token is sent on two paths: from the register callback, and right
                    // away below if a registration id already exists and a customer id is set. The
                    // callback is posted through handler so the request runs on the thread that
                    // created the fragment. Both paths can fire, sending ID_GET_CUSTOMER_DEVICE_TOKEN twice.
                    mPushAgent.enable(new IUmengRegisterCallback() {
                        @Override
                        public void onRegistered(final String id) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setCustomerDeviceToken();
                                }
                            });

                        }
                    });

                    String device_token = UmengRegistrar.getRegistrationId(mAct);
                    if (device_token != null && mAct.mApp.getCustomerID() != 0) {
                        setCustomerDeviceToken();
                    }
                    // Hidden through the phone field, which is where the keyboard was opened.
                    mAct.hideKeyboard(mPhoneEt);
                } else {
                    showToast(signInResp.msg);
                }
                break;
            case URLUtil.ID_GET_VCODE:
                final VcodeResp vcodeResp = (VcodeResp) obj;
                if (vcodeResp.flag == 0) {
                    // mGetVcodeAgain becomes true when a countdown finishes, so every code request
                    // after that is logged as a retry.
                    if (!mGetVcodeAgain) {
                        mAct.onEvent(StatisticKey.EVENT_MINE_LOGIN_VERIFY_GETNO);
                    } else {
                        mAct.onEvent(StatisticKey.EVENT_MINE_LOGIN_VERIFY_TRYAGAIN);
                    }
                    showToast("验证码已发送");
                    // The countdown starts only when the server accepts the request, which keeps
                    // the button enabled after a refused one.
                    mTimeCount.start();
                } else {
                    showToast(vcodeResp.msg);
                }
                break;
            case URLUtil.ID_GET_UPDATE_CUSTOMER_NAME:
                UpdateCustomerResp updateCustomerResp = (UpdateCustomerResp) obj;
                if (updateCustomerResp.flag == 0) {
                    // Uses mNameEdit rather than the dialog field, because the dialog has already
                    // been cancelled by the time the reply arrives.
                    mName.setText(mNameEdit);
                    mAct.mApp.saveCustomerName(mNameEdit);
                }
                break;
            case URLUtil.ID_GET_UPDATE_AVATAR:
                final UpdateCustomerResp entity = (UpdateCustomerResp) obj;
                // The avatar is reloaded from mPicPath through RopUtils.getimage and written as a
                // new JPEG named by the current time in milliseconds. This copy, not the original,
                // is uploaded under the key and token from the ID_GET_UPDATE_AVATAR reply.
                Bitmap bitmap = RopUtils.getimage(mPicPath);
                // bitmap is used without a null check.
                ILog.d("width11-->" + bitmap.getWidth());
                final String savePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
                RopUtils.saveBitmap(savePath, bitmap, Bitmap.CompressFormat.JPEG);
                ILog.d("savePath111-->" + savePath + ",key-->" + entity.avatarFileName);
                // Kept on screen until the upload completes.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                UploadManager uploadManager = UploadImage.newUploadManager();
                // Passes the local copy, the server-chosen key avatarFileName and the upload token
                // uptoken; the trailing null means no extra upload options.
                uploadManager.put(savePath, entity.avatarFileName, entity.uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A null info or response counts as a failed upload.
                        if (info != null && response != null) {
                            ILog.d("info-->" + info.toString() + ",response-->" + response.toString());

                            try {
                                // The upload response's own flag decides success; for any other
                                // value the server's msg is shown.
                                if (response.getInt("flag") == 0) {

                                    showToast("上传成功");
                                    mDialog.cancel();
                                    RopUtils.DeleteFile(new File(savePath));
                                    // After 500 ms, a media-scan broadcast is sent for the
                                    // original file and the header shows that local file, not a
                                    // URL from the server.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            RopUtils.sendScanBroadcast(mAct, mPicPath);

                                            CLImageLoader.loadUrl(mUserIv, "file://" + mPicPath);

                                        }
                                    }, 500);

                                } else {
                                    mDialog.cancel();
                                    showToast("" + response.get("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            showToast("上传失败");
                            mDialog.cancel();
                            RopUtils.DeleteFile(new File(savePath));
                        }
                    }
                }, null);
                break;
            // Both alert requests share the same handling. Each flag is stored as true only when
            // its field equals 1, and then the page dots and the activity's dot are refreshed.
            case URLUtil.ID_GET_CUSTOMER_ALERT_UNLOGINED:
            case URLUtil.ID_GET_CUSTOMER_ALERT_LOGINED:
                MessageAlertResp resp = (MessageAlertResp) obj;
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
                resetRedPointView();
                // The activity's dot lights up if any of the four persisted flags is set.
                mAct.showRedPoint(CLSP.getBoolean("order_red_flag", false) || CLSP.getBoolean("update_red_flag", false) || CLSP.getBoolean("message_red_flag", false) || CLSP.getBoolean("topic_red_flag", false));
                break;
            }
        }
    }

    /**
     * Also clears the code-request guard on transport failure, so the user can try again.
     */
    public void onFailure(Throwable throwable, int requestMethodId) {
        if (requestMethodId == URLUtil.ID_GET_VCODE) {
            mReqVcoding = false;
        }
        super.onFailure(throwable, requestMethodId);
    }

    /**
     * 获取验证码
     */
    private void getVcode() {
        initParams();
        params.put("phoneNumber", mPhoneEt.getText().toString());
        sendRequest(URLUtil.ID_GET_VCODE, params, false);
    }

    /**
     * 登陆
     */
    private void signIn() {
        // Sends device and app details along with the phone number and the code typed by the user.
        initParams();
        params.put("osVersion", "Android" + CLDevice.getApiVersion());
        params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
        params.put("uuid", CLDevice.getDeviceID());
        params.put("phoneNumber", mPhoneEt.getText().toString());
        params.put("vcode", mVcodeEt.getText().toString());
        params.put("v", "2.0.0");

        sendRequest(URLUtil.ID_GET_SIGN_IN, params, false);
    }

    /**
     * Takes the session id from the "sessionId" CLSP key, while the other session requests read it
     * from mApp.
     */
    public void getCustomerAlert() {
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("sessionId", CLSP.getString("sessionId", ""));
        params.put("v", "2.0.0");

        sendRequest(URLUtil.ID_GET_CUSTOMER_ALERT_LOGINED, params, false);
    }

    /**
     * Sent when the session id is empty, so it carries no session id.
     */
    public void getMessageAlert() {
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("v", "2.0.0");

        sendRequest(URLUtil.ID_GET_CUSTOMER_ALERT_UNLOGINED, params, false);
    }

    /**
     * 通过信息
     */
    private boolean verifyInfo() {
        if (mPhoneEt.getText().toString().length() == 11 && new StringBuilder(String.valueOf(mPhoneEt.getText().toString().charAt(0))).toString().equals("1") && mVcodeEt.getText().toString().length() >= 4) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Wires the login form, the pull list with its header and footer, the text watchers and the
     * upload dialog. It runs once for each created view.
     */
    private void initView(View v) {
        setOnClick(v, R.id.btn_settings);
        setOnClick(v, R.id.btn_login);
        mLoginBtn = (Button) v.findViewById(R.id.btn_login);
        mPhoneEt = (EditText) v.findViewById(R.id.phone_et);
        mVcodeEt = (EditText) v.findViewById(R.id.code_et);
        mVcodeBtn = (Button) v.findViewById(R.id.btn_get_code);
        mLoginLayout = (LinearLayout) v.findViewById(R.id.layout_login);
        mPullView = (PullToRefreshListView) v.findViewById(R.id.pull_view);
        mSettingRedIv = (ImageView) v.findViewById(R.id.setting_red_iv);
        mListView = mPullView.getRefreshableView();
        mPullView.setOnRefreshListener(refreshListener);
        // Starts empty; onSuccess fills it through updateData.
        mAdapter = new ListAdapter(mAct, new ArrayList<SpaceResp>(), R.layout.item_my_zoom);

        // Header and footer are added before setAdapter, which older ListView versions require.
        // The header sits above the list items, and the footer is an empty 6 dp spacer.
        mListView.addHeaderView(addHeader());
        View footer = new View(mAct);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, RopUtils.convertDipOrPx(mAct, 6)));
        mListView.addFooterView(footer);
        mListView.setAdapter(mAdapter);
        setOnClick(v, R.id.btn_login);
        setOnClick(v, R.id.btn_get_code);
        setOnClick(v, R.id.btn_settings);
        mListView.setOnItemClickListener(itemClick);

        mPhoneEt.addTextChangedListener(new MyTextWatcher());
        mVcodeEt.addTextChangedListener(new MyTextWatcher());

        // Shown and dismissed at once only to build the dialog; later uploads call show() again on
        // the same instance.
        mDialog = ProgressDialog.show(mAct, "正在上传...", "请稍候...", true, false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.dismiss();
    }

    /**
     * Rebuilds the code-button countdown from stored times and requests page 1. vcodeTime defaults
     * to 60000, and stopTime defaults to now, which gives elapsed 0.
     */
    public void initData() {
        long vcodeTime = CLSP.getLong("vcodeTime", 60 * 1000);
        long stopTime = CLSP.getLong("vcodeStopTime", new CLTime().getTimeInMillis());
        long elapsed = new CLTime().getTimeInMillis() - stopTime;
        mTimeCount = new TimeCount(vcodeTime, 1000);
        // A countdown resumes only when a stored vcodeTime differs from 60000 and has not yet run
        // out. For example, vcodeTime 45000 with stopTime 10 s ago gives elapsed 10000, so it
        // resumes at 35000 ms; otherwise an idle 60-second timer is prepared.
        if (vcodeTime != 60 * 1000 && elapsed < vcodeTime) {
            mTimeCount = new TimeCount(vcodeTime - elapsed, 1000);
            mTimeCount.start();
        } else  {
            mTimeCount = new TimeCount(60 * 1000, 1000);
        }
        mPageNumber = 1;
        getCustomerInfo();
    }

    /**
     * Opens SpaceDetailActivity for a tapped list item, passing its spaceId and status.
     */
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.v("HUPU", "position-->" + position);
            // Position 1 is treated as the profile header and list items start at position 2, so
            // the mTeamSpaceList index is position - 2; for example, position 5 opens item 3. The
            // empty footer follows the last item.
            if (position == 1 || position - 2 >= mTeamSpaceList.size()) {
              
                return;
            } else {
                mAct.onEvent(StatisticKey.MINE_SPACECLICK);
                Intent i = new Intent(mAct, SpaceDetailActivity.class);
                i.putExtra("spaceId", mTeamSpaceList.get(position - 2).spaceId);
                i.putExtra("status", mTeamSpaceList.get(position - 2).status);
                startActivity(i);
                RopUtils.showInAnim(mAct);
            }

        }
    };
    /**
     * Popup id given to BasePopupWindow and matched again in onTreatClick.
     */
    private final int POP_TAKE_PICTURE = 101;

    /** 获取个人信息 */
    private void getCustomerInfo() {
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("sessionId", mAct.mApp.getSessionId());
        params.put("v", "2.0.0");
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNumber", mPageNumber);
        sendRequest(URLUtil.ID_GET_CUSTOMER_INFO, params, false);
    }

    /** 修改昵称 */
    private void updateCustomerName(String customerName) {
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("sessionId", mAct.mApp.getSessionId());
        params.put("v", "2.0.0");
        params.put("customerName", customerName);
        sendRequest(URLUtil.ID_GET_UPDATE_CUSTOMER_NAME, params, false);
    }

    /** 修改头像 */
    private void uploadAvatar(String avatarExtFileName) {
        mAct.v("uploadAvatar...");
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("sessionId", mAct.mApp.getSessionId());
        params.put("v", "2.0.0");
        params.put("avatarExtFileName", avatarExtFileName);
        sendRequest(URLUtil.ID_GET_UPDATE_AVATAR, params, false);
    }

    /**
     * Reads the registration id again when the request is sent, instead of using the id handed to
     * the register callback.
     */
    public void setCustomerDeviceToken() {
        initParams();
        params.put("customerId", mAct.mApp.getCustomerID());
        params.put("v", "2.0.0");
        params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
        params.put("deviceToken", UmengRegistrar.getRegistrationId(mAct));
        params.put("uuid", CLDevice.getDeviceID());
        sendRequest(URLUtil.ID_GET_CUSTOMER_DEVICE_TOKEN, params, false);

    }

    /**
     * Binds the header views and their click listener. The name and avatar are first filled from
     * the cached values in mApp, so the header has content before the customer-info reply arrives.
     */
    private View addHeader() {

        View v = LayoutInflater.from(mAct).inflate(R.layout.header_about_me, null);
        mUserIv = (SimpleDraweeView) v.findViewById(R.id.user_iv);
        iv_pro = v.findViewById(R.id.iv_pro);
        mTopicRedIv = (ImageView) v.findViewById(R.id.topic_red_iv);
        mTopicNum = (TextView) v.findViewById(R.id.topic_num);
        mOrderRedIv = (ImageView) v.findViewById(R.id.order_red_iv);
        mOrderNum = (TextView) v.findViewById(R.id.order_num);
        mName = (TextView) v.findViewById(R.id.name);
        mEdit = (ImageView) v.findViewById(R.id.edit);
        mSpaceLayout = (RelativeLayout) v.findViewById(R.id.space_layout);

        v.findViewById(R.id.my_topic_layout).setOnClickListener(click);
        v.findViewById(R.id.my_order_layout).setOnClickListener(click);
        v.findViewById(R.id.user_iv).setOnClickListener(click);
        v.findViewById(R.id.edit).setOnClickListener(click);

        mName.setText(mAct.mApp.getCustomerName());
        mSpaceLayout.setVisibility(View.GONE);
        CLImageLoader.loadUrl(mUserIv, mAct.mApp.getCustomerAvatarUrl());
        return v;
    }

    /**
     * Handles clicks on the header rows, the avatar and the name-edit icon.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.my_topic_layout:
                mAct.onEvent(StatisticKey.MINE_MYTOPIC);
                // Clears the topic flag before leaving; the dot itself is hidden by
                // resetRedPointView in the next onResume.
                CLSP.setBoolean("topic_red_flag", false);
                Intent i = new Intent(mAct, MyTopicActivity.class);
                i.putExtra("topic_num", topicNum);
                startActivity(i);
                RopUtils.showInAnim(mAct);
                break;
            case R.id.my_order_layout:
                mAct.onEvent(StatisticKey.MINE_MYBOOKING);
                CLSP.setBoolean("order_red_flag", false);
                mAct.onEvent(StatisticKey.EVENT_MINE_ORDERS);
                Intent it = new Intent(mAct, MyOrderActivity.class);
                startActivity(it);
                RopUtils.showInAnim(mAct);
                break;
            case R.id.user_iv:
                mAct.onEvent(StatisticKey.MINE_AVATAREDIT);
                // The popup reports the tapped button back through onTreatClick, with
                // POP_TAKE_PICTURE as the popup id.
                menuWindow = new BasePopupWindow(mAct, POP_TAKE_PICTURE, 0, 0, AboutMeFragment.this, true);
                menuWindow.showAtLocation(mName, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.edit:
                mAct.onEvent(StatisticKey.MINE_NAMEEDIT);
                showEditDialog();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Dialog that hides the keyboard of the name field whenever it closes; Dialog.cancel() goes
     * through dismiss(), so this covers cancel as well.
     */
    class MyDialog extends Dialog {
        public MyDialog(Context context, int theme) {
            super(context, theme);
        }

        public void dismiss() {
            if (mNameEt != null) {
                mAct.hideKeyboard(mNameEt);
            }
            super.dismiss();
        }
    }

    /**
     * Opens the nickname editor filled with the current trimmed name. Confirming a non-blank value
     * sends it and closes the dialog.
     */
    private void showEditDialog() {
        final MyDialog dialog = new MyDialog(mAct, R.style.dialog);
        View mView = LayoutInflater.from(mAct).inflate(R.layout.edit_dialog, null);
        mNameEt = (EditText) mView.findViewById(R.id.name_et);
        mNameEt.setText(mName.getText().toString().trim());
        // Puts the cursor at the end of the name but never past 10; a 14-character name leaves it
        // at 10.
        if (mName.getText().toString().trim().length() <= 10) {
            mNameEt.setSelection(mName.getText().toString().trim().length());
        } else {
            mNameEt.setSelection(10);
        }

        mView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        mView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNameEt.getText().toString().trim().length() == 0) {
                    showToast("昵称不能为空");

                } else {
                    // Stored before the request, because the reply handler reads mNameEdit.
                    mNameEdit = mNameEt.getText().toString().trim();
                    updateCustomerName(mNameEt.getText().toString().trim());
                    dialog.cancel();
                }

            }
        });

        dialog.setContentView(mView);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Waits 200 ms before opening the keyboard through the activity's showKeyboard, giving the
        // dialog time to appear.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAct.showKeyboard(mNameEt);
            }
        }, 200);

    }

    /**
     * Focuses the field and asks the input method service to force the soft keyboard up.
     */
    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A pull from the top reloads from page 1, while a pull from the bottom asks for the page
     * already stored in mPageNumber.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // With no network, the spinner is stopped at once, because no reply will arrive to
            // stop it.
            if (!CLDevice.getNet().isNetConnected()) {
                resetListView();
                showToast("网络不可用");
            } else {
                mAct.onEvent(StatisticKey.MINE_PULLDOWN);
                if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPageNumber = 1;
                    getCustomerInfo();
                } else if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getCustomerInfo();
                }
            }
        }
    };

    /**
     * The null check covers calls made before initView has assigned mPullView.
     */
    private void resetListView() {
        if (mPullView != null) {
            mPullView.onRefreshComplete();
        }

    }

    /**
     * 历史封面
     */
    class ListAdapter extends CLSingleAdapter<SpaceResp> {
        public ListAdapter(Context context, List<SpaceResp> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CLSingleViewHolder holder, SpaceResp data, int position) {
            ((TextView) holder.getView(R.id.title)).setText(data.title);

            // The "new activity" line and its time are shown only when the item has a non-blank
            // customerName; the time text changes only when latestReplyDate is non-empty.
            if (data.customerName != null && data.customerName.trim().length() > 0) {
                ((TextView) holder.getView(R.id.content)).setText(data.customerName + " 发表了新动态");
                if (data.latestReplyDate != null && !"".equals(data.latestReplyDate)) {
                    ((TextView) holder.getView(R.id.time)).setText(DateUtil.getDistanceNow(data.latestReplyDate));
                }
                holder.getView(R.id.content).setVisibility(View.VISIBLE);
                holder.getView(R.id.time).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.content).setVisibility(View.GONE);
                holder.getView(R.id.time).setVisibility(View.GONE);
            }
            SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.iv_simple);
            RelativeLayout rl_backgroud = (RelativeLayout) holder.getView(R.id.rl_backgroud);
            // The background is reset to colour 0 on every bind before any new image load starts.
            rl_backgroud.setBackgroundColor(0);
            if (data.imageNameUrl != null && data.imageNameUrl.trim().length() > 0) {
                CLImageLoader.loadUrl(view, data.imageNameUrl, new CLControllerListener(rl_backgroud));
            }
            // status 0 shows the closed marker; any other value hides it.
            if (data.status == 0) {
                holder.getView(R.id.iv_closed).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_closed).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the avatar popup: cancel closes it, the first button takes a photo, and the second
     * picks one from the gallery.
     */
    @Override
    public void onTreatClick(int popId, int clickId) {
        switch (popId) {
        case POP_TAKE_PICTURE:
            switch (clickId) {
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.btn_first:
                // The camera is used only while external storage is mounted, because the photo
                // goes into PHOTO_DIR on that storage.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 拍照
                    doTakePhoto();
                } else {
                    showToast("sd卡不可用..");
                }
                break;
            case R.id.btn_second:
                doPickPhotoFromGallery();
                break;
            default:
                break;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Handles results from settings, the camera, the gallery and the crop step. A result other
     * than RESULT_OK goes to super and is otherwise ignored.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ILog.d("AboutMeFragment.onActivityResult...");
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
        // After settings return OK, the login fields are cleared, flag makes the next onResume
        // clear them too, and the device token is registered again in the same two-path way as
        // after sign-in.
        case SETTING_ACTIVITY:
            mPhoneEt.setText("");
            mVcodeEt.setText("");
            flag = true;
            mAct.changeBar(1);
            PushAgent mPushAgent = PushAgent.getInstance(mAct);
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String id) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setCustomerDeviceToken();
                        }
                    });

                }
            });

            String device_token = UmengRegistrar.getRegistrationId(mAct);
            if (device_token != null && mAct.mApp.getCustomerID() != 0) {
                setCustomerDeviceToken();
            }
            break;
        // Reached from both the gallery and the crop step. A result with a Uri resolves a file
        // path from it; one without falls back to the bitmap in the extras.
        case PHOTO_PICKED_WITH_DATA:
            Bitmap photo = null;
            Uri photoUri = data.getData();
            if (photoUri != null) {
                mAct.getContentResolver();
                String[] projection = {MediaStore.Images.Media.DATA};
                Uri uri = data.getData();
                // loadInBackground is called directly, so the query runs on this thread. When it
                // returns no cursor, the Uri's own path is used.
                CursorLoader cursorLoader = new CursorLoader(mAct, uri, projection, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                if (cursor == null) {
                    mPicPath = photoUri.getPath();
                } else {
                    cursor.moveToFirst();
                    mPicPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                    cursor.close();
                }
                ILog.d("mPicPath==>" + mPicPath);
                // Sends the text after the last '.'; for example "/a/b/c.png" sends "png". A path
                // without a dot sends the whole path, since lastIndexOf returns -1.
                uploadAvatar(mPicPath.substring(mPicPath.lastIndexOf(".") + 1));
                menuWindow.dismiss();
                break;
            }
            // 无Uri时取返回的缩略图
            Bundle extra = data.getExtras();
            if (extra != null) {
                photo = (Bitmap) extra.get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            // Saves the returned bitmap over mCurrentPhotoFile and uploads it as "jpg". This
            // branch depends on doTakePhoto having set mCurrentPhotoFile.
            RopUtils.saveBitmap(mCurrentPhotoFile.getAbsolutePath(), photo, Bitmap.CompressFormat.JPEG);
            mPicPath = mCurrentPhotoFile.getAbsolutePath();
            ILog.d("mPicPath==>" + mPicPath);
            uploadAvatar("jpg");
            menuWindow.dismiss();
            break;
        case CAMERA_WITH_DATA:
            // The camera result is not uploaded directly. It is sent to cropping, whose result
            // comes back as PHOTO_PICKED_WITH_DATA.
            doCropPhoto(mCurrentPhotoFile);
            break;

        default:
            break;
        }

    }

    /**
     * If no gallery app can handle the intent, the exception is only printed.
     */
    protected void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照获取相片
     */
    protected void doTakePhoto() {
        try {
            PHOTO_DIR.mkdirs();
            mCurrentPhotoFile = new File(PHOTO_DIR, RopUtils.getPhotoFileName());
            Intent intent = RopUtils.getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("没有可用的相机..");
        }
    }

    /**
     * 切图
     */
    protected void doCropPhoto(File f) {
        try {
            Intent intent = RopUtils.getCropImageIntent(Uri.fromFile(f));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        private long millisUntilFinished;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Returns the value recorded by the last onTick, or 0 before the first tick.
         */
        public long getTime() {
            return millisUntilFinished;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Removing "vcodeTime" makes the next initData fall back to an idle 60-second timer.
            CLSP.delContent("vcodeTime");
            mGetVcodeAgain = true;
            mTimeCount = new TimeCount(60 * 1000, 1000);
            mVcodeBtn.setText("获取验证码");
            mVcodeBtn.setClickable(true);
            mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_gray_selector);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            this.millisUntilFinished = millisUntilFinished;
            mVcodeBtn.setClickable(false);
            // Whole seconds by integer division; for example, 45500 ms shows "45s".
            mVcodeBtn.setText(millisUntilFinished / 1000 + "s");
            mVcodeBtn.setBackgroundResource(R.drawable.btn_vcode_unabled_selector);
        }
    }

    /**
     * Re-checks verifyInfo after every edit to the phone or code field, enabling the login button
     * and its red background only while both inputs pass.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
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
