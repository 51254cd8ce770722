package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class UserStatusRequest {

    /**
     * Builds and queues one request per call. Nothing is returned, so results reach the caller
     * only through listener.onSuccess or listener.onError.
     */
    public void fetchUserStatus(String userStatusEndPoint, final String userName, final ResponseListener listener) {
        o statusRequest = new o(0, userStatusEndPoint,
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
                // A new map is built each time e() runs. It always holds the userName captured
                // when fetchUserStatus was called.
                Map<String, String> params = new HashMap<>();
                params.put("userName", userName);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(statusRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
