package network2;

import android.content.Context;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegIdRequest {
    private String userDeviceRegId;


    public DeviceRegIdRequest(Context context, String userDeviceRegId) {
        this.userDeviceRegId = userDeviceRegId;
    }


    /**
     * Passes 1 as the first constructor argument and supplies its single entry through g(), as the
     * other registration requests do.
     */
    public void submitDeviceRegId(String endPoint, final ResponseListener listener) {

        o devRegIdRequest = new o(1, endPoint,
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
                // Only "userDeviceRegId" is sent. It is read from a private field set in the
                // constructor, and that field has no setter.
                Map<String, String> params = new HashMap<String, String>();
               params.put("userDeviceRegId", userDeviceRegId);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(devRegIdRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
