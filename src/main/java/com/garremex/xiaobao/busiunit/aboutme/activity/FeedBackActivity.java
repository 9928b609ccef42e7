/*
 * Hosts a FeedbackFragment for the conversation id passed in the intent and adds it to the
 * feed_back container during initView. A new intent delivered to the running activity only
 * refreshes that fragment. The cancel button and the action-bar home item both close the screen.
 */
package com.garremex.xiaobao.busiunit.aboutme.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.umeng.fb.fragment.FeedbackFragment;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.util.BaseActivity;
import com.garremex.xiaobao.util.RopUtils;

public class FeedBackActivity extends BaseActivity {
	private FeedbackFragment mFeedbackFragment;

	/* 初始化 */
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_feed_back);
		setOnClick(R.id.btn_cancel);
		// A missing extra gives null, which goes straight to newInstance.
		String conversation_id = getIntent().getStringExtra("conversation_id");
		mFeedbackFragment = FeedbackFragment.newInstance(conversation_id);
		getSupportFragmentManager().beginTransaction().add(R.id.feed_back, mFeedbackFragment).commit();
	}

	/* 点击事件处理 */
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);

		switch (id) {
		case R.id.btn_cancel:
			finish();
			RopUtils.showOutAnim(this);
			break;

		default:
			break;
		}
	}

	/* 收到新Intent时刷新反馈内容 */
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent itself is not read or stored.
		mFeedbackFragment.onRefresh();
	}

	/* 返回按钮 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
