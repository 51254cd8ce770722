/*
 * Offers two GETs that identify the user only by a userName header, with no session id or device
 * id. fetchString passes the body through as text, while fetchArray has Volley parse it as a JSON
 * array, so a body that is not an array ends in onError instead of onArray. Both report through
 * one ListResponseListener, so a caller implements all three callbacks even though each call uses
 * only two of them.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class UserDataRequester {

    public UserDataRequester(Context context) {
    }

    /**
     * GET with the user name as "userName" header; the body goes to onSuccess as it came.
     */
    public void fetchString(final String userName, String url, final ListResponseListener listener) {

        // userName is final because getHeaders reads it when Volley sends the request, after this
        // method has returned.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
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
                headers.put("userName", userName);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * GET with the user name as "userName" header; the body must be a JSON array, given to onArray.
     */
    public void fetchArray(final String userName, String url, final ListResponseListener listener) {

        // The null is the request body, so no JSON is sent with this GET.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        listener.onArray(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure to parse the body as an array also arrives here as error text,
                        // not only network failures.
                        listener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("userName", userName);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(arrayRequest);
    }

    /**
     * onArray serves fetchArray and onSuccess serves fetchString, while onError is shared by both.
     */
    public interface ListResponseListener {
        void onError(String error);

        void onArray(JSONArray array);

        void onSuccess(String response);
    }
}
