/*
 * Plugs a vertical RecyclerView into the pull-to-refresh base: the base gets the list from
 * createRefreshableView and asks the two readiness checks whether a drag at the top or bottom
 * should become a pull.
 */
package com.garremex.xiaobao.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 RecyclerView，自带竖直的 LinearLayoutManager
 */
public class PullRecycleView extends PullToRefreshBase<RecyclerView> {

	public PullRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		// Final, so subclasses cannot move the pull axis away from the list's.
		return Orientation.VERTICAL;
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
		RecyclerView recyclerView = new RecyclerView(context);
		// Vertical, not reversed, so the list starts at the top where pulls from the start begin.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		return recyclerView;
	}

	// 列表不能再往上滚时可以下拉
	@Override
	protected boolean isReadyForPullStart() {
		// canScrollVertically(-1) is false only at the top; an empty or short list passes both
		// checks, so it can be pulled either way.
		return !getRefreshableView().canScrollVertically(-1);
	}

	// 列表不能再往下滚时可以上拉
	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
