/*
 * Stand-in for Google Play services' fused location LocationResult (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. One delivery of locations to a LocationCallback.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The newest location of the delivery. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
