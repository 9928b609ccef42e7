/*
 * Builds a single-choice dialog over the strings given to setData and reports the tapped row's
 * index to the listener, then dismisses. setData must come before goShow, and setSelect only works
 * after goShow, since it acts on the dialog that goShow created.
 */
package com.garremex.xiaobao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 选择活动场次时间的对话框：点一项即把它在 setData 列表里的下标交给监听并关闭。
 */
public class TimePickDialog {

	private Context context;
	private DetailTagPickedListener listener;
	private List<String> data;
	private AlertDialog dialog;

	public TimePickDialog(Context context, DetailTagPickedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public void goShow() {
		// A new dialog is built on every goShow; -1 leaves no row checked at first, and a null
		// data list throws here.
		dialog = new AlertDialog.Builder(context).setTitle("选择时间")
				.setSingleChoiceItems(data.toArray(new String[data.size()]), -1, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface d, int which) {
						// which is the row's index in data: with data [A, B], tapping B passes 1.
						listener.timePicked(which);
						d.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 选中第 index 项（须在 goShow 之后调用）
	 */
	public void setSelect(int index) {
		// dialog is null until goShow, and a later goShow replaces the dialog this acts on.
		dialog.getListView().setItemChecked(index, true);
	}

	public interface DetailTagPickedListener {

		void timePicked(int checkedId);

	}
}
