/*
 * Issues a bare GET to the caller's URL with no extra headers or body and relays the reply text or
 * the error text to ResultListener. The class keeps no fields, and each call queues its own
 * request and returns immediately.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class PlainStringRequest {
    public void fetchPlainString (String url, final ResultListener listener){
        StringRequest plainStringRequest = new StringRequest(Request.Method.GET, url,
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
        );
        // Results are delivered later on the main thread, after this method has returned.
        AppController.getInstance().addToRequestQueue(plainStringRequest);
    }

    public interface ResultListener{
        void onSuccess(String response);
        void onError(String error);
    }


}
