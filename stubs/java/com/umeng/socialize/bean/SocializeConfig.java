// Stand-in for the Umeng social share SDK's share configuration (no registry serves it). The stand-in
// posts without signing in to any platform, so no authorisation is ever pending and no SSO handler
// waits for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** The handler waiting for the result of the authorisation started with this request code. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
