/*
 * Registers an MPIN by posting it with the device registration id and the FCM token as form
 * fields, and captures a session token that the server returns in a response header. The
 * constructor stores the three values and takes the shared AppSession. submitMpinRegistration
 * queues the request. parseNetworkResponse saves the header into the session before the body is
 * parsed, so by the time onSuccess runs, the session id is already set.
 */
package network2;

import android.content.Context;

import app.AppController;
import app.AppSession;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MpinRegistrationRequest {
    private String mpin, userDeviceRegId,fcmRegToken;
    private AppSession tokenStore;

    /**
     * The mpin comes before the device id here, the reverse of MpinDeviceRequest's constructor.
     */
    public MpinRegistrationRequest(Context context, String mpin, String userDeviceRegId, String fcmRegToken){
        this.mpin = mpin;
        this.userDeviceRegId = userDeviceRegId;
        this.fcmRegToken = fcmRegToken;
        tokenStore = AppSession.getInstance();
    }


    public void submitMpinRegistration(String url, final ResponseListener listener) {

        StringRequest mPinRequest = new StringRequest(Request.Method.POST, url,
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

        // Volley calls this on its background network thread, and only for 2xx responses, so error
        // statuses go to onErrorResponse and leave the session id unchanged.
        @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The value under "responsetoken" is stored via setSessionId before super.parseNetworkResponse runs.
                // If the key is missing, Map.get returns null and that null is stored.
                Map<String, String> headers = response.headers;
                String responseToken = headers.get("responsetoken");
                tokenStore.setSessionId(responseToken);
                return super.parseNetworkResponse(response);
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Mpin", mpin);
                params.put("userDeviceRegId", userDeviceRegId);
               // The FCM token travels under the key "FCMRegToken" in the same form-encoded body.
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
