/*
 * ScrollView that passes every scroll position change to one optional listener.
 */
package com.garremex.xiaobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class CLScrollView extends ScrollView {

	private ScrollViewListener listener;

	public CLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first so the view has finished its own handling before the listener sees the
		// new and old offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener, scrolling works without any callback; setListener replaces rather than
		// adds.
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {

		void onScrollChanged(CLScrollView scrollView, int x, int y, int oldx, int oldy);

	}
}
