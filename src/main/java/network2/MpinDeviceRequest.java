package network2;

import android.content.Context;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class MpinDeviceRequest {
    private String mpin, userDeviceRegId;


    /**
     * The parameter order is userDeviceRegId, then mpin, which is the reverse of
     * MpinRegistrationRequest. Both are Strings, so swapped arguments still compile.
     */
    public MpinDeviceRequest(Context context, String userDeviceRegId, String mpin) {
        this.mpin = mpin;
        this.userDeviceRegId = userDeviceRegId;
    }


    public void submitMpinDevice(String url, final ResponseListener listener) {

        o mPinDevice = new o(1, url,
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
            protected Map<String, String> g() {
                // Uses the same keys as the first two entries in MpinRegistrationRequest but omits
                // "FCMRegToken". No response token is read here.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Mpin", mpin);
                params.put("userDeviceRegId", userDeviceRegId);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(mPinDevice);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
