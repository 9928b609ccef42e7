/*
 * Shows a pull-to-refresh list of news items, fetched in pages of 20, and opens a detail screen
 * when a row is tapped. Pulling down reloads page 1 and replaces the list. Pulling up asks for the
 * next page and appends it. Both go through getInfoList, and the reply arrives in onSuccess.
 * There, pageIndex and loadMore, set before the request, decide whether the rows replace or extend
 * the list.
 */
package com.garremex.xiaobao.busiunit.clubinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.clubinfo.activity.InfomationDetailActivity;
import com.garremex.xiaobao.busiunit.clubinfo.activity.InfomationSpartaDetailActivity;
import com.garremex.xiaobao.busiunit.clubinfo.entity.InfoListResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class ClubInfomationFragment extends BaseFragment{
	
	private MainActivity mAct;
	private ListView listview;
	private ArrayList<InfoListResp> infoListResps;
	/**
	 * Last page merged into the list. It only advances after a non-empty next-page reply, so a
	 * failed or empty pull-up asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Set before each request to say whether its reply appends (true) or replaces (false) the
	 * shown rows.
	 */
	private boolean loadMore = false;
	private PullToRefreshListView lv_clubinfo;
	private ListAdapter adapter;
	/**
	 * The newsIds already shown, used to drop rows that a later page repeats. It is cleared
	 * together with the rows on a reload.
	 */
	List<Integer> idList = new ArrayList<Integer>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_clubinfo, null);
		mAct = (MainActivity) super.mAct;
		initView(v);
		return v;
	}
	
	private void initView(View v){
		lv_clubinfo = (PullToRefreshListView) v.findViewById(R.id.lv_clubinfo);
		// Starts from the list kept by the application object, so returning to this screen shows
		// the earlier rows without a new request.
		infoListResps = mAct.mApp.getInfoListResps();
		// The adapter is kept when the view is rebuilt, so it is created only the first time.
		if(adapter==null)
		adapter = new ListAdapter(mAct, infoListResps, R.layout.item_clubinfo);
		listview = lv_clubinfo.getRefreshableView();
		listview.setOnItemClickListener(itemClickListener);
		lv_clubinfo.setOnRefreshListener(refreshListener);
		listview.setAdapter(adapter);
		// Only an empty list triggers the first-page load.
		if(infoListResps.isEmpty())
			getInfoList(pageIndex);
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			mAct.onEvent(StatisticKey.EVENT_NEWS_CONTENT);
			// Positions run one ahead of the data list, so position 1 maps to index 0.
			InfoListResp infoListResp = infoListResps.get(position-1);
			Intent intent = new Intent();
			// Type 2 items open the Sparta detail screen and every other type opens the normal
			// one. The whole row goes along under the key clubInfo.
			if(infoListResp.type==2)
				intent.setClass(mAct, InfomationSpartaDetailActivity.class);
			else
				intent.setClass(mAct, InfomationDetailActivity.class);
			intent.putExtra("clubInfo", infoListResp);
			startActivity(intent);
			RopUtils.showInAnim(mAct);
		}
	};
	
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With no network, the refresh indicator is stopped at once and a toast is shown
			// instead of sending a request.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				loadMore = false;
				mAct.onEvent(StatisticKey.EVENT_NEWS_DROPDOWN);
				getInfoList(1);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				mAct.onEvent(StatisticKey.EVENT_NEWS_PULLUP);
				loadMore = true;
				// Asks for the page after the last merged one. pageIndex itself moves only once
				// the reply has rows.
				getInfoList(pageIndex+1);
			}
		}
	};
	
	@Override
	public void onFailure(Throwable t, int method) {
		super.onFailure(t, method);
		resetListView();
	}

	@Override
	public void onSuccess(Object object, int method) {
		super.onSuccess(object, method);
		// A reply that isFailure rejects goes down the failure path, which ends the refresh
		// animation.
		if(isFailure(object))
			onFailure(null, method);
		else
		switch (method) {
		case URLUtil.ID_GET_NEWS_LIST:
			resetListView();
			lv_clubinfo.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			ArrayList<InfoListResp> infoListResps = (ArrayList<InfoListResp>) object;
			// An empty reply leaves the rows and pageIndex as they were and tells the user there
			// is nothing more.
			if(!infoListResps.isEmpty()){
				if(loadMore){
					pageIndex++;
					loadMore = false;
				}else{
					// A reload goes back to page 1, stores the fresh page in the application
					// object, and clears the shown rows and ids before refilling.
					pageIndex = 1;
					mAct.mApp.saveInfoListResps(infoListResps);
					this.infoListResps.clear();
					idList.clear();
				}
				// Rows whose newsId is already listed are skipped. For example, if page 2 repeats
				// id 57 from page 1, only the first copy stays.
				for (InfoListResp info : infoListResps) {
					if(!idList.contains(info.newsId)){
						this.infoListResps.add(info);
						idList.add(info.newsId);
					}
				}
				adapter.notifyDataSetChanged();
			}else{
				loadMore = false;
				showToast("没有更多内容");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Requests 20 items of the given page. The reply is handled in onSuccess under
	 * ID_GET_NEWS_LIST.
	 */
	public void getInfoList(Integer pageNumber) {
		initParams();
		params.put("pageSize", 20);
		params.put("pageNumber", pageNumber);
		sendRequest(URLUtil.ID_GET_NEWS_LIST,params, false);
	}
	
	class ListAdapter extends CLSingleAdapter<InfoListResp> {

		public ListAdapter(Context context, List<InfoListResp> data,
				int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, InfoListResp data,
				int position) {
			SimpleDraweeView iv_simple = holder.getView(R.id.iv_simple);
			// The blurred title image is used, and only when its URL is present.
			if (data.blurTitleImageUrl != null)
				CLImageLoader.loadUrl(iv_simple, data.blurTitleImageUrl);
			holder.setText(R.id.tv_title, data.title);
		}
	}


	private void resetListView() {
		// lv_clubinfo is null until initView runs, so a reply arriving earlier does nothing here.
		if (lv_clubinfo != null)
			lv_clubinfo.onRefreshComplete();
	}
	
}
