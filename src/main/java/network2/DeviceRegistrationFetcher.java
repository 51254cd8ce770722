package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegistrationFetcher {
    private String deviceRegId;
    private String authorization;

    /**
     * Both values are fixed here. The fields are private with no setters, so every fetchDeviceInfo
     * call on this instance sends the same pair.
     */
    public DeviceRegistrationFetcher(String deviceRegId, String authorization) {
        this.deviceRegId = deviceRegId;
        this.authorization = authorization;
    }

    public void fetchDeviceInfo(String url, final ResponseListener listener) {

        o oRequest = new o(0, url,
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
                }) {
            @Override
            public Map<String, String> e() {
                // Every e() call builds a fresh map holding both entries read from the private
                // fields. A null field is stored as null.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userDeviceRegId", deviceRegId);
                params.put("Authorization", authorization);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(oRequest);

    }

    public interface ResponseListener {
        void onSuccess(String response);
        void onError(String error);
    }
}
