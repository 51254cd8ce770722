/*
 * Posts a one-time password and the device registration id as the form fields OTP and
 * userDeviceRegId, with no Authorization header because no session id is involved. The constructor
 * captures both values, and verifyOtp sends them to the given URL and reports the raw response
 * body or the error text through ResponseListener.
 */
package network2;

import android.content.Context;

import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class OtpVerifier {
    private String otp, userDeviceRegId;

    public OtpVerifier(Context context, String otp, String userDeviceRegId) {
        this.otp = otp;
        this.userDeviceRegId = userDeviceRegId;
    }

    public void verifyOtp(String url, final ResponseListener listener) {

        StringRequest otpRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error.toString());
                    }
                }
        ) {
            // getParams supplies the form body of the POST, so these two keys, spelled exactly as
            // written, are what the server receives.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("OTP", otp);
                params.put("userDeviceRegId", userDeviceRegId);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(otpRequest);
    }

    public interface ResponseListener {
        void onError(String error);

        /**
         * Here the success callback is onResponse rather than onSuccess, unlike the other
         * listeners in this package.
         */
        void onResponse(String response);
    }
}
