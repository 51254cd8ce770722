package network2;

import android.content.Context;

import app.AppController;
import app.AppSession;

import d.a.a.k_2;
import d.a.a.p;
import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class MpinRegistrationRequest {
    private String mpin, userDeviceRegId,fcmRegToken;
    private AppSession tokenStore;

    public MpinRegistrationRequest(Context context, String mpin, String userDeviceRegId, String fcmRegToken){
        this.mpin = mpin;
        this.userDeviceRegId = userDeviceRegId;
        this.fcmRegToken = fcmRegToken;
        // AppSession is fetched once here, so the override below writes to the instance that was
        // current at construction.
        tokenStore = AppSession.getInstance();
    }


    public void submitMpinRegistration(String url, final ResponseListener listener) {

        o mPinRequest = new o(1, url,
                new b_2<String>() {
                    @Override
                    public void a(String response) {
                        listener.onSuccess(response);
                    }
                },
                new a_2() {
                    @Override
                    public void a(u error) {
                        listener.onError(error.toString());
                    }
                }
        ) {

        @Override
            protected p<String> a(k_2 response) {
                // The value under "responsetoken" is stored via setSessionId before super.a runs.
                // If the key is missing, Map.get returns null and that null is stored.
                Map<String, String> headers = response.c;
                String responseToken = headers.get("responsetoken");
                tokenStore.setSessionId(responseToken);
                return super.a(response);
            }

            @Override
            protected Map<String, String> g() {
                Map<String, String> params = new HashMap<String, String>();
                // Keys are sent exactly as written, mixed casing included. "Mpin" and
                // "userDeviceRegId" match MpinDeviceRequest, while "FCMRegToken" appears only
                // here.
                params.put("Mpin", mpin);
                params.put("userDeviceRegId", userDeviceRegId);
               params.put("FCMRegToken", fcmRegToken);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(mPinRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
