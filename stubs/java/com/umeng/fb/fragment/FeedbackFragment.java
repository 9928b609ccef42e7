// Stand-in for the Umeng feedback SDK's feedback screen (no registry serves it): a support Fragment that
// shows a title only; nothing is sent.
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FeedbackFragment extends Fragment {

	private static final String KEY_CONVERSATION_ID = "conversation_id";

	public FeedbackFragment() {
	}

	/** conversationId may be null. */
	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(KEY_CONVERSATION_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The conversation id newInstance stores is never read here, while the SDK's fragment
		// loads that conversation.
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setText("意见反馈");
		return textView;
	}

	/** 刷新会话 */
	public void onRefresh() {
	}
}
