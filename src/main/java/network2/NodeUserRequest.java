package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class NodeUserRequest {



    /**
     * Queues one request that carries both username and nodeId. Outcomes arrive only through
     * listener.
     */
    public void fetchNodeUser(String nodeUserEndpoint, ResponseListener listener, final String username, final String nodeId ) {

        o nodeUserRequest = new o(0, nodeUserEndpoint,
                new b_2<String>() {
                    @Override
                    public void a(String response) {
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
                // The keys here are "username" and "nodeId" and are sent exactly as spelled.
                // HashMap accepts nulls, so a null argument is stored as null rather than
                // rejected.
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("nodeId",nodeId);
                return params;

            }

        };

        AppController.getInstance().addToRequestQueue(nodeUserRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
