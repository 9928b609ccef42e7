// Stand-in for the AMap location SDK's listener (no registry serves it). It extends the platform
// LocationListener, whose methods the app also implements.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation aMapLocation);
}
