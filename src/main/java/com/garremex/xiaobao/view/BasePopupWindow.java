/*
 * Bottom sheet with two layouts: a photo layout when contentArrayId is 0, otherwise a share layout
 * whose four buttons take text from a string array and top icons from a drawable array, matched by
 * index. Every button, cancel included, only reports popId and its own id to PopTreatClick; the
 * window never dismisses itself on a click.
 */
package com.garremex.xiaobao.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.garremex.xiaobao.R;

/**
 * 底部弹出的选择框。没有数组（0, 0）时是拍照/相册/取消；否则是分享：四个按钮依次取数组里的文字和图片。
 * 点击只交给 PopTreatClick（popId 和被点按钮的 id），由调用方决定何时关闭。
 */
public class BasePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Index i of both arrays goes to BUTTONS[i].
	 */
	private static final int[] BUTTONS = { R.id.btn_first, R.id.btn_second, R.id.btn_third, R.id.btn_fourth };

	private int popId;
	private PopTreatClick listener;

	/**
	 * @param outsideTouchable 点击弹框外部时是否关闭
	 */
	public BasePopupWindow(Activity context, int popId, int contentArrayId, int drawableArrayId,
			PopTreatClick listener, boolean outsideTouchable) {
		this.popId = popId;
		this.listener = listener;
		View view;
		// With contentArrayId 0, drawableArrayId is never read.
		if (contentArrayId == 0) {
			view = LayoutInflater.from(context).inflate(R.layout.base_popwindow_take_pic, null);
			// Only the first two buttons are wired in this layout; the caller tells them apart by
			// clickId.
			view.findViewById(R.id.btn_first).setOnClickListener(this);
			view.findViewById(R.id.btn_second).setOnClickListener(this);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.base_popwindow, null);
			// Both arrays need at least four entries; a shorter string array throws
			// ArrayIndexOutOfBoundsException at contents[i].
			String[] contents = context.getResources().getStringArray(contentArrayId);
			TypedArray drawables = context.getResources().obtainTypedArray(drawableArrayId);
			for (int i = 0; i < BUTTONS.length; i++) {
				Button btn = (Button) view.findViewById(BUTTONS[i]);
				btn.setText(contents[i]);
				// getResourceId(i, 0) gives 0 for a missing entry, which sets no top icon.
				btn.setCompoundDrawablesWithIntrinsicBounds(0, drawables.getResourceId(i, 0), 0, 0);
				btn.setOnClickListener(this);
			}
			// Recycled only after all four buttons have read from it.
			drawables.recycle();
		}
		// Cancel exists in both layouts and only reports its id, like the other buttons.
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the window take input, including the back key.
		setFocusable(true);
		setOutsideTouchable(outsideTouchable);
		// Transparent background; PopupWindow needs a background for outside touches to dismiss it
		// on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimBottom);
	}

	@Override
	public void onClick(View v) {
		// A tap on btn_cancel in a window made with popId 3 calls onTreatClick(3,
		// R.id.btn_cancel).
		listener.onTreatClick(popId, v.getId());
	}

	public interface PopTreatClick {

		void onTreatClick(int popId, int clickId);

	}
}
