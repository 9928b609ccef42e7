// Stand-in for the AMap location SDK's location error (no registry serves it): the error code of a
// fix, 0 when the fix is good.
package com.amap.api.location;

public class AMapException extends Exception {

	private final int mErrorCode;

	public AMapException(int errorCode) {
		super("AMap location error " + errorCode);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
