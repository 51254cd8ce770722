package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class AuthorizedRequest {
    String authorization, url;

    public AuthorizedRequest (String url, String userDeviceRegId, String authorization){
        this.url = url;
        this.authorization = authorization;
    }

    /**
     * Reads url and authorization from the fields when it runs. They are package-private, so other
     * code in network2 can change them between calls.
     */
    public void fetchWithAuthorization (final ResponseListener listener){
        o authorizedRequest = new o(0, url,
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
        ){
            @Override
            public Map<String, String> e(){
                // Only the "Authorization" entry goes into this map, and it is rebuilt on every
                // e() call.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", authorization);
                return params;
            }

        };
   AppController.getInstance().addToRequestQueue(authorizedRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
