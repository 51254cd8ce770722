/*
 * Fetches a user's projects as a JSON array from a fixed endpoint with a GET, sending the username
 * as a userName header. fetchUserProjects queues the request and returns. The parsed JSONArray or
 * the error text reaches ProjectsListener later on the main thread.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserProjectsFetcher {
    public UserProjectsFetcher (Context c){
    }

    public void fetchUserProjects(final String username, ProjectsListener listener) {

        // Because this is a JsonArrayRequest, a reply body that is not a JSON array fails parsing
        // and reaches onError instead of onSuccess.
        JsonArrayRequest userProjectsRequest = new JsonArrayRequest(Request.Method.GET, "https://server.example/Profile_API/api/EmpEngage/fetchUserProjects",
                null,
                new Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                       // Unlike the other listeners in this package, onSuccess here receives the
                       // parsed JSONArray rather than the raw text.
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
                params.put("userName", username);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(userProjectsRequest);
    }
    public interface ProjectsListener{
      void onSuccess(JSONArray response);
        void onError(String error);
    }
}
