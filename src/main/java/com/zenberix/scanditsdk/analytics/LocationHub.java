package com.zenberix.scanditsdk.analytics;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Process-wide access to the device's last known location.
 */
public class LocationHub {

	private static LocationHub sInstance = null;

	public static synchronized LocationHub getInstance() {
		if (sInstance == null) {
			sInstance = new LocationHub();
		}
		return sInstance;
	}

	/**
	 * Returns the newest last-known fix of the enabled providers, or null when there is none or
	 * the app may not read the location.
	 */
	public Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
		Location newest = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location;
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				return null;
			}
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
