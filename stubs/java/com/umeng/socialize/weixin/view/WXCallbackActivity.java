// Stand-in for the Umeng social share SDK's WeChat callback activity base (no registry serves it).
// No WeChat app answers here, so there is no reply to handle: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
