/*
 * Sends a GET to a stored URL with an Authorization header and hands the reply text to a
 * caller-supplied listener. The constructor stores the URL and the header value.
 * fetchWithAuthorization builds a Volley StringRequest, puts it on the app's shared queue and
 * returns at once, so the outcome arrives later through ResponseListener.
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

public class AuthorizedRequest {
    String authorization, url;

    public AuthorizedRequest (String url, String userDeviceRegId, String authorization){
        this.url = url;
        this.authorization = authorization;
    }

    public void fetchWithAuthorization (final ResponseListener listener){
        StringRequest authorizedRequest = new StringRequest(Request.Method.GET, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The listener receives only the error's toString text, not the
                        // VolleyError object itself.
                        listener.onError(error.toString());
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", authorization);
                return params;
            }

        };
   // Queuing starts the request asynchronously, and Volley delivers the listener calls on the main
   // thread.
   AppController.getInstance().addToRequestQueue(authorizedRequest);
    }
    /**
     * A request that is not cancelled ends in exactly one of these two calls.
     */
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
