// Stand-in for com.google.android.gms.location.LocationSettingsStates (Google Play services, which Robolectric's device does not have): the app reads nothing from it.
package com.google.android.gms.location;

public class LocationSettingsStates {
}
