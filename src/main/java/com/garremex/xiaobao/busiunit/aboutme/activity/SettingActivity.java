/*
 * Settings screen with entries for system messages, cache clearing, feedback, about and update
 * check, plus logout. onResume shows red dots from two stored flags, and treatClickEvent sends
 * every registered click to its action. The cache confirmation dialog's buttons come back through
 * the same handler and act on deleteDialog. Logout runs a sign-out request when online. Success
 * and failure both end in clearLoginInfo, which empties the session, returns RESULT_OK and closes
 * the screen.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.storage.CLSP;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

public class SettingActivity extends BaseActivity {

    private TextView mMemory;
    private TextView mVersion;

    private ImageView mMsgRedIv;
    private ImageView mUpdateRedIv;

    private Button mLogout;

    /**
     * Cache confirmation dialog. It is created in showDialog and cancelled by its submit and
     * cancel buttons, so those cases assume showDialog ran first.
     */
    private AlertDialog deleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The flags are read on each resume, so a dot cleared elsewhere disappears when the user
        // comes back.
        if (CLSP.getBoolean("message_red_flag", false)) {
            mMsgRedIv.setVisibility(View.VISIBLE);
        } else {
            mMsgRedIv.setVisibility(View.GONE);
        }
        if (CLSP.getBoolean("update_red_flag", false)) {
            mUpdateRedIv.setVisibility(View.VISIBLE);
        } else {
            mUpdateRedIv.setVisibility(View.GONE);
        }
        super.onResume();
    }


    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        Intent intent = null;
        switch (id) {
            case R.id.btn_back:
                finish();
                RopUtils.showOutAnim(SettingActivity.this);
                break;

            case R.id.my_msg_layout:
                // The message dot flag is cleared before leaving, so onResume hides the dot on
                // return.
                CLSP.setBoolean("message_red_flag", false);
                intent = new Intent(this, SystemMsgActivity.class);
                startActivity(intent);
                RopUtils.showInAnim(SettingActivity.this);
                break;

            case R.id.clear_layout:
                onEvent(StatisticKey.EVENT_MINE_MEMCACHE);
                showDialog();
                break;

            case R.id.feedback_layout:
                intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                FeedbackAgent agent = new FeedbackAgent(this);
                // The default feedback conversation's id is passed to the feedback screen as an
                // extra.
                String key = agent.getDefaultConversation().getId();
                intent.putExtra("conversation_id", key);
                startActivity(intent);
                RopUtils.showInAnim(SettingActivity.this);
                break;

            case R.id.about_us_layout:
                onEvent(StatisticKey.EVENT_MINE_ABOUTUS);
                intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                RopUtils.showInAnim(SettingActivity.this);
                break;

            case R.id.update_layout:
                onEvent(StatisticKey.EVENT_MINE_UPDATE);
                UmengUpdateAgent.forceUpdate(SettingActivity.this);
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Only status 1 (already latest) and 3 (timeout) show a toast; other
                        // statuses show nothing here.
                        switch (updateStatus) {
                            case 1:
                                showToast("已经是最新版本了");
                                break;

                            case 3:
                                showToast("网络超时, 请稍候重试");
                                break;
                        }
                    }
                });
                break;

            case R.id.btn_logout:
                // Offline logout clears the session locally without contacting the server.
                if (!CLDevice.getNet().isNetConnected()) {
                    clearLoginInfo();
                } else {
                    signOut();
                }
                break;

            case R.id.tv_cancle:
                deleteDialog.cancel();
                break;

            case R.id.tv_submit:
                // Deletes the cache, then shows the new size before closing the dialog.
                mApp.deleteCache();
                mMemory.setText(mApp.getCacheSize());
                deleteDialog.cancel();
                break;
        }
    }

    /**
     * 登出
     */
    private void signOut() {
        initParams();
        params.put("osVersion", "Android" + CLDevice.getApiVersion());
        params.put("appVersion", "V" + CLDevice.getAppInfo().getVersionName());
        params.put("uuid", CLDevice.getDeviceID());
        params.put("customerId", mApp.getCustomerID());
        params.put("sessionId", mApp.getSessionId());
        sendRequest(URLUtil.ID_GET_SIGN_OUT, params, false);
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
        super.onSuccess(obj, requestCode);

        // A sign-out response clears login data whatever it contains, so logout finishes locally
        // even when the server reports failure.
        switch (requestCode) {
            case URLUtil.ID_GET_SIGN_OUT:
                clearLoginInfo();
                break;
        }

        if (isFailure(obj)) {
            return;
        }
    }

    /**
     * Setting the session id to the empty string is what initView treats as logged out. RESULT_OK
     * tells the caller that logout happened.
     */
    private void clearLoginInfo() {
        mApp.saveSessionId("");
        setResult(RESULT_OK);
        finish();
        RopUtils.showOutAnim(SettingActivity.this);
    }

    @Override
    public void onFailure(Throwable throwable, int requestCode) {
        switch (requestCode) {
            // A failed sign-out request still logs out locally.
            case URLUtil.ID_GET_SIGN_OUT:
                clearLoginInfo();
                break;
        }
        super.onFailure(throwable, requestCode);
    }

    @Override
    public String getWirter() {
        return "jdoe";
    }

    @Override
    protected void initView() {
        mMemory = (TextView) findViewById(R.id.memory);
        mVersion = (TextView) findViewById(R.id.version);
        mMsgRedIv = (ImageView) findViewById(R.id.msg_red_iv);
        mUpdateRedIv = (ImageView) findViewById(R.id.update_red_iv);
        mLogout = (Button) findViewById(R.id.btn_logout);
        mVersion.setText(CLDevice.getAppInfo().getVersionName());

        mMemory.setText(mApp.getCacheSize());

        // 只有在登陆下可以注销
        if (mApp.getSessionId() != null && !mApp.getSessionId().equals("")) {
            mLogout.setVisibility(View.VISIBLE);
        } else {
            mLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 清除缓存的提示框
     */
    protected void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_photo, null);
        ((TextView) view.findViewById(R.id.title)).setText("确认要清除缓存吗？");
        // Registers the dialog's buttons so their clicks reach treatClickEvent as tv_submit and
        // tv_cancle.
        setOnClick(view, R.id.tv_submit);
        setOnClick(view, R.id.tv_cancle);
        deleteDialog = new AlertDialog.Builder(this).create();
        deleteDialog.show();
        // The custom view is set after show(), so it replaces the dialog's default content.
        deleteDialog.setContentView(view);
        deleteDialog.setCanceledOnTouchOutside(true);// 点击框外，取消弹窗
    }

    @Override
    protected void initListener() {
        setOnClick(R.id.btn_back);
        setOnClick(R.id.my_msg_layout);
        setOnClick(R.id.clear_layout);
        setOnClick(R.id.about_us_layout);
        setOnClick(R.id.update_layout);
        setOnClick(R.id.feedback_layout);
        setOnClick(R.id.btn_logout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the exit animation before the key goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            RopUtils.showOutAnim(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
