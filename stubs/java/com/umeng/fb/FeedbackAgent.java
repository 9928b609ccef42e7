// Stand-in for the Umeng feedback SDK's FeedbackAgent (no registry serves it): hands out one
// conversation, whose id stays the same while the process lives.
package com.umeng.fb;

import android.content.Context;

import java.util.UUID;

public class FeedbackAgent {

	private static final Conversation sDefaultConversation = new Conversation(UUID.randomUUID().toString());

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return sDefaultConversation;
	}

	/** 反馈会话 */
	public static class Conversation {

		private final String mId;

		Conversation(String id) {
			mId = id;
		}

		public String getId() {
			return mId;
		}
	}
}
