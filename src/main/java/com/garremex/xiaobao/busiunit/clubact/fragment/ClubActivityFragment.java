/*
 * Shows a pull-to-refresh list of club activities, fetched page by page from the server and
 * filtered by the city, sort order and tag filters kept in the application object. The list starts
 * from the application's cached activities and requests page 1 only when that cache is empty.
 * Pulling down reloads page 1, and pulling up asks for the next page. onSuccess merges each
 * response into the list, skipping activity ids already shown, and the adapter renders each row.
 * The location, filter and detail screens open through MainActivity with fixed request codes, and
 * onResume refreshes the title and filter icon on return.
 */
package com.garremex.xiaobao.busiunit.clubact.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.cl.util.storage.CLSP;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.clubact.activity.ActivityDetailActivity;
import com.garremex.xiaobao.busiunit.clubact.entity.ActList;
import com.garremex.xiaobao.busiunit.clubact.entity.ActListResp;
import com.garremex.xiaobao.busiunit.other.activity.LocationActivity;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.garremex.xiaobao.busiunit.other.activity.TagFilterActivity;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubActivityFragment extends BaseFragment {

	private PullToRefreshListView lv_clubact;
	private ListView listview;
	ArrayList<ActListResp> actListResps;
	private ListAdapter adapter;

	private Drawable index_marvellous_class;
	private Drawable index_marvellous_class2;
	/**
	 * One-based number of the page already loaded; it advances only after a load-more page comes
	 * back non-empty.
	 */
	private int pageIndex = 1;// 当前页码

	/**
	 * These request codes are passed to MainActivity.startActivityForResult, so results come back
	 * to the activity rather than to this fragment.
	 */
	public static final int REQ_CODE_ACTIVITY_DETAIL = 1000;// 利用固定requestCode,跳转到详情页面再带回来,利用startActivityForResult()方法
	public static final int UPDATA_LOCATION = 5000;
	public static final int UPDATA_STATE = 6000;

	MainActivity mAct;

	private TextView tv_title_location;

	private ImageView iv_filter;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_clubact, null);
		mAct = (MainActivity) super.mAct;
		initView(v);
		return v;
	}

	/**
	 * The title widgets and filter icon get click handling first. The list is then bound to the
	 * adapter over actListResps, and the network is called only when that list starts empty.
	 */
	private void initView(View v) {
		tv_title_location = (TextView) setOnClick(v,
				R.id.tv_title_location);
		iv_filter = (ImageView) setOnClick(v, R.id.iv_filter);

		changeTitleLocation();

		setOnClick(v, R.id.ll_title);
		lv_clubact = (PullToRefreshListView) v.findViewById(R.id.lv_clubact);
		listview = lv_clubact.getRefreshableView();
		actListResps = mAct.mApp.getActListResps();
		index_marvellous_class = getResources().getDrawable(
				R.drawable.index_marvellous_class);
		index_marvellous_class2 = getResources().getDrawable(
				R.drawable.index_marvellous_class2);
		if (adapter == null) {
			adapter = new ListAdapter(mAct, actListResps,
					R.layout.item_clubact);
		}
		emptyView = LayoutInflater.from(mAct).inflate(R.layout.item_empty_act,
				null);
		if (actListResps.size() != 0) {
			lv_clubact.setEmptyView(emptyView);
		}
		listview.setOnItemClickListener(itemClickListener);
		lv_clubact.setOnRefreshListener(refreshListener);
		listview.setAdapter(adapter);
		if (actListResps.isEmpty()) {// 没有缓存数据时请求网络
			getActList(pageIndex);
		}
	}

	@Override
	public void treatClickEvent(int viewId) {
		switch (viewId) {
		case R.id.tv_title_location:
			mAct.onEvent(StatisticKey.EVENT_CITYSELECT_LIST);
			Intent intent = new Intent();
			intent.setClass(mAct, LocationActivity.class);
			mAct.startActivityForResult(intent, UPDATA_LOCATION);
			RopUtils.showInAnim2(mAct);
			break;

		case R.id.iv_filter:
			mAct.onEvent(StatisticKey.EVENT_FILTER_LIST);
			Intent filter = new Intent();
			filter.setClass(mAct, TagFilterActivity.class);
			mAct.startActivityForResult(filter, UPDATA_STATE);
			RopUtils.showInAnim2(mAct);
			break;
		}
	}

	/**
	 * Activity ids already in the list, which onSuccess uses to drop duplicates that appear across
	 * pages; it is cleared together with the list on a refresh.
	 */
	List<Integer> idList = new ArrayList<Integer>();

	@Override
	public void onResume() {
		super.onResume();
		changeTitleLocation();
		changeFilter();
	}

	public void changeTitleLocation() {
		if (tv_title_location != null) {
			tv_title_location.setText(mAct.mApp.getSelectCity());
		}
	}

	/**
	 * The filter icon switches to its second image when either tag filter is non-empty.
	 */
	public void changeFilter() {
		if ("".equals(mAct.mApp.getTagOneFilter())
				&& "".equals(mAct.mApp.getTagZeroFilter())) {
			iv_filter.setImageResource(R.drawable.btn_filter);
		} else {
			iv_filter.setImageResource(R.drawable.btn_filter2);
		}
	}

	/**
	 * True while a pull-up request is outstanding, so onSuccess knows whether to append a page or
	 * replace the list.
	 */
	private boolean loadMore = false;
	/**
	 * item监听实现
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			mAct.onEvent(StatisticKey.EVENT_RESERVE_PRODUCT);
			Intent intent;
			intent = new Intent();
			intent.setClass(mAct, ActivityDetailActivity.class);
			// Positions from the refreshable list count one leading header row, so subtracting one
			// gives the index into actListResps.
			intent.putExtra("clubAct", actListResps.get(i - 1));
			mAct.startActivityForResult(intent, REQ_CODE_ACTIVITY_DETAIL);
			RopUtils.showInAnim(mAct);
		}
	};

	/**
	 * 下拉刷新、上拉加载更多监听
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Without a network the refresh spinner stops at once and no request is sent.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				// Clearing loadMore makes the reply replace the list rather than append to it.
				loadMore = false;
				mAct.onEvent(StatisticKey.EVENT_RESERVE_DROPDOWN);
				getActList(1);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				mAct.onEvent(StatisticKey.EVENT_RESERVE_PULLUP);
				loadMore = true;
				// Asks for the page after pageIndex. pageIndex itself advances only when the reply
				// brings data, so a failed or empty load-more asks for the same page next time.
				getActList(pageIndex + 1);
			}
		}

	};

	@Override
	public void onFailure(Throwable error, int requestMethodId) {
		super.onFailure(error, requestMethodId);
		resetListView();
		showToast("网络错误!");
	}

	@Override
	public void onSuccess(Object obj, int requestMethodId) {
		super.onSuccess(obj, requestMethodId);
		// A response flagged as a failure takes the same path as a network error: the spinner
		// stops and an error toast appears.
		if (isFailure(obj)) {
			onFailure(null, requestMethodId);
		} else {
			switch (requestMethodId) {
			case URLUtil.ID_GET_LIST:
				lv_clubact.setVisibility(View.VISIBLE);
				resetListView();
				ActList actListResps = (ActList) obj;
				// The server's queryDate is stored so that later pages are requested against the
				// same date as the first.
				CLSP.setString("queryDate", actListResps.queryDate);
				listview.setEmptyView(emptyView);
				if (!actListResps.activityResponseList.isEmpty()) {
					// Load-more appends to the existing list. A refresh resets to page 1, saves
					// the new page in the application cache, and clears both the list and the id
					// set before refilling them.
					if (loadMore) {
						pageIndex++;
						loadMore = false;
					} else {
						pageIndex = 1;
						mAct.mApp
								.saveActListResps(actListResps.activityResponseList);
						this.actListResps.clear();
						idList.clear();
					}

					// Example: a list with ids 7 and 9 and a load-more page returning 9 and 12
					// ends up as 7, 9, 12.
					for (ActListResp actListResp : actListResps.activityResponseList) {
						if (!idList.contains(actListResp.activityId)) {
							this.actListResps.add(actListResp);
							idList.add(actListResp.activityId);
						}
					}

					adapter.updateData(this.actListResps);
				} else {
					// An empty refresh clears the list so stale rows disappear, while an empty
					// load-more leaves the list as it is.
					if (!loadMore) {
						this.actListResps.clear();
						idList.clear();
					}
					loadMore = false;
					adapter.updateData(this.actListResps);
					showToast("没有更多内容");
				}
				break;
			}
		}
	}

	/**
	 * 获得活动列表
	 * 
	 * @param pageNumber
	 */
	public void getActList(Integer pageNumber) {
		initParams();
		params.put("v", "2.1.0");
		params.put("region", mAct.mApp.getRegion());
		double longitude = mAct.mApp.getmLongitude();
		double latitude = mAct.mApp.getmLatitude();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		String value;
		// Page 1 starts a new snapshot with the current time. Later pages reuse the stored
		// queryDate and fall back to the current time if none is stored.
		if (pageNumber == 1) {
			value = DateUtil.getCurrentTime();
		} else {
			value = CLSP
					.getString("queryDate", DateUtil.getCurrentTime());
		}
		params.put("queryDate", value);
		params.put("sortBy", mAct.mApp.getActStatus());
		// Tag filters are sent only when set, so an empty filter leaves the parameter out of the
		// request entirely.
		if (!"".equals(mAct.mApp.getTagZeroFilter())) {
			params.put("tagZeroIds", mAct.mApp.getTagZeroFilter());
		}
		if (!"".equals(mAct.mApp.getTagOneFilter())) {
			params.put("tagOneIds", mAct.mApp.getTagOneFilter());
		}
		params.put("pageSize", 20);
		params.put("pageNumber", pageNumber);
		sendRequest(URLUtil.ID_GET_LIST, params, false);

	}

	/**
	 * 重置下拉刷新或上拉加载更多状态
	 */
	private void resetListView() {
		// The null check covers calls that come before initView has assigned lv_clubact.
		if (lv_clubact != null)
			lv_clubact.onRefreshComplete();
	}

	/**
	 * 
	 * 俱乐部活动列表适配器
	 * 
	 */
	class ListAdapter extends CLSingleAdapter<ActListResp> {

		public ListAdapter(Context context, List<ActListResp> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);

		}

		public void convert(CLSingleViewHolder holder,
				ActListResp data, int position) {
			SimpleDraweeView iv_simple = ((SimpleDraweeView) holder
					.getView(R.id.iv_simple));
			if (data.blurTitleImageUrl != null)
				CLImageLoader.loadUrl(iv_simple,
						data.blurTitleImageUrl);

			holder.setText(R.id.tv_club_name, data.organization);
			holder.setText(R.id.tv_distance, data.distance);
			holder.setText(R.id.tv_delete_price, data.originalPrice);
			TextView tv_title = (TextView) holder.getView(R.id.tv_title);
			tv_title.setText(data.title);
			// Rows are recycled, so the badge drawable, tags and visibility are reset first and
			// then set again from this item's state.
			tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			RelativeLayout rl_price = (RelativeLayout) holder
					.getView(R.id.rl_price);
			ImageView iv_free = ((ImageView) holder.getView(R.id.iv_free));
			TextView tv_price = (TextView) holder.getView(R.id.tv_price);
			TextView tv_price_unit = (TextView) holder
					.getView(R.id.tv_price_unit);
			TextView tv_delete_price = (TextView) holder
					.getView(R.id.tv_delete_price);
			tv_price.setText(data.price);
			tv_delete_price.setText(data.originalPrice);
			Typeface fontFace = Typeface.createFromAsset(mAct.getAssets(),
					"fonts/STIXGeneralBol.otf");
			tv_price.setTypeface(fontFace);
			tv_delete_price.setTypeface(fontFace);
			holder.setText(R.id.tv_endtime, data.expiryDate);
			holder.setText(R.id.tv_adress, data.address);

			TextView tag3 = (TextView) holder.getView(R.id.tv_tag3);
			TextView tag2 = (TextView) holder.getView(R.id.tv_tag2);
			TextView tag1 = (TextView) holder.getView(R.id.tv_tag1);
			tag3.setVisibility(View.GONE);
			tag2.setVisibility(View.GONE);
			tag1.setVisibility(View.GONE);
			// expiryStatus picks the price area. With 0, type chooses between the free image and
			// the price, and the struck-through original price shows only for category 2. With 1
			// the ended image shows, and with 2 the full image; both hide the price.
			if (data.expiryStatus == 0) {// 没有过期
				if (data.category == 2) {// 是否是超值限时抢购
					tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
							index_marvellous_class, null);
					tv_delete_price.setVisibility(View.VISIBLE);
					holder.getView(R.id.tv_delete_price_unit).setVisibility(
							View.VISIBLE);
					holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
				} else {
					holder.getView(R.id.v_line).setVisibility(View.GONE);
					tv_delete_price.setVisibility(View.GONE);
					holder.getView(R.id.tv_delete_price_unit).setVisibility(
							View.GONE);
				}
				if (data.type == 0) {// 如果为0则显示免费，1显示具体金额 类型 0=免费 1=付费
					iv_free.setVisibility(View.VISIBLE);
					rl_price.setVisibility(View.GONE);
				} else {
					rl_price.setVisibility(View.VISIBLE);
					iv_free.setVisibility(View.GONE);
				}
				iv_free.setImageResource(R.drawable.free_yellow);
				tv_price.setTextColor(getResources().getColor(R.color.yellow));
				tv_price_unit.setTextColor(getResources().getColor(R.color.yellow));
			} else if (data.expiryStatus == 1) {// 活动已结束
				if (data.category == 2) {// 是否是超值限时抢购
					tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
							index_marvellous_class2, null);
				}
				iv_free.setVisibility(View.VISIBLE);
				iv_free.setImageResource(R.drawable.index_over);
				rl_price.setVisibility(View.GONE);
			} else if (data.expiryStatus == 2) {// 抢光,人太多不能报名
				if (data.category == 2) {// 是否是超值限时抢购
					tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
							index_marvellous_class, null);
				}
				iv_free.setVisibility(View.VISIBLE);
				iv_free.setImageResource(R.drawable.index_full);
				rl_price.setVisibility(View.GONE);
			}
			// The cases fall through, so N pieces fill tag N down to tag1. For example, "a,b"
			// splits into two pieces, which sets tag2 to b and tag1 to a. Empty pieces stay
			// hidden, and split drops trailing empty pieces. More than three pieces match no case
			// and leave all tags hidden.
			String[] tags = data.tag.split(",");
			switch (tags.length) {
			case 3:
				if (!"".equals(tags[2])) {
					tag3.setVisibility(View.VISIBLE);
					tag3.setText(tags[2]);
				}
			case 2:
				if (!"".equals(tags[1])) {
					tag2.setVisibility(View.VISIBLE);
					tag2.setText(tags[1]);
				}
			case 1:
				if (!"".equals(tags[0])) {
					tag1.setVisibility(View.VISIBLE);
					tag1.setText(tags[0]);
				}
				break;
			}
		}

	}

}
