/*
 * Stand-in for Google Play services' LocationServices (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. Hands out this stand-in's LocationManager-backed clients.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
