/*
 * Lists system messages page by page, 20 per page, in a pull-to-refresh list. initView checks the
 * network and either requests the first page or shows a no-network notice. getCustomerMessageList
 * builds each request from mPageNumber and picks the signed-in or session-less request id.
 * onSuccess replaces the list on page 1 or appends to it on later pages, turns pull-up loading on
 * only while the total is a positive multiple of 20, and then moves mPageNumber on. Pulling down
 * reloads from page 1, pulling up fetches the next page, and both success and failure stop the
 * refresh indicator.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerMessageResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 系统消息界面
 */
public class SystemMsgActivity extends BaseActivity {

    private PullToRefreshListView mPullView;
    private ListAdapter mAdapter;
    private ListView mListView;
    /**
     * Used both as the requested page size and in the full-page test that decides whether pull-up
     * loading stays on.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1. It goes up after each successful load and is reset to 1
     * by a pull down.
     */
    private int mPageNumber = 1;
    private TextView mNoWifi;
    /**
     * On page 1 this is the response list itself; later pages are appended into that same list.
     */
    private ArrayList<CustomerMessageResp> mCustomerMessageResps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate runs, so any view lookup reached from the
        // base class's onCreate finds these views.
        setContentView(R.layout.activity_system_msg);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void treatClickEvent(int id) {
        super.treatClickEvent(id);
        switch (id) {
            case R.id.btn_back:
                onEvent(StatisticKey.EVENT_MINE_ORDERS_CANCEL);
                finish();
                RopUtils.showOutAnim(this);
                break;
            case R.id.btn_customer: {
                onEvent(StatisticKey.EVENT_MINE_ORDERS_SERVICE);
                // ACTION_CALL places the call at once instead of opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:4001234567"));
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object obj, int requestCode) {
    	v("SystemMsgActivity.onSuccess");
        super.onSuccess(obj, requestCode);
        // The refresh indicator stops before the result is checked, so it also ends when the
        // response is a failure.
        resetListView();
        if (!isFailure(obj)) {
        	v("1111111111111");
            switch (requestCode) {
                // Request ID_GET_CUSTOMER_MESSAGE_LIST is the signed-in query and
                // ID_GET_MESSAGE_LIST the one without a session. Both return the same list and are
                // handled alike.
                case URLUtil.ID_GET_CUSTOMER_MESSAGE_LIST:
                case URLUtil.ID_GET_MESSAGE_LIST: {
                    mNoWifi.setVisibility(View.GONE);
                    ArrayList<CustomerMessageResp> customerMessageResps = (ArrayList<CustomerMessageResp>) obj;
                    // Page 1 replaces the list, which covers both the first load and a pull-down
                    // reload; any other page appends.
                    if (mPageNumber == 1) {
                        mCustomerMessageResps = customerMessageResps;
                    } else {
                        mCustomerMessageResps.addAll(customerMessageResps);
                    }
                    // A total that is a full multiple of the page size suggests more pages may
                    // follow. Example: a first page of 20 gives 20 % 20 == 0, so both pull
                    // directions are on; a second page of 5 gives 25, so only pull down remains.
                    if (mCustomerMessageResps.size() > 0
                            && mCustomerMessageResps.size() % PAGE_SIZE == 0) {
                        mPullView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty view is only set when the combined list has no messages.
                    if (mCustomerMessageResps.size() == 0) {
                        mPullView.setEmptyView(addEmptyView());
                    }
                    mAdapter.updateData(mCustomerMessageResps);
                    // Goes up only after a success, so after a failed request the next pull up
                    // asks for the same page again.
                    mPageNumber++;
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(Throwable error, int requestCode) {
        // Stops the indicator before the base class handles the error, so a failed request does
        // not leave the list in its refreshing state.
        resetListView();
        super.onFailure(error, requestCode);
    }

    @Override
    public String getWirter() {
        return "caifang";
    }

    @Override
    protected void initView() {
        mPullView = (PullToRefreshListView) findViewById(R.id.pull_view);
        mNoWifi = (TextView) findViewById(R.id.no_wifi);
        mListView = mPullView.getRefreshableView();
        mPullView.setOnRefreshListener(refreshListener);
        mAdapter = new ListAdapter(this, new ArrayList<CustomerMessageResp>(), R.layout.item_system_msg);
        mListView.setAdapter(mAdapter);
        // Without a network no page is requested here; the notice stays until a refresh runs with
        // a network.
        if (CLDevice.getNet().isNetConnected()) {
            getCustomerMessageList();
            mNoWifi.setVisibility(View.GONE);
        } else {
            mNoWifi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the empty-album layout, hiding its add button and replacing its image and text with
     * the no-message ones.
     */
    private View addEmptyView() {
        View v = LayoutInflater.from(this).inflate(R.layout.item_space_album_empty, null);
        v.findViewById(R.id.tv_album_add).setVisibility(View.GONE);
        ((ImageView)v.findViewById(R.id.iv)).setImageResource(R.drawable.setting_no_information);
        ((TextView)v.findViewById(R.id.tv)).setText("暂无任何系统消息提示");
        return v;
    }

    private void resetListView() {
        // Guards against ending a refresh before initView has found the list view.
        if (mPullView != null) {
            mPullView.onRefreshComplete();
        }
    }

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Offline, the refresh is ended at once and mPageNumber is left as it was.
            if (!CLDevice.getNet().isNetConnected()) {
                resetListView();
                showToast("网络不可用");
            } else {
                mNoWifi.setVisibility(View.GONE);
                // A pull down starts again from page 1. A pull up keeps mPageNumber, which already
                // points at the next page after the last success.
                if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mPageNumber = 1;
                    getCustomerMessageList();
                } else if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getCustomerMessageList();
                }
            }
        }
    };

    @Override
    public void initData() {
    }

    private void getCustomerMessageList() {
        initParams();
        params.put("customerId", mApp.getCustomerID());
        params.put("v", "2.0.0");
        // The server receives the page size and page number that onSuccess later uses to decide
        // whether more pages may exist.
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNumber", mPageNumber);
        // An empty session id sends request ID_GET_MESSAGE_LIST without a sessionId parameter.
        if (!mApp.getSessionId().equals("")) {
            params.put("sessionId", mApp.getSessionId());
            sendRequest(URLUtil.ID_GET_CUSTOMER_MESSAGE_LIST, params, false);
        }else {
            sendRequest(URLUtil.ID_GET_MESSAGE_LIST, params, false);
        }
    }

    @Override
    protected void initListener() {
        setOnClick(R.id.btn_back);
        setOnClick(R.id.no_wifi);
        setOnClick(R.id.btn_customer);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            RopUtils.showOutAnim(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills one row with the sender name, the time since messageDate, the content and the sender
     * icon.
     */
    class ListAdapter extends CLSingleAdapter<CustomerMessageResp> {

        public ListAdapter(Context context, List<CustomerMessageResp> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        public void convert(CLSingleViewHolder holder, CustomerMessageResp data, int position) {
            ((TextView) holder.getView(R.id.name)).setText(data.senderName);
            ((TextView) holder.getView(R.id.time)).setText(DateUtil.getDistanceNow(data.messageDate));
            ((TextView) holder.getView(R.id.content)).setText(data.content);
            SimpleDraweeView iv = (SimpleDraweeView) holder.getView(R.id.user_iv);
            // A null icon URL leaves the image view as it was, with no load started.
            if (data.senderIconUrl!=null) {
            	CLImageLoader.loadUrl(iv,data.senderIconUrl);
			}
            
        }
    }
}
