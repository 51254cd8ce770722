/*
 * Performs a plain GET with no extra headers and hands the body to the listener as a String; any
 * failure reaches onError as the error's toString text.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class GetRequester {

    public void request(String url, final ResponseListener listener) {

        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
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
        );

        // The request only starts once it is queued through AppController, so the listener runs
        // later, after request has returned.
        AppController.getInstance().addToRequestQueue(getRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
