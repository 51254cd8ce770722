/*
 * GETs a stored URL with the stored user name sent as a userName header and hands the reply text
 * or the error text to ResponseListener. Both values are set in the constructor, so repeated
 * fetchWithUserName calls resend the same request.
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

public class UserNameRequest {
    String userName, url;

    /**
     * The user name comes first and the URL second; both are Strings, so swapping them still
     * compiles.
     */
    public UserNameRequest(String userName, String url) {
        this.userName = userName;
        this.url = url;
    }

    public void fetchWithUserName(final ResponseListener listener) {

        StringRequest userNameRequest = new StringRequest(Request.Method.GET, url,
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
                params.put("userName", userName);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(userNameRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
