package network2;

import android.content.Context;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.k_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserProjectsFetcher {
    public UserProjectsFetcher (Context c){
    }

    /**
     * The URL is fixed. Unlike the String-based fetchers, the listener receives the JSONArray
     * itself rather than its text, though errors still arrive as toString() text. listener is
     * effectively final, so the callbacks can capture it.
     */
    public void fetchUserProjects(final String username, ProjectsListener listener) {

        k_2 userProjectsRequest = new k_2(0, "https://server.example/Profile_API/api/EmpEngage/fetchUserProjects",
                null,
                new b_2<JSONArray>() {
                    @Override
                    public void a(JSONArray response) {
                       listener.onSuccess(response);
                    }
                },

                new a_2() {
                    @Override
                    public void a(u error) {
                        listener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> e() {
                Map<String, String> params = new HashMap<String, String>();
                // The key is "userName". The map is rebuilt from the captured username on every
                // e() call.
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
