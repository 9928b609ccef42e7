/*
 * Base ListView adapter for lists whose rows all use one layout. getView gets a CLSingleViewHolder
 * for the row by passing the recycled convertView and the layout id. It then passes that holder
 * and the item to the subclass's convert and returns the holder's view. data must be non-null,
 * because getCount and getItem read it directly.
 */
package com.cl.util.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的 ListView 适配器
 */
public abstract class CLSingleAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> data;
	protected final int itemLayoutId;

	public CLSingleAdapter(Context context, List<T> data, int itemLayoutId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CLSingleViewHolder viewHolder = getViewHolder(convertView, parent);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	private CLSingleViewHolder getViewHolder(View convertView, ViewGroup parent) {
		return CLSingleViewHolder.get(context, convertView, parent, itemLayoutId);
	}

	/**
	 * Replaces the list reference rather than its contents, and notifyDataSetChanged then makes
	 * the ListView ask again for the count and the rows.
	 */
	public void updateData(List<T> datas) {
		this.data = datas;
		notifyDataSetChanged();
	}

	/**
	 * Subclasses fill the row's views from the item here. It runs on every getView call, recycled
	 * rows included.
	 */
	public abstract void convert(CLSingleViewHolder viewHolder, T type, int position);

}
