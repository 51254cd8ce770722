// Stand-in for com.google.android.gms.common.api.Api (Google Play services, which Robolectric's device does not have): names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public class Api {
}
