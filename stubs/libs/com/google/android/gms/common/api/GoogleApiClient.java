// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services, which Robolectric's device does not have): there is no Play services app to
// connect to, so connecting does nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }

    public void connect() {
    }
}
