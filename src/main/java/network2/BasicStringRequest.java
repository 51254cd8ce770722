/*
 * Issues a plain GET to whatever endpoint the caller passes and reports the body text or the error
 * text through ResultListener. No headers or parameters are added and the class keeps no fields,
 * so one instance can serve many calls.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class BasicStringRequest {

    public void fetchBasicString (String endpoint, final ResultListener listener){
        StringRequest basicStringRequest = new StringRequest(Request.Method.GET, endpoint,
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
        // The method returns as soon as the request is queued, and results come back later on the
        // main thread.
        AppController.getInstance().addToRequestQueue(basicStringRequest);
    }
    public interface ResultListener{
        void onSuccess(String response);
        void onError(String error);
    }

}
