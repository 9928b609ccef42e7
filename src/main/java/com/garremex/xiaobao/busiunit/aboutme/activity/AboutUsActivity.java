/*
 * Shows the app name and a "V"-prefixed version name from CLDevice, and closes with the exit
 * animation when the back button is tapped.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cl.util.CLDevice;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so R.id.name and R.id.version exist whenever
		// initView looks them up.
		setContentView(R.layout.activity_about_us);
		super.onCreate(savedInstanceState);
	}

	/* 初始化 */
	@Override
	protected void initView() {
		((TextView) findViewById(R.id.name)).setText(CLDevice.getAppInfo().getAppName());
		((TextView) findViewById(R.id.version)).setText("V" + CLDevice.getAppInfo().getVersionName());
	}

	/* 注册监听事件 */
	@Override
	protected void initListener() {
		setOnClick(R.id.btn_back);
	}

	/* 点击事件处理 */
	@Override
	public void treatClickEvent(int id) {
		// The base handling runs first for every id, including ones this switch ignores.
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			finish();
			// Must come after finish so the transition it sets applies to this screen's closing.
			RopUtils.showOutAnim(this);
			break;

		default:
			break;
		}
	}
}
