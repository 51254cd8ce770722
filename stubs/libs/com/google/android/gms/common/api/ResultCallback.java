// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services, which Robolectric's device does not have).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
