/*
 * Holds one inflated list row and caches its child views by id, so a reused row skips both
 * inflation and repeated findViewById. An adapter calls get with the list's convertView, fills the
 * row through getView or the chaining setters, and hands getConvertView back to the list.
 */
package com.cl.util.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CLSingleAdapter 的 ViewHolder：行布局只 inflate 一次，用 tag 复用，行内控件缓存在 SparseArray 中
 */
public class CLSingleViewHolder {
	/**
	 * Keyed by view id; filled lazily by getView.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private View convertView;

	private CLSingleViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false: the parent supplies the layout params, but the list adds the row
		// itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the list passes the row back as
		// convertView.
		convertView.setTag(this);
	}

	/**
	 * @return convertView 为空时新建，否则取回它的 ViewHolder
	 */
	public static CLSingleViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CLSingleViewHolder(context, parent, layoutId);
		}
		// Assumes convertView was made here; a view with any other tag fails this cast.
		return (CLSingleViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * 取得行内控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Each id is searched in the row once; later calls read the cache.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked: the caller's target type must match the real view, or a ClassCastException is
		// thrown at the assignment.
		return (T) view;
	}

	/**
	 * Returns this so several setters can be chained on one row.
	 */
	public CLSingleViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public CLSingleViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
}
