/*
 * Performs a bare GET against the caller's endpoint and relays the reply text or the error text to
 * ResultListener. The class keeps no fields, so the same instance can issue any number of
 * independent requests.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SimpleStringRequest {

   public void fetchSimpleString (String requestEndPoint, final ResultListener listener){
       StringRequest simpleStringRequest = new StringRequest(Request.Method.GET, requestEndPoint,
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
               });
       // The request runs asynchronously, and both callbacks arrive on the main thread after this
       // method returns.
       AppController.getInstance().addToRequestQueue(simpleStringRequest);
   }
    public interface ResultListener{
        void onSuccess (String responseString);
        void onError (String responseError);
    }
}
