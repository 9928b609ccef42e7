/*
 * Shows one club activity: a header image, up to three tags, the price, a web page of details and
 * an appointment button whose state comes from a separate detail request. The caller passes an
 * ActListResp under "clubAct". initData fills the views from it, loads its url in the WebView and
 * sends the detail request. onSuccess stores the resulting ActDetailResp, which button clicks,
 * sharing and the order-screen result then read and update. Scrolling fades in the title bar
 * background, and dragging down while at the top stretches the header image. Releasing starts a
 * TimeCount that shrinks the header back to its cached base height.
 */
package com.garremex.xiaobao.busiunit.clubact.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.clubact.entity.ActDetailResp;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.entity.ShareDataResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;
import com.garremex.xiaobao.view.BasePopupWindow;
import com.garremex.xiaobao.view.CLScrollView;
import com.garremex.xiaobao.view.HupuSingleLineTextView;

/**
 * 俱乐部活动详情界面
 */
public class ActivityDetailActivity extends BaseActivity implements CLScrollView.ScrollViewListener, BasePopupWindow.PopTreatClick {
    /**
     * Share popup, built anew on each right title-button click and dismissed by share or by the
     * cancel choice in onTreatClick.
     */
    BasePopupWindow menuWindow;
    /**
     * 活动详情响应
     */
    private ActDetailResp actDetailResp;
    private TextView btn_appointment;
    /**
     * Y of the first ACTION_MOVE of a drag at the top; 0 means no drag has started, and ACTION_UP
     * resets it to 0.
     */
    private float moveStart;
    /**
     * Latest vertical scroll offset; the header stretches only while this is 0.
     */
    private float sy;
    /**
     * 活动列表项
     */
    private ActListResp clubAct;
    /**
     * Container of the WebView; its height is changed to fill the scroll view when the page fails
     * or reports an error title.
     */
    private RelativeLayout rl;
    private CLScrollView clsv;
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private HupuSingleLineTextView tv_price;
    private TextView tv_price_unit;
    private View v_backgroud1;
    private View v_mask;
    private View v_web_bottom;
    /**
     * Cached base header height; it stays 0 until getHeight reads a non-zero measured height.
     */
    private float height;
    /**
     * The bounce-back currently running, if any; a new drag cancels it so the two don't fight over
     * the header height.
     */
    private TimeCount timeCount;

    /**
     * Shrinks the stretched header back by using the countdown's milliseconds as pixels: its
     * length is the extra height and it ticks every 1 ms. Example: base 400, header at 600 gives a
     * 200 ms timer whose ticks set 400 plus the remaining time, down to 400.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sets the exact base height, since the last tick can still leave a few extra pixels.
            ViewGroup.LayoutParams lp = iv_simple.getLayoutParams();
            lp.height = (int) getHeight();
            iv_simple.setLayoutParams(lp);
            v_mask.setLayoutParams(lp);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ViewGroup.LayoutParams lp = iv_simple.getLayoutParams();
            // The remaining milliseconds are the extra pixels still to remove; the mask gets the
            // same params so it tracks the image.
            lp.height = (int) (getHeight() + millisUntilFinished);

            iv_simple.setLayoutParams(lp);
            v_mask.setLayoutParams(lp);
        }
    }

    /**
     * Flag passed to the popup and returned as the first argument of onTreatClick.
     */
    private final int POP_SHARE = 100;
    private SimpleDraweeView iv_simple;
    /**
     * Copied from clubAct in initData and sent to the order screen as "activityId".
     */
    private long mActivityId = 0;
    private ImageView iv_error_load;
    /**
     * Request code of the order screen, matched in onActivityResult.
     */
    private final int REQ_CODE_ACTIVITY_DETAIL = 1000;
    private WebView web_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when BaseActivity's
        // onCreate runs.
        setContentView(R.layout.activity_actdetail);
        super.onCreate(savedInstanceState);
    }

    /**
     * Failures are ignored; the appointment button then stays hidden, because only onSuccess makes
     * it visible.
     */
    @Override
    public void onFailure(Throwable t, int requestCode) {
    }

    /**
     * 向high layer返回当前的writer信息
     */
    public String getWirter() {
        return "chenli";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        clubAct = (ActListResp) getIntentData("clubAct");
        // Tags fill the views from tag3 backwards, so the last tag always lands in tag3. Example:
        // "a,b" gives tag2 "a" and tag3 "b". An empty entry leaves its view as the layout set it.
        // Counts other than 1 to 3 match no case and show no tags. String.split drops trailing
        // empty entries, so "a," counts as one tag.
        String[] tags = clubAct.tag.split(",");

        switch (tags.length) {
            case 1:
                if (!"".equals(tags[0])) {
                    tag3.setVisibility(View.VISIBLE);
                    tag3.setText(tags[0]);
                }
                break;
            case 2:
                if (!"".equals(tags[1])) {
                    tag3.setVisibility(View.VISIBLE);
                    tag3.setText(tags[1]);
                }
                if (!"".equals(tags[0])) {

                    tag2.setVisibility(View.VISIBLE);
                    tag2.setText(tags[0]);
                }
                break;
            case 3:
                if (!"".equals(tags[2])) {
                    tag3.setVisibility(View.VISIBLE);
                    tag3.setText(tags[2]);
                }
                if (!"".equals(tags[1])) {
                    tag2.setVisibility(View.VISIBLE);
                    tag2.setText(tags[1]);
                }
                if (!"".equals(tags[0])) {
                    tag1.setVisibility(View.VISIBLE);
                    tag1.setText(tags[0]);
                }
                break;

        }
        mActivityId = clubAct.activityId;
        if (clubAct.titleImageUrl != null) {
            CLImageLoader.loadUrl(iv_simple, clubAct.titleImageUrl);
        }
        // The title bar background starts fully transparent; onScrollChanged raises its alpha.
        v_backgroud1.getBackground().setAlpha(0);
        // Type 1 shows the price in a font loaded from assets, with the unit label. Any other type
        // hides the unit and shows free text with a 14 dp left padding.
        if (clubAct.type == 1) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/STIXGeneralBol.otf");
            tv_price.setTypeface(typeFace);
            tv_price.setText(clubAct.price );
            tv_price.setPadding(0, 0, 0, 0);
            tv_price_unit.setVisibility(View.VISIBLE);
        } else {

            tv_price_unit.setVisibility(View.GONE);
            tv_price.setPadding(CLDevice.getScreen().convertDipToPx(14), 0, 0, 0);
            tv_price.setText("免费");
        }
        // Links open inside this WebView through MyWebViewClient. MyWebChromeClient decides from
        // the page title whether to show the page or the error image.
        web_detail.setWebViewClient(new MyWebViewClient());
        web_detail.setWebChromeClient(new MyWebChromeClient());
        web_detail.setVerticalScrollBarEnabled(false);
        web_detail.setVerticalScrollbarOverlay(false);
        web_detail.setHorizontalScrollBarEnabled(false);
        web_detail.setHorizontalScrollbarOverlay(false);
        web_detail.getSettings().setJavaScriptEnabled(true);
        web_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_detail.getSettings().setUseWideViewPort(true);
        web_detail.getSettings().setLoadWithOverviewMode(true);
        web_detail.getSettings().setSupportZoom(false);
        web_detail.loadUrl(clubAct.url);
        // The detail request is sent only after the page load has started; the two run
        // independently.
        getDetail();
    }

    /**
     * Builds the detail request from clubAct's activity id, the current customer id and a fixed
     * "v" value.
     */
    private void getDetail() {

        initParams();
        params.put("activityId", Integer.valueOf(clubAct.activityId));
        params.put("customerId", Long.valueOf(mApp.getCustomerID()));
        params.put("v", "2.1.0");
        // Request code ID_GET_DETAIL is the one onSuccess handles to fill actDetailResp.
        sendRequest(URLUtil.ID_GET_DETAIL, params, false);
    }

    @Override
    protected void initListener() {
        // The scroll listener drives the title fade and the touch listener drives the header
        // stretch. Both read sy, which the scroll callback keeps up to date.
        clsv.setListener(this);
        clsv.setOnTouchListener(touchListener);
        // setOnClick returns the view it registers, so the button and error image are kept for
        // later visibility changes.
        btn_appointment = (TextView) setOnClick(R.id.btn_appointment);
        setOnClick(R.id.cctb_left);
        setOnClick(R.id.cctb_right);
        iv_error_load = (ImageView) setOnClick(R.id.iv_error_load);
    }

    @Override
    protected void initView() {
        tag1 = (TextView) findViewById(R.id.tv_tag1);
        tag2 = (TextView) findViewById(R.id.tv_tag2);
        tag3 = (TextView) findViewById(R.id.tv_tag3);
        iv_simple = (SimpleDraweeView) findViewById(R.id.iv_simple);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        tv_price = (HupuSingleLineTextView) findViewById(R.id.tv_price);
        v_backgroud1 = findViewById(R.id.v_backgroud1);
        v_mask = findViewById(R.id.v_mask);
        clsv = (CLScrollView) findViewById(R.id.clsv);
        web_detail = (WebView) findViewById(R.id.web_detail);
        v_web_bottom = findViewById(R.id.v_web_bottom);
        rl = (RelativeLayout) findViewById(R.id.rl);

    }

    /**
     * 获得iv_simple的初始高度，首次调用时缓存
     */
    private float getHeight() {
        // If this runs before layout, the measured height is 0 and nothing is cached, so later
        // calls try again.
        if (height == 0) {
            height = iv_simple.getHeight();
        }
        return height;
    }

    @Override
    public void treatClickEvent(int viewId) {
        switch (viewId) {
            case R.id.iv_error_load:
                // Retry hides the error image and reloads. MyWebChromeClient makes the WebView
                // visible again once a good title arrives.
                iv_error_load.setVisibility(View.GONE);
                web_detail.reload();
                break;
            case R.id.cctb_left:
                // Logs a cancel event, closes the screen and plays the exit animation.
                onEvent(StatisticKey.EVENT_PRODUCT_CANCEL);
                finish();
                RopUtils.showOutAnim(this);
                break;
            case R.id.cctb_right:
                menuWindow = new BasePopupWindow(this, POP_SHARE, R.array.pop_content_share, R.array.pop_drawable_share, this, true);
                menuWindow.showAtLocation(v_backgroud1, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_appointment:
                onEvent(StatisticKey.EVENT_PRODUCT_PREORDER);//点击预约
                // actDetailResp is set by the ID_GET_DETAIL response, which is also where this button is
                // made visible. Expiry is checked before enrolment, and enrolment 0 or 2 opens the
                // order screen.
                switch (actDetailResp.expiryStatus) {
                    case 0:
                        switch (actDetailResp.enrollStatus) {
                            case 0:
                            case 2:
                                Log.d("HUPU", "mActivityId==>" + mActivityId);
                                Intent intent = new Intent();
                                intent.setClass(this, OrderDetailActivity.class);
                                intent.putExtra("activityId", mActivityId);
                                startActivityForResult(intent, REQ_CODE_ACTIVITY_DETAIL);
                                RopUtils.showInAnim(this);
                                break;
                            case 1:
                                showToast("已预约");
                                break;

                        }
                        break;
                    case 1://已过期
                        showToast("已结束");
                        break;
                    case 2://人数已满
                        showToast("预约已满");
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the left title button, including the statistics event
        // and the exit animation.
        treatClickEvent(R.id.cctb_left);
    }

    @Override
    public void onScrollChanged(CLScrollView scrollView, int x, int y, int oldx, int oldy) {

        sy = y;
        // Alpha is the scroll offset as a fraction of the header height, kept between 0 and 1 and
        // scaled to 0–255. Example: header 400 and scroll 100 give 0.25, so alpha 63. Once
        // scrolled past the header, it stays fully opaque.
        float alpha = sy / getHeight();
        if (alpha > 1) {
            alpha = 1;

        }
        if (alpha < 0) {

            alpha = 0;
        }

        v_backgroud1.getBackground().setAlpha((int) (255 * alpha));

    }

    /**
     * 分享
     */
    private void share(String text, SHARE_MEDIA platform) {
        // Sharing does nothing until the detail response has arrived. The platform text is
        // appended to the share url, and clubAct's expiry date is appended to the title.
        if (actDetailResp != null) {
            menuWindow.dismiss();
            ShareDataResp mShare = actDetailResp.shareData;
            showShare(String.valueOf(actDetailResp.activityId),
                    mShare.title + clubAct.expiryDate, mShare.titleUrl, mShare.text,
                    mShare.url + text, mShare.imagePath, 0,platform);
        }
    }

    @Override
    public void onSuccess(Object t, int requestCode) {
        super.onSuccess(t, requestCode);
        // Only ID_GET_DETAIL is handled. The button is shown for every status. Enrolment 0 keeps
        // the layout's text unless the activity is expired or full, and enrolment 1 shows the
        // enrolled label. Each of those cases also switches to the checked background.
        if (!isFailure(t)) {
            switch (requestCode) {
                case URLUtil.ID_GET_DETAIL:
                    actDetailResp = (ActDetailResp) t;
                    btn_appointment.setVisibility(View.VISIBLE);
                    switch (actDetailResp.enrollStatus) {
                        case 0://可预约，显示订单信息即可
                            switch (actDetailResp.expiryStatus) {
                                case 1://过期
                                    btn_appointment.setText("已结束");
                                    btn_appointment.setBackgroundResource(R.drawable.border_angle_check);
                                    break;
                                case 2: // 人满
                                    btn_appointment.setText("预约已满");
                                    btn_appointment.setBackgroundResource(R.drawable.border_angle_check);
                                    break;
                            }

                            break;
                        case 1://已预约
                            btn_appointment.setText("已预约");
                            btn_appointment.setBackgroundResource(R.drawable.border_angle_check);
                            break;
                    }
                    break;
            }
        }
    }

    //下拉时拉伸头图，松手后回弹
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stretching applies only when the content is scrolled to the very top. The first move
            // of a drag just records its start Y.
            if (sy == 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
                if (timeCount != null) {
                    timeCount.cancel();
                }
                if (moveStart == 0) {
                    moveStart = event.getY();
                } else {
                    // The drag distance is taken as a fraction of the base header height and
                    // kept between 0 and 1, so the header stays between its base height and
                    // double. Example: base 400, dragged 200 px gives 0.5 and a height of 600.
                    float time = (event.getY() - moveStart) / getHeight();
                    if (time > 1) {
                        time = 1;
                    }
                    if (time < 0) {
                        time = 0;
                    }
                    ViewGroup.LayoutParams lp = iv_simple.getLayoutParams();
                    //只有当图片高度比初始值更大时才不去限制大小范围。
                    if ((time > 0) || (lp.height > height)) {
                        lp.height = (int) (height * (1 + time));
                    }

                    iv_simple.setLayoutParams(lp);
                    v_mask.setLayoutParams(lp);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                moveStart = 0;
                ViewGroup.LayoutParams lp = iv_simple.getLayoutParams();
                // The countdown length is the extra height in pixels. If the header is at base
                // height, the length is 0 and onFinish simply restores the base height.
                timeCount = new TimeCount((long) (lp.height - getHeight()), 1);
                timeCount.start();
            }
            // Returning false leaves the touch to the scroll view, so normal scrolling still works
            // during a stretch.
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. hasOrdered true marks both clubAct and actDetailResp
        // as enrolled, so later clicks only show the enrolled toast and shares log the order-share
        // event.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_CODE_ACTIVITY_DETAIL:
                    boolean isChanged = false;
                    if (data != null) {
                        isChanged = data.getBooleanExtra("hasOrdered", false);
                    }

                    if (isChanged) {
                        clubAct.enrollStatus = 1;//说明已经预约了
                        actDetailResp.enrollStatus = 1;
                        btn_appointment.setText("已预约");
                        btn_appointment.setBackgroundResource(R.drawable.border_angle_check);
                    } else {

                        // RESULT_OK is passed back to the caller when the order screen
                        // returned without an order. super is only reached for RESULT_OK results.
                        this.setResult(RESULT_OK);
                        finish();
                        RopUtils.showOutAnim(this);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTreatClick(int flag, int selectFlag) {
        // Each platform button shares with its own url suffix and SHARE_MEDIA value, and cancel
        // just closes the popup.
        switch (flag) {
            case POP_SHARE:
                switch (selectFlag) {
                    case R.id.btn_first:
                        share("weixincircle", SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case R.id.btn_second:
                        share("weixin", SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.btn_third:
                        share("qq", SHARE_MEDIA.QQ);
                        break;
                    case R.id.btn_fourth:
                        share("weibo", SHARE_MEDIA.SINA);
                        break;
                    case R.id.btn_cancel:
                        menuWindow.dismiss();
                        break;
                }
                break;
        }
        // The statistics event is logged for every selection other than cancel, even when share
        // skipped because no detail data had arrived yet.
        if (selectFlag != R.id.btn_cancel) {
            if (actDetailResp != null && actDetailResp.enrollStatus == 1) {//已预约，分享预约成功页面
                onEvent(StatisticKey.EVENT_PRODUCT_SHARE_ORDERS);
            } else {
                onEvent(StatisticKey.EVENT_PRODUCT_SHARE);
            }
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView; returning true stops the system from handling
            // the url itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, the container takes the scroll view's layout height, and the
            // WebView is swapped for the tappable error image.
            ViewGroup.LayoutParams lp = rl.getLayoutParams();
            lp.height = clsv.getLayoutParams().height;
            rl.setLayoutParams(lp);
            iv_error_load.setVisibility(View.VISIBLE);
            web_detail.setVisibility(View.GONE);
        }
    }


    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            ViewGroup.LayoutParams lp = rl.getLayoutParams();
            // A title containing any of these markers is treated as an error page. The container
            // then takes the scroll view's measured height, which differs from onReceivedError's
            // use of its layout height.
            if (title.contains("error") || title.contains("Error") ||
                    title.contains("404") || title.contains("500") ||
                    title.contains("找不到网页") || title.contains("找不到页面")) {
                lp.height = clsv.getHeight();
                rl.setLayoutParams(lp);
                iv_error_load.setVisibility(View.VISIBLE);
                web_detail.setVisibility(View.GONE);
            }else{
                // A normal title shows the bottom view, lets the container match its parent and
                // makes the WebView visible, which also undoes an earlier error state after a
                // retry.
                v_web_bottom.setVisibility(View.VISIBLE);
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rl.setLayoutParams(lp);
                web_detail.setVisibility(View.VISIBLE);
            }
            super.onReceivedTitle(view, title);
        }
    }

}
