/*
 * Obtains a response token for a device. It GETs a fixed endpoint with the device registration id
 * in the query string, shows a progress dialog while waiting and expects a JSON object body. The
 * token is read from the responsetoken response header and handed to onToken during parsing, ahead
 * of onSuccess. The success and error paths each dismiss the dialog, so it stays up until the
 * request ends.
 */
package network2;

import android.app.ProgressDialog;
import android.content.Context;

import app.AppController;

import com.garnerex.ilfsets.emp_profile.R;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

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
  * The lock covers only this setup, because the request finishes after the method returns. The id
  * is appended unchanged, so it must already be query-safe; for an id abc, the URL ends in
  * ?userDeviceRegId=abc.
  */
 public synchronized void fetchResponseToken(String userDeviceRegId, final TokenResponseListener listener) {
      url = "https://server.example/Profile_API/api/EmpEngage/GetResponseToken" + "?userDeviceRegId=" + userDeviceRegId;

      // ProgressDialog needs a context that can show windows, such as an Activity, and it must be
      // created and shown on the main thread.
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage(context.getString(R.string.progress_dialog_text));  // set the message
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();

      // A null body means the GET carries no JSON payload.
      JsonObjectRequest tokenRequest = new JsonObjectRequest(Request.Method.GET, url,
              null,
              new Listener<JSONObject>() {
                  @Override
                  public void onResponse(JSONObject jsonObject) {
                      progressDialog.dismiss();
                      // The listener gets the parsed object serialised again with toString, so its
                      // formatting can differ from the raw body.
                      listener.onSuccess(jsonObject.toString());
                  }
              },

              new ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      progressDialog.dismiss();
                      listener.onError(error.toString());
                  }
              }
      ) {
          // This runs on Volley's network thread, so onToken is called off the main thread. If the
          // body then fails to parse as JSON, super returns an error and onError follows even
          // though onToken already ran.
          @Override
          protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
              // onToken runs before super.parseNetworkResponse(response) and gets whatever value is stored under
              // "responsetoken". Map.get yields null when that key is absent, so onToken can
              // receive null.
              Map<String, String> headers = response.headers;
              String responseToken = headers.get("responsetoken");
              listener.onToken(responseToken);
              return super.parseNetworkResponse(response);
          }
      };

      AppController.getInstance().addToRequestQueue(tokenRequest);
  }

    public interface TokenResponseListener{
        void onSuccess(String response);
        void onError(String error);
        void onToken(String token);
    }

}
