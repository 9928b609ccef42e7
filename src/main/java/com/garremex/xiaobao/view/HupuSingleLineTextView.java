/*
 * TextView forced to a single line from its constructor, whatever the layout attributes say.
 */
package com.garremex.xiaobao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行显示的 TextView
 */
public class HupuSingleLineTextView extends TextView {

	public HupuSingleLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}
}
