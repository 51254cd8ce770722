/*
 * Fetches recent notifications from a fixed API endpoint with a GET and sends the caller's token
 * in a header whose name comes from the app's string resources. The Context given to the
 * constructor is kept only to look up that resource. fetchRecentNotifications queues the request,
 * and the body or error text reaches ResponseListener later.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.garnerex.ilfsets.emp_profile.R;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RecentNotificationFetcher {
    Context context;

    public RecentNotificationFetcher(Context context){
        this.context = context;
    }
    /**
     * The token argument is used only as the header value and is read when Volley asks for the
     * headers.
     */
    public void fetchRecentNotifications (final String Warehouse_Id_1_ResponseToken, final ResponseListener listener){
        StringRequest recentNotificationsRequest = new StringRequest(Request.Method.GET, "https://server.example/Profile_API/api/EmpEngage/GetRecentNotification",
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
                // The header name comes from R.string.Auth through the stored Context, so editing
                // that resource changes the header sent; the lookup runs each time Volley builds
                // the headers.
                params.put(context.getString(R.string.Auth),Warehouse_Id_1_ResponseToken);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(recentNotificationsRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
