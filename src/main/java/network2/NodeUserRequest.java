/*
 * GETs node user data from a caller-given endpoint, sending the username and node id as request
 * headers, and passes the body text or the error text to ResponseListener. The class has no
 * fields: everything the request needs comes in through fetchNodeUser's arguments and is captured
 * by the anonymous request.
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

public class NodeUserRequest {



    /**
     * The listener is not declared final but is never reassigned, so it is effectively final and
     * the anonymous listeners can capture it.
     */
    public void fetchNodeUser(String nodeUserEndpoint, ResponseListener listener, final String username, final String nodeId ) {

        StringRequest nodeUserRequest = new StringRequest(Request.Method.GET, nodeUserEndpoint,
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("nodeId",nodeId);
                return params;

            }

        };

        AppController.getInstance().addToRequestQueue(nodeUserRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
