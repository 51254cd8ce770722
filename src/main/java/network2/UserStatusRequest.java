/*
 * GETs user status from a caller-given endpoint, sending the user name as a userName header, and
 * passes the reply text or the error text to ResponseListener. The class keeps no fields; each
 * call captures its own arguments in the anonymous request and queues it on the shared app queue.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserStatusRequest {

    /**
     * The argument order is endpoint, userName, listener, unlike UserDetailsRequest, which takes
     * the listener before the name.
     */
    public void fetchUserStatus(String userStatusEndPoint, final String userName, final ResponseListener listener) {
        StringRequest statusRequest = new StringRequest(Request.Method.GET, userStatusEndPoint,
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
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("userName", userName);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(statusRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
