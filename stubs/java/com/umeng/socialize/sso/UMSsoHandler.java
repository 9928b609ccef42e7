// Stand-in for the Umeng social share SDK's single-sign-on handler (no registry serves it).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	/** 授权页面返回的结果 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
