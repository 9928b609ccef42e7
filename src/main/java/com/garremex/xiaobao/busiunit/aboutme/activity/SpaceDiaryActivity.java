/*
 * Lists a space's diaries page by page, PAGE_SIZE (20) entries at a time, and opens a detail
 * screen when one is tapped. mPageNumber is the page the next request asks for: it goes up by one
 * after each successful load, pulling down resets it to 1 and replaces the list, and pulling up
 * keeps it so the next page is appended. The list allows pulling up only while the total loaded is
 * a non-zero multiple of PAGE_SIZE. With no network, a no_wifi view is shown, and tapping it
 * retries the load.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garremex.xiaobao.busiunit.aboutme.entity.SpaceDiaryResp;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.CLImageLoader;
import com.garremex.xiaobao.util.DateUtil;
import com.garremex.xiaobao.util.RopUtils;
import com.garremex.xiaobao.util.URLUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceDiaryActivity extends BaseActivity {

	private ArrayList<SpaceDiaryResp> mSpaceDetailResps;

	private ListAdapter mAdapter;
	private TextView mNoWifi;
	private PullToRefreshListView mPullView;
	private int mSpaceId;

	private final int PAGE_SIZE = 20;
	private int mPageNumber = 1;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_diary);
		// The layout is set before super.onCreate, so the views exist if the base class looks them
		// up during its own onCreate.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			RopUtils.showOutAnim(this);
			break;
		case R.id.no_note:
		case R.id.no_wifi:
			getTeamSpaceDiaries();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object obj, int taskId) {
		super.onSuccess(obj, taskId);
		// The refresh spinner is stopped before the failure check, so it ends on failed responses
		// as well.
		resetListView();
		if (isFailure(obj)) {
			return;
		}
		switch (taskId) {
		case URLUtil.ID_GET_TEAM_SPACE_DIARIES:
			mNoWifi.setVisibility(View.GONE);
			ArrayList<SpaceDiaryResp> spaceDetailResps = (ArrayList<SpaceDiaryResp>) obj;
			if (mPageNumber == 1) {
				this.mSpaceDetailResps = spaceDetailResps;
			} else {
				this.mSpaceDetailResps.addAll(spaceDetailResps);
			}
			// A total that fills whole pages may have more to load. For example, a first page of
			// 20 enables pulling from both ends, while a second page of 7 gives 27, 27 % 20 = 7,
			// so only pull-down is left.
			if (mSpaceDetailResps.size() > 0 && mSpaceDetailResps.size() % PAGE_SIZE == 0) {
				mPullView.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				mPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (mSpaceDetailResps.size() == 0) {
				mPullView.setEmptyView(addEmptyView());
			}
			mAdapter.updateData(mSpaceDetailResps);
			// The page counter moves on only after a successful load, so a failed request asks for
			// the same page again.
			mPageNumber++;
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Throwable t, int taskId) {
		resetListView();
		super.onFailure(t, taskId);
	}

	@Override
	public String getWirter() {
		return "caifang";
	}

	@Override
	protected void initView() {
		mSpaceId = getIntent().getIntExtra("spaceId", 0);
		mNoWifi = (TextView) findViewById(R.id.no_wifi);
		mPullView = (PullToRefreshListView) findViewById(R.id.pull_view);
		mListView = mPullView.getRefreshableView();
		mPullView.setOnRefreshListener(refreshListener);
		mAdapter = new ListAdapter(this, new ArrayList<SpaceDiaryResp>(), R.layout.item_diary);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				Intent i = new Intent(SpaceDiaryActivity.this, DiaryDetailActivity.class);
				// The list position is one past the data index because the pull-to-refresh list
				// puts a header row at position 0.
				i.putExtra("url", mSpaceDetailResps.get(position - 1).url);
				i.putExtra("diaryId", mSpaceDetailResps.get(position - 1).diaryId);
				startActivity(i);
			}
		});
		if (CLDevice.getNet().isNetConnected()) {
			getTeamSpaceDiaries();
			mNoWifi.setVisibility(View.GONE);
		} else {
			mNoWifi.setVisibility(View.VISIBLE);
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!CLDevice.getNet().isNetConnected()) {
				resetListView();
				showToast("网络不可用");
			} else {
				mNoWifi.setVisibility(View.GONE);
				// Pulling down restarts from page 1, while pulling up keeps mPageNumber, which
				// already points at the next unloaded page.
				if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mPageNumber = 1;
					getTeamSpaceDiaries();
				} else if (mPullView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getTeamSpaceDiaries();
				}
			}
		}
	};

	@Override
	public void initData() {
	}

	class ListAdapter extends CLSingleAdapter<SpaceDiaryResp> {

		public ListAdapter(Context context, List<SpaceDiaryResp> data, int itemLayoutId) {
			super(context, data, itemLayoutId);
		}

		@Override
		public void convert(CLSingleViewHolder holder, SpaceDiaryResp data, int position) {
			((TextView) holder.getView(R.id.title)).setText(data.title);
			((TextView) holder.getView(R.id.readnum)).setText(data.readNum + "人阅读");
			((TextView) holder.getView(R.id.date)).setText(DateUtil.convertDate(DateUtil.getDate(DateUtil.format_YYMMDD, data.publicDate).getDate()));
			((TextView) holder.getView(R.id.month)).setText(DateUtil.intToMonthStr(DateUtil.getDate(DateUtil.format_YYMMDD, data.publicDate).getMonth()));
			// The image is loaded only when the entry has a blurred image URL.
			if (data.blurImageUrl != null) {
				CLImageLoader.loadUrl((SimpleDraweeView) holder.getView(R.id.iv_simple), data.blurImageUrl);
			}

		}

	}

	private View addEmptyView() {
		// Reuses the album's empty layout, hiding its add button and changing the icon and text
		// for diaries.
		View v = LayoutInflater.from(this).inflate(R.layout.item_space_album_empty, null);
		v.findViewById(R.id.tv_album_add).setVisibility(View.GONE);
		((ImageView) v.findViewById(R.id.iv)).setImageResource(R.drawable.no_note);
		((TextView) v.findViewById(R.id.tv)).setText("暂无班级日记");
		return v;
	}

	private void resetListView() {
		if (mPullView != null) {
			mPullView.onRefreshComplete();
		}
	}

	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
		setOnClick(R.id.btn_customer);
		setOnClick(R.id.no_note);
		setOnClick(R.id.no_wifi);

	}

	/**
	 * The page asked for is whatever mPageNumber holds at call time, so callers set it first (to 1
	 * for a refresh).
	 */
	private void getTeamSpaceDiaries() {
		initParams();
		params.put("customerId", mApp.getCustomerID());
		params.put("sessionId", mApp.getSessionId());
		params.put("v", "2.0.0");
		params.put("pageSize", PAGE_SIZE);
		params.put("pageNumber", mPageNumber);
		params.put("spaceId", mSpaceId);
		sendRequest(URLUtil.ID_GET_TEAM_SPACE_DIARIES, params, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen with the exit animation before the key is also passed to the
			// base handler.
			finish();
			RopUtils.showOutAnim(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
