/*
 * Submits an email-based registration by posting the official email id, mobile number, device id
 * and device details given to the constructor as form fields to a caller-supplied URL.
 * submitEmailRegistration queues the request and returns. The reply text or the error text reaches
 * the caller through ResponseListener.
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

public class EmailRegistrationRequest {
    /**
     * The fields are read by the anonymous request's getParams when Volley builds the body, not
     * when the request object is created.
     */
    String officialEmailId, mobile, deviceId, deviceDetails;


    public EmailRegistrationRequest(Context context, String officialEmailId, String mobile, String deviceId, String deviceDetails) {
        this.officialEmailId = officialEmailId;
        this.mobile = mobile;
        this.deviceId = deviceId;
        this.deviceDetails = deviceDetails;
    }

    public void submitEmailRegistration(String url, final ResponseListener listener) {

        StringRequest emailRequest = new StringRequest(Request.Method.POST, url,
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
                params.put("officialEmailId", officialEmailId);
                params.put("mobile", mobile);
                params.put("deviceId", deviceId);
                params.put("deviceDetails", deviceDetails);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(emailRequest);
    }
    public interface ResponseListener {
        void onSuccess(String response);

        void onError(String error);
    }
}
