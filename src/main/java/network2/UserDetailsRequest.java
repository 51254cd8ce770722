/*
 * GETs user details from a caller-given endpoint, sending the user name as a userName header, and
 * passes the reply text or the error text to ResponseListener. The class has no fields; the
 * username and listener are captured by the anonymous request for the life of that call.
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

public class UserDetailsRequest {

    /**
     * The argument order is endpoint, listener, username, which differs from UserStatusRequest's
     * endpoint, userName, listener.
     */
    public void fetchUserDetails (String endpoint, ResponseListener listener ,final String username){
        StringRequest userDetailsRequest = new StringRequest(Request.Method.GET, endpoint,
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
        ){
            @Override
            public Map<String, String> getHeaders(){
                Map<String, String> params = new HashMap<>();
                params.put("userName", username);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(userDetailsRequest);
    }
    public interface ResponseListener{
        void onSuccess(String response);
        void onError(String error);
    }
}
