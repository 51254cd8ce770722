/*
 * GETs device information from a caller-given URL and sends the stored device registration id and
 * authorization value as request headers. Both values are set in the constructor and reused for
 * every fetchDeviceInfo call. The reply arrives asynchronously through ResponseListener as body
 * text or as error text.
 */
package network2;

import app.AppController;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class DeviceRegistrationFetcher {
    private String deviceRegId;
    private String authorization;

    public DeviceRegistrationFetcher(String deviceRegId, String authorization) {
        this.deviceRegId = deviceRegId;
        this.authorization = authorization;
    }

    public void fetchDeviceInfo(String url, final ResponseListener listener) {

        StringRequest registrationRequest = new StringRequest(Request.Method.GET, url,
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
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userDeviceRegId", deviceRegId);
                params.put("Authorization", authorization);

                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(registrationRequest);

    }

    public interface ResponseListener {
        void onSuccess(String response);
        void onError(String error);
    }
}
