package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

public class BasicStringRequest {

    public void fetchBasicString (String endpoint, final ResultListener listener){
        // No overrides are added, so only the endpoint is supplied. The listener receives the raw
        // response string, or the error's toString() text.
        o basisString = new o(0, endpoint,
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
        );
        AppController.getInstance().addToRequestQueue(basisString);
    }
    public interface ResultListener{
        void onSuccess(String response);
        void onError(String error);
    }

}
