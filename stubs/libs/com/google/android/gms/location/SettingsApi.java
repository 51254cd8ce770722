// Stand-in for com.google.android.gms.location.SettingsApi (Google Play services, which Robolectric's device does not have): the settings are always reported as
// satisfied, since the stand-in location client asks LocationManager for whatever providers exist.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<LocationSettingsResult>(new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS)));
    }
}
