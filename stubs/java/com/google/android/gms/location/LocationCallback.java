/*
 * Stand-in for Google Play services' fused location LocationCallback (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. The app subclasses it; this stand-in's FusedLocationProviderClient calls it.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
