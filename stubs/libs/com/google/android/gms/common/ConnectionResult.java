// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services, which Robolectric's device does not have): the availability code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
