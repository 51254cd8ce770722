// Stand-in for com.google.android.gms.location.LocationCallback (Google Play services, which Robolectric's device does not have).
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
