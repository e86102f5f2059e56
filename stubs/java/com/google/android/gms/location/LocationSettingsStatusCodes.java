/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. RESOLUTION_REQUIRED comes from the served CommonStatusCodes.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    /** The location settings are not satisfied and cannot be fixed from the app (the documented value). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
