/*
 * Issues a GET to a URL the caller gives, with the device registration id and the session id as
 * headers, and reports the body or the error text through ResponseListener.
 * AuthenticatedRequester, DeviceRequester, RegIdAuthSender and TokenRequester extend it and call
 * sendRegIdAuth with values they hold or fetch, so its header names and listener shape are shared
 * by all of them.
 */
package network2;

import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RegIdAuthRequester {

    public void sendRegIdAuth(String url, final String userDeviceRegId, final String sessionId, final ResponseListener listener) {

        StringRequest regIdAuthRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("userDeviceRegId", userDeviceRegId);
                // The session id is sent as the whole Authorization value; no scheme prefix is
                // added here.
                headers.put("Authorization", sessionId);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(regIdAuthRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
