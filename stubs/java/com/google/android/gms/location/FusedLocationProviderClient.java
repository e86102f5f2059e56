/*
 * Stand-in for Google Play services' FusedLocationProviderClient (play-services-location), because
 * play-services-location is not on the class path and its client needs the Google Play services app,
 * which these machines lack. Backed by Android's LocationManager: the last location is the last known
 * GPS fix, else the network one; updates come from LocationManager listeners on the request's providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && locationManager.getAllProviders().contains(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        return Tasks.forResult(location);
    }

    /** Delivers each location of the request's providers to the callback on the looper, numUpdates times at most. */
    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback,
                                             Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                if (delivered == request.numUpdates()) {
                    return;
                }
                if (++delivered == request.numUpdates()) {
                    locationManager.removeUpdates(this);
                    if (listeners.get(callback) == this) {
                        listeners.remove(callback);
                    }
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);
        for (String provider : request.providers()) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.minTimeMillis(), 0, listener, looper);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
