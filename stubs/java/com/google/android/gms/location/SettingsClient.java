/*
 * Stand-in for Google Play services' SettingsClient (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. Checks the settings against Android's LocationManager: each request needs
 * one of its providers enabled; otherwise the task fails with an ApiException SETTINGS_CHANGE_UNAVAILABLE
 * (there is no settings dialog here to resolve it).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest settingsRequest) {
        for (LocationRequest request : settingsRequest.requests) {
            boolean enabled = false;
            for (String provider : request.providers()) {
                enabled |= locationManager.isProviderEnabled(provider);
            }
            if (!enabled) {
                return Tasks.forException(new ApiException(new Status(
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "Location is turned off")));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
