package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class UserDetailsRequest {

    /**
     * Queues one request per call, and outcomes arrive only through listener. listener is not
     * declared final, but it is effectively final, which lets the anonymous callbacks capture it.
     */
    public void fetchUserDetails (String endpoint, ResponseListener listener ,final String username){
        o userDetailsRequest = new o(0, endpoint,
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
                // The key is "userName". The map is rebuilt from the captured username on every
                // e() call.
                Map<String, String> params = new HashMap<>();
                params.put("userName", username);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(userDetailsRequest);
    }
    public interface ResponseListener{
        void onSuccess(String response);
        void onError(String error);
    }
}
