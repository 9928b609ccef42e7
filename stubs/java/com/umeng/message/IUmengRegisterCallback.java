// Stand-in for the Umeng push SDK's registration callback (no registry serves it).
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
