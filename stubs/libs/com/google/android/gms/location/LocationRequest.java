// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services, which Robolectric's device does not have): FusedLocationProviderClient uses the
// interval, the number of updates and the expiration; it always asks every provider there is.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    int numUpdates = Integer.MAX_VALUE;
    long expirationDuration = Long.MAX_VALUE;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationDuration = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
