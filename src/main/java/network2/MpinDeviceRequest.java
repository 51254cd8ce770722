/*
 * Posts an MPIN together with the device registration id to a caller-given URL as form fields and
 * reports the reply text or the error text through ResponseListener. Both values are set once in
 * the constructor, and each submitMpinDevice call queues a fresh request with them.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MpinDeviceRequest {
    private String mpin, userDeviceRegId;


    /**
     * The device id comes before the mpin here, the reverse of MpinRegistrationRequest; both are
     * Strings, so a swap compiles but sends each value under the other's key.
     */
    public MpinDeviceRequest(Context context, String userDeviceRegId, String mpin) {
        this.mpin = mpin;
        this.userDeviceRegId = userDeviceRegId;
    }


    public void submitMpinDevice(String url, final ResponseListener listener) {

        StringRequest mPinDevice = new StringRequest(Request.Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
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
