/*
 * Shows a full-screen popup with an upload counter in the form "current/max". getWindow builds a
 * new window and keeps it, its text view and the listener in static fields that every instance
 * shares, so getWindow must run before setProgress. When progress reaches max, the window
 * dismisses itself and notifies the listener.
 */
package com.garremex.xiaobao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garremex.xiaobao.R;

public class UploadPopupWindow extends PopupWindow {

	private static View view;
	private static UploadPopupWindow window;
	private static int max;
	private static TextView tv;
	private static int progress = 0;
	private static CLOnProgressListener listener;

	public void setMax(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		tv.setText("资源上传中..." + progress + "/" + max);
		// Only an exact match completes. For example, with max 3, setProgress(3) completes the
		// upload, while setProgress(2) only updates the text.
		if (progress == max) {
			dismiss();
			listener.onComplete();
		}
	}

	public static UploadPopupWindow getWindow(Context context, CLOnProgressListener listener) {
		UploadPopupWindow.listener = listener;
		window = new UploadPopupWindow();
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upload_pop_layout, null);
		tv = (TextView) view.findViewById(R.id.tv);
		window.setContentView(view);
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(null);
		return window;
	}

	public interface CLOnProgressListener {

		void onComplete();

	}

	/**
	 * Private, so windows come only from getWindow, which also sets up the shared text view.
	 */
	private UploadPopupWindow() {

	}

}
