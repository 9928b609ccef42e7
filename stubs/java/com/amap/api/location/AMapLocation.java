// Stand-in for the AMap location SDK's fix (no registry serves it): a platform Location that also
// carries the city, the city code and the error of the fix (code 0: a good fix, the default).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String mCity;
	private String mCityCode;
	private AMapException mAMapException = new AMapException(0);

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
	}

	/** Never null. */
	public AMapException getAMapException() {
		return mAMapException;
	}

	public void setAMapException(AMapException aMapException) {
		mAMapException = aMapException;
	}
}
