package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

public class PlainStringRequest {
    /**
     * Queues a request with no overrides, so this class adds nothing beyond the URL. The response
     * string is passed through untouched, and errors arrive as their toString() text.
     */
    public void fetchPlainString (String url, final ResultListener listener){
        o plainStringRequest = new o(0, url,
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
        AppController.getInstance().addToRequestQueue(plainStringRequest);
    }

    public interface ResultListener{
        void onSuccess(String response);
        void onError(String error);
    }


}
