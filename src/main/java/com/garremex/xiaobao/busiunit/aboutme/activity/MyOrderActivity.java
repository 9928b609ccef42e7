/*
 * Shows the current user's booked activities as a paged pull-to-refresh list, with item taps
 * opening the activity detail screen. getCustomerActivityList sends a request for page
 * mPageNumber, and onSuccess or onFailure receives the result. onSuccess replaces the list on page
 * 1 or appends to it otherwise, then advances the page. Pull-down resets the page to 1, and
 * reaching the last item asks for the next page. The mReqGetCustomering flag is set after each
 * send and cleared by either callback, so that only one list request is in flight from those
 * listeners.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.cl.util.storage.CLSP;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.aboutme.entity.CustomerActivityListResp;
import com.garremex.xiaobao.busiunit.clubact.activity.ActivityDetailActivity;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 我的订单界面 */
public class MyOrderActivity extends BaseActivity {

	/**
	 * The list widget's pull modes decide whether pull-from-end paging is offered. onSuccess sets
	 * them after every list response.
	 */
	private PullToRefreshListView lv_my_order;
	private ListAdapter mAdapter;
	private ListView mListView;
	private TextView mNoWifi;
	private Drawable my_order_marvellous_class;
	/**
	 * Trailing title icons for category items. The second one is used when expiryStatus is 1, the
	 * first one otherwise.
	 */
	private Drawable my_order_marvellous_class2;

	private final int PAGE_SIZE = 20;

	/**
	 * The next page to request. It starts at 1, rises by one after each successful list response,
	 * and pull-down sets it back to 1.
	 */
	private int mPageNumber = 1;
	/**
	 * True from the moment a list request is sent until onSuccess or onFailure sees
	 * ID_GET_CUSTOMER_LIST. While it is true, the scroll and refresh listeners send nothing.
	 */
	private boolean mReqGetCustomering;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_my_order);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void treatClickEvent(int v) {
		super.treatClickEvent(v);
		switch (v) {
		case R.id.btn_back:
			MyOrderActivity.this.onEvent(StatisticKey.EVENT_MINE_ORDERS_CANCEL);
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.btn_customer:
			MyOrderActivity.this.onEvent(StatisticKey.EVENT_MINE_ORDERS_SERVICE);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
			startActivity(intent);
			break;
		case R.id.no_order:
		case R.id.no_msg:
			getCustomerActivityList();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object obj, int requestCode) {
		super.onSuccess(obj, requestCode);

		if (requestCode == URLUtil.ID_GET_CUSTOMER_LIST) {
			// The flag is cleared before the isFailure check, so a rejected response still allows
			// the next pull or scroll to send a request.
			mReqGetCustomering = false;
		}

		// This stops the pull indicator for every response, including failures that return early
		// below.
		resetListView();

		if (isFailure(obj)) {
			return;
		}

		switch (requestCode) {
		case URLUtil.ID_GET_CUSTOMER_LIST:
			CustomerActivityListResp resp = (CustomerActivityListResp) obj;
			// Stores enrollNum from every successful response, whichever page it came from.
			CLSP.setInt("enrollNum", resp.enrollNum);
			if (mPageNumber == 1) {
				// Page 1 replaces the held list with the response's own list, which drops any rows
				// from earlier pages.
				mActListResps = resp.customerActivityList;
				mAdapter.updateData(mActListResps);
			} else {
				mActListResps.addAll(resp.customerActivityList);
				mAdapter.updateData(mActListResps);
			}
			if (mActListResps.size() > 0) {
				// A total that is an exact multiple of PAGE_SIZE suggests more may exist. For
				// example, 40 rows enables pull-from-end, while 45 allows pull-from-start only.
				if (mActListResps.size() % PAGE_SIZE == 0) {
					lv_my_order.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					lv_my_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			} else {
				lv_my_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			// The empty placeholder is attached only when no rows came back at all.
			if (mActListResps.size() == 0) {
				lv_my_order.setEmptyView(addEmptyView());
			}
			// Advancing the page here means a later scroll-to-end asks for the page after the one
			// just shown.
			mPageNumber++;
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFailure(Throwable error, int requestCode) {
		// This clears the same in-flight flag as onSuccess, so a failed request does not block
		// later ones.
		if (requestCode == URLUtil.ID_GET_CUSTOMER_LIST) {
			mReqGetCustomering = false;
		}

		resetListView();
		super.onFailure(error, requestCode);
	}

	@Override
	public String getWirter() {
		return "writer";
	}

	@Override
	protected void initView() {
		lv_my_order = (PullToRefreshListView) findViewById(R.id.lv_my_order);
		mListView = lv_my_order.getRefreshableView();
		mNoWifi = (TextView) findViewById(R.id.no_wifi);
		lv_my_order.setOnRefreshListener(refreshListener);
		lv_my_order.setOnLastItemVisibleListener(lastItemVisibleListener);
		// mActListResps is a field initializer, so it already holds an empty list when this
		// adapter is built.
		mAdapter = new ListAdapter(MyOrderActivity.this, mActListResps, R.layout.item_my_order);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Reuses the album-empty layout with its add button hidden, and shows a no-booking image and
	 * message.
	 */
	private View addEmptyView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View emptyView = inflater.inflate(R.layout.item_space_album_empty, null);
		emptyView.findViewById(R.id.tv_album_add).setVisibility(View.GONE);
		((ImageView) emptyView.findViewById(R.id.iv)).setImageResource(R.drawable.no_booking);
		((TextView) emptyView.findViewById(R.id.tv)).setText("您还没有相关预约");

		return emptyView;
	}

	private void resetListView() {
		// This guard covers callbacks that arrive before initView has assigned the list.
		if (lv_my_order != null) {
			lv_my_order.onRefreshComplete();
		}
	}

	private ArrayList<ActListResp> mActListResps = new ArrayList<ActListResp>();

	@Override
	public void initData() {
		// Without a network connection, no request is sent and the no-wifi view is shown instead.
		if (RopUtils.isNetEnabled(getApplicationContext())) {
			getCustomerActivityList();
			// The flag is set only after the send call. Any response handled before that point
			// would leave it stuck at true.
			mReqGetCustomering = true;
		} else {
			mNoWifi.setVisibility(android.view.View.VISIBLE);
		}

		my_order_marvellous_class = getResources().getDrawable(R.drawable.my_order_marvellous_class);
		my_order_marvellous_class2 = getResources().getDrawable(R.drawable.my_order_marvellous_class2);

	}

	/** 获取当前用户预约的活动列表（分页） */
	private void getCustomerActivityList() {
		// Rebuilds the shared params each time, and sends the current mPageNumber along with the
		// fixed PAGE_SIZE and the user's session and location.
		initParams();
		params.put("v", "2.1.0");
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("pageSize", PAGE_SIZE);
		params.put("pageNumber", mPageNumber);
		params.put("longitude", mApp.getmLongitude());
		params.put("latitude", mApp.getmLatitude());
		sendRequest(URLUtil.ID_GET_CUSTOMER_LIST, params, false);
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_customer);
		setOnClick(R.id.no_order);
		setOnClick(R.id.no_wifi);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MyOrderActivity.this, ActivityDetailActivity.class);
				// position - 1: the pull-to-refresh header occupies the first row
				i.putExtra("clubAct", (Serializable) mActListResps.get(position - 1));
				MyOrderActivity.this.startActivity(i);
			}
		});
	}

	PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// When offline, the pull indicator is stopped so it does not keep spinning, and no
			// request is sent. Nor is one while another is in flight.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else if (!mReqGetCustomering) {
				mNoWifi.setVisibility(View.GONE);
				// The request reuses mPageNumber, which the last success already advanced, so this
				// loads the following page.
				getCustomerActivityList();
				mReqGetCustomering = true;
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else if (!mReqGetCustomering) {

				mNoWifi.setVisibility(View.GONE);
				// Resetting to 1 makes onSuccess replace the list instead of appending to it.
				mPageNumber = 1;
				getCustomerActivityList();
				mReqGetCustomering = true;

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the exit animation, and the event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 数据适配器 */
	class ListAdapter extends CLSingleAdapter<ActListResp> {

		public ListAdapter(Context context, List<ActListResp> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, ActListResp data, int position) {

			TextView title = (TextView) holder.getView(R.id.title);
			title.setText(data.title);
			holder.setText(R.id.time, data.expiryDate);
			holder.setText(R.id.location, data.address);
			ImageView btn_index = (ImageView) holder.getView(R.id.btn_index);
			TextView tv_price_unit = (TextView) holder.getView(R.id.tv_price_unit);
			TextView tv_price = (TextView) holder.getView(R.id.tv_price);
			LinearLayout ll_price = (LinearLayout) holder.getView(R.id.ll_price);
			SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.order_iv);

			tv_price.setText(data.price);
			// Type 0 shows the btn_index icon in place of the price block. Any other type shows
			// the price.
			if (data.type == 0) {
				btn_index.setVisibility(View.VISIBLE);
				ll_price.setVisibility(View.GONE);
			} else {
				btn_index.setVisibility(View.GONE);
				ll_price.setVisibility(View.VISIBLE);
			}

			// Category 0 items have no trailing title icon. Other categories get one that matches
			// their expiry state.
			if (data.category == 0) {
				title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				if (data.expiryStatus == 1) {
					title.setCompoundDrawablesWithIntrinsicBounds(null, null, my_order_marvellous_class2, null);
				} else {
					title.setCompoundDrawablesWithIntrinsicBounds(null, null, my_order_marvellous_class, null);
				}
			}

			// ExpiryStatus 1 greys out the row: it shows the done marker, uses gray icons and
			// price colours, and sets the first background.
			if (data.expiryStatus == 1) {
				holder.getView(R.id.order_done).setVisibility(View.VISIBLE);
				btn_index.setImageResource(R.drawable.free_gray);
				tv_price_unit.setTextColor(getResources().getColor(R.color.price_gray));
				tv_price.setTextColor(getResources().getColor(R.color.price_gray));
				holder.setImageResource(R.id.iv_state, R.drawable.my_order_background);
			} else {

				holder.setImageResource(R.id.iv_state, R.drawable.my_order_background2);
				holder.getView(R.id.order_done).setVisibility(View.GONE);
				btn_index.setImageResource(R.drawable.free_red);
				tv_price_unit.setTextColor(getResources().getColor(R.color.red));
				tv_price.setTextColor(getResources().getColor(R.color.red));
			}

			// The image is loaded only when titleImageUrl has text after trimming. Blank or null
			// URLs leave the view untouched.
			if (data.titleImageUrl != null && data.titleImageUrl.trim().length() > 0) {
				CLImageLoader.loadUrl(view, data.titleImageUrl);
			}
		}
	}
}
