// Stand-in for the AMap location SDK's LocationManagerProxy (no registry serves it). There is no
// device: it keeps the listeners and hands them the fixes a test gives to deliverLocation (none by
// default). One instance per application, so the app's repeated getInstance calls reach the same one.
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LocationManagerProxy {

	private static final Map<Context, LocationManagerProxy> sInstances = new WeakHashMap<Context, LocationManagerProxy>();

	private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();
	private AMapLocation mLastLocation;

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext();
		LocationManagerProxy proxy = sInstances.get(app);
		if (proxy == null) {
			proxy = new LocationManagerProxy();
			sInstances.put(app, proxy);
		}
		return proxy;
	}

	/** The last fix delivered, or null. */
	public AMapLocation getLastKnownLocation(String provider) {
		return mLastLocation;
	}

	/**
	 * Provider, minTime and minDistance are ignored here and the listener is only stored; the
	 * SDK's method uses them to choose the source and spacing of updates.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		mListeners.remove(listener);
	}

	public void destroy() {
		mListeners.clear();
	}

	/** For tests: the device reports this fix to every listener still registered. */
	public void deliverLocation(AMapLocation location) {
		mLastLocation = location;
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mListeners)) {
			listener.onLocationChanged(location);
		}
	}
}
