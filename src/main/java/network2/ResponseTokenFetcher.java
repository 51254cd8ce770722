package network2;

import android.app.ProgressDialog;
import android.content.Context;

import app.AppController;

import com.garnerex.ilfsets.emp_profile.R;

import d.a.a.k_2;
import d.a.a.p;
import d.a.a.p.a_2;
import d.a.a.p.b_2;
import d.a.a.u;
import d.a.a.w.l_2;

import java.util.Map;

import org.json.JSONObject;

public class ResponseTokenFetcher {
    Context context;
    String url;
    ProgressDialog progressDialog;

    public ResponseTokenFetcher(Context context){
        this.context = context;
    }

 /**
  * Each call overwrites the url and progressDialog fields. synchronized holds this instance's lock
  * only while this body runs, not inside the callbacks after the method returns.
  */
 public synchronized void fetchResponseToken(String userDeviceRegId, final TokenResponseListener listener) {
      url = "https://server.example/Profile_API/api/EmpEngage/GetResponseToken" + "?userDeviceRegId=" + userDeviceRegId;

      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(context.getString(R.string.progress_dialog_text));  // set the message
      progressDialog.setCanceledOnTouchOutside(false);

      l_2 gsonRequest = new l_2(0, url,
              null,
              new b_2<JSONObject>() {
                  @Override
                  public void a(JSONObject jsonObject) {
                      // The dialog is dismissed before onSuccess, so the listener runs with it
                      // already closed.
                      progressDialog.dismiss();
                      listener.onSuccess(jsonObject.toString());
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
          protected p<JSONObject> a(k_2 response) {
              // onToken runs before super.a(response) and gets whatever value is stored under
              // "responsetoken". Map.get yields null when that key is absent, so onToken can
              // receive null.
              Map<String, String> headers = response.c;
              String responseToken = headers.get("responsetoken");
              listener.onToken(responseToken);
              return super.a(response);
          }
      };

      AppController.getInstance().addToRequestQueue(gsonRequest);
  }

    public interface TokenResponseListener{
        void onSuccess(String response);
        void onError(String error);
        void onToken(String token);
    }

}
