/*
 * Single-method callback that is handed each Location update it receives.
 */
package com.zenberix.scanditsdk.analytics;

import android.location.Location;

/**
 * Receives location updates.
 */
public interface LocationHubListener {

	void onLocationUpdate(Location location);
}
