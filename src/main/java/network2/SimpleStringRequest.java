package network2;

import app.AppController;

import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.o;

public class SimpleStringRequest {

   public void fetchSimpleString (String requestEndPoint, final ResultListener listener){
       // Adds nothing beyond requestEndPoint. Success passes the response string through
       // unchanged, and failure passes the error's toString() text.
       o oRequest = new o(0, requestEndPoint,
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
               });
       AppController.getInstance().addToRequestQueue(oRequest);
   }
    public interface ResultListener{
        void onSuccess (String responseString);
        void onError (String responseError);
    }
}
