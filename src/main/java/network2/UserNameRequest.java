package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

import java.util.HashMap;
import java.util.Map;

public class UserNameRequest {
    String userName, url;

    public UserNameRequest(String userName, String url) {
        this.userName = userName;
        this.url = url;
    }

    /**
     * url is read when this method runs, but userName is read from the field only when e() runs. A
     * change made in between is therefore picked up by e().
     */
    public void fetchWithUserName(final ResponseListener listener) {

        o userNameRequest = new o(0, url,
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
                // The key "userName" matches the one used by UserStatusRequest and
                // UserDetailsRequest.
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
