// Stand-in for the Umeng update SDK's listener (no registry serves it).
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
