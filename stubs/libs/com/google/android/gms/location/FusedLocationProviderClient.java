// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Google Play services, which
// Robolectric's device does not have): hands on to Android's LocationManager. A request registers one
// listener with the GPS and network providers, whichever exist, and delivers each fix to the callback
// as a LocationResult until the request's number of updates or expiration is reached.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Neither requestLocationUpdates nor removeLocationUpdates returns anything here, while the Play
 * services client returns a Task from both.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<LocationCallback, LocationListener>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // A null looper means the calling thread's looper.
    public void requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        final LocationListener listener = new LocationListener() {
            private int updates;

            @Override
            public void onLocationChanged(Location location) {
                if (listeners.get(callback) != this) {
                    return;
                }
                if (++updates >= request.numUpdates) {
                    removeLocationUpdates(callback);
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);

        boolean available = false;
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.interval, 0f, listener, looper);
                available |= locationManager.isProviderEnabled(provider);
            }
        }

        final boolean isAvailable = available;
        Handler handler = new Handler(looper);
        // Availability is sent only once, from whether a GPS or network provider was enabled when
        // the request was made; the Play services client calls onLocationAvailability again
        // whenever availability changes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.get(callback) == listener) {
                    callback.onLocationAvailability(new LocationAvailability(isAvailable));
                }
            }
        });
        if (request.expirationDuration != Long.MAX_VALUE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listeners.get(callback) == listener) {
                        removeLocationUpdates(callback);
                    }
                }
            }, request.expirationDuration);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
