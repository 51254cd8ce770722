// Stand-in for com.google.android.gms.location.LocationSettingsRequest (Google Play services, which Robolectric's device does not have): SettingsApi finds every
// request satisfied, so nothing of it is kept.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
