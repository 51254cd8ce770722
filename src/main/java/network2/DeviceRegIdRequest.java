/*
 * Posts the device registration id to a caller-given endpoint as a form field and reports the
 * reply text or the error text through ResponseListener. The id is fixed at construction, so each
 * submitDeviceRegId call queues a new request carrying the same id.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegIdRequest {
    private String userDeviceRegId;


    public DeviceRegIdRequest(Context context, String userDeviceRegId) {
        this.userDeviceRegId = userDeviceRegId;
    }


    public void submitDeviceRegId(String endPoint, final ResponseListener listener) {

        StringRequest devRegIdRequest = new StringRequest(Request.Method.POST, endPoint,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
               params.put("userDeviceRegId", userDeviceRegId);
                return params;
            }

        };
        // Queued on the shared app queue; the method returns before any reply arrives.
        AppController.getInstance().addToRequestQueue(devRegIdRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
