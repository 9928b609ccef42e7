/*
 * Shows the paged list of circle editions in a pull-to-refresh list, and opens an edition's detail
 * screen when a row is tapped. Building the view with an empty list fetches a page, pull-down asks
 * for page 1, and pull-up sets loadMore and asks for the page after pageIndex. Replies arrive in
 * onSuccess, which either replaces or extends editionListResps, skips editionIds already held in
 * idList, and then refreshes ListAdapter. The refresh listener and onSuccess share the list, the
 * id set, the page counter and the flag, so loadMore must be set before a request is sent.
 */
package com.garremex.xiaobao.busiunit.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.cl.util.adapter.CLSingleAdapter;
import com.cl.util.adapter.CLSingleViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.circle.activity.CircleDetailActivity;
import com.garremex.xiaobao.busiunit.circle.entity.EditionListResp;
import com.garremex.xiaobao.busiunit.other.activity.MainActivity;
import com.garremex.xiaobao.util.BaseFragment;
import com.garremex.xiaobao.util.CLControllerListener;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.EmojiHelper;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.StatisticKey;
import com.garremex.xiaobao.util.URLUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleFragment extends BaseFragment {

	/**
	 * Hides the base field with a MainActivity-typed copy, which onCreateView assigns so that
	 * onEvent and startActivityForResult can be called.
	 */
	MainActivity mAct;
	/** 板块列表 */
	private ArrayList<EditionListResp> editionListResps;
	private PullToRefreshListView lv_circle;
	private ListView listview;
	private ListAdapter adapter;
	private EmojiHelper emojiHelper;

	/**
	 * Holds the editionIds already in editionListResps. It is cleared whenever that list is
	 * cleared, so the two always match.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();

	private boolean loadMore;
	/**
	 * The last page merged into the list. It only moves forward when a load-more reply has rows;
	 * for example, after page 1, a pull-up requests page 2, and pageIndex becomes 2 only if page 2
	 * is non-empty.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_circle, null);
		mAct = (MainActivity) super.mAct;
		initView(v);
		return v;
	}

	/**
	 * 初始化view
	 * 
	 * @param v
	 */
	private void initView(View v) {
		emojiHelper = EmojiHelper.getInstance();
		lv_circle = (PullToRefreshListView) v.findViewById(R.id.lv_circle);
		// The list and adapter are created only once, so a rebuilt view binds the rows it already
		// has.
		if (editionListResps == null) {
			editionListResps = new ArrayList<EditionListResp>();
		}
		if (adapter == null) {
			adapter = new ListAdapter(mAct, editionListResps, R.layout.item_circle);
		}
		listview = lv_circle.getRefreshableView();
		listview.setOnItemClickListener(itemClickListener);
		lv_circle.setOnRefreshListener(refreshListener);
		listview.setAdapter(adapter);

		// The server is only asked when there is nothing cached to show.
		if (editionListResps.isEmpty()) {
			getEditionList(pageIndex);
		}
	}

	private void resetListView() {
		if (lv_circle != null) {
			lv_circle.onRefreshComplete();
		}
	}

	/**
	 * The argument only sets pageNumber; the pageIndex field is left unchanged until onSuccess
	 * accepts the reply.
	 */
	public void getEditionList(int pageIndex) {
		initParams();
		params.put("v", "2.0.0");
		params.put("pageNumber", pageIndex);
		params.put("pageSize", "20");
		// Id ID_GET_EDITION_LIST routes the reply to the matching case in onSuccess.
		sendRequest(URLUtil.ID_GET_EDITION_LIST, params, false);
	}

	@Override
	public void onFailure(Throwable error, int requestMethodId) {
		super.onFailure(error, requestMethodId);
		// Stops the refresh indicator so the list does not stay in its loading state.
		resetListView();
	}

	@Override
	public void onSuccess(Object paserObject, int requestMethodId) {
		super.onSuccess(paserObject, requestMethodId);

		if (isFailure(paserObject)) {
			// A reply that isFailure rejects is handled like a network failure, so the indicator
			// stops the same way.
			onFailure(null, requestMethodId);
		} else {
			switch (requestMethodId) {
			// 圈子列表
			case URLUtil.ID_GET_EDITION_LIST:
				lv_circle.setVisibility(View.VISIBLE);
				resetListView();
				@SuppressWarnings("unchecked")
				ArrayList<EditionListResp> editionListResps = (ArrayList<EditionListResp>) paserObject;
				if (!editionListResps.isEmpty()) {
					// On load-more, existing rows are kept and the page advances. On a refresh,
					// the list, the ids and the page are reset before the new rows are added.
					if (loadMore) {
						pageIndex++;
						loadMore = false;
					} else {
						pageIndex = 1;
						this.editionListResps.clear();
						idList.clear();
					}
					for (EditionListResp editionListResp : editionListResps) {
						// A row whose editionId is already held is dropped. For example, if page 1
						// held ids 10 to 20 and page 2 returns 20 and 21, only 21 is added.
						if (!idList.contains(editionListResp.editionId)) {
							this.editionListResps.add(editionListResp);
							idList.add(editionListResp.editionId);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					// An empty reply to a refresh empties the list. An empty reply to load-more
					// keeps the current rows and leaves pageIndex unchanged.
					if (!loadMore) {
						pageIndex = 1;
						this.editionListResps.clear();
						idList.clear();
						adapter.updateData(this.editionListResps);
					}
					loadMore = false;
					showToast("没有更多内容");
				}
				break;

			default:
				break;
			}
		}
	}

	class ListAdapter extends CLSingleAdapter<EditionListResp> {

		public ListAdapter(Context context, ArrayList<EditionListResp> arrayList, int itemLayoutId) {
			super(context, arrayList, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, EditionListResp data, int position) {
			TextView tv_circle_title = (TextView) holder.getView(R.id.tv_circle_title);
			TextView tv_circle_num = (TextView) holder.getView(R.id.tv_circle_num);
			TextView tv_circle_content = (TextView) holder.getView(R.id.tv_circle_content);
			TextView tv_circle_time = (TextView) holder.getView(R.id.tv_circle_time);
			RelativeLayout rl_backgroud = (RelativeLayout) holder.getView(R.id.rl_backgroud);
			// This is set on every bind, before the title image load that receives this layout
			// through CLControllerListener.
			rl_backgroud.setBackgroundColor(Color.TRANSPARENT);
			tv_circle_title.setText(data.name);
			tv_circle_num.setText(data.topicNum + "个话题");
			// A null or empty latest topic shows as blank. Otherwise, emojiHelper.checkContent
			// prepares the text before it is shown.
			if (data.latestTopic == null || "".equals(data.latestTopic)) {
				tv_circle_content.setText("");
			} else {
				tv_circle_content.setText(emojiHelper.checkContent(mAct, data.latestTopic));
			}
			SimpleDraweeView iv_simple = (SimpleDraweeView) holder.getView(R.id.iv_simple);
			CLImageLoader.loadUrl(iv_simple, data.blurTitleImageUrl, new CLControllerListener(rl_backgroud));

			if (data.latestDate == null || "".equals(data.latestDate)) {
				tv_circle_time.setText("");
			} else {
				// A non-empty latestDate is shown relative to now by DateUtil.getDistanceNow.
				tv_circle_time.setText(DateUtil.getDistanceNow(data.latestDate));
			}
		}
	}

	/**
	 * 刷新事件
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// When offline, no request is sent; the indicator is just released.
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				// Clearing the flag makes onSuccess replace the list instead of appending to it.
				loadMore = false;
				mAct.onEvent(StatisticKey.EDITIONLIST_PULLDOWN);
				getEditionList(1);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				mAct.onEvent(StatisticKey.EDITIONLIST_PULLUP);
				// The flag is set before sending, so the reply is merged. For example, with
				// pageIndex 3, page 4 is requested.
				loadMore = true;
				getEditionList(pageIndex + 1);
			}
		}
	};

	/**
	 * 条目点击事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(mAct, CircleDetailActivity.class);
			// position 含下拉刷新头部，需减 1
			intent.putExtra("circleTopic", (Serializable) editionListResps.get(position - 1));
			// The activity starts the detail screen with request code 5566.
			mAct.startActivityForResult(intent, 5566);
			RopUtils.showInAnim(mAct);
		}
	};
}
