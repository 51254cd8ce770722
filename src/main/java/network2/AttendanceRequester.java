/*
 * Sends one attendance mark to the server as a form POST. The constructor captures the device id,
 * coordinates, status, message, address and session id, and sendAttendance builds the request
 * around them and queues it through AppController. The device id travels both as a header and as a
 * form field, and the session id goes in the Authorization header. Results come back
 * asynchronously through ResponseListener, with errors reduced to the error's toString text.
 */
package network2;

import app.AppController;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AttendanceRequester {
    /**
     * Fixed at construction, so one instance sends the same values on every call; only from
     * changes from call to call.
     */
    private String userDeviceRegId, latitude, longitude, statusId, message, address, sessionId;

    public AttendanceRequester(String userDeviceRegId, String latitude, String longitude, String statusId,
                               String message, String address, String sessionId) {
        this.userDeviceRegId = userDeviceRegId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.statusId = statusId;
        this.message = message;
        this.address = address;
        this.sessionId = sessionId;
    }

    /**
     * from is "In" or "Out".
     */
    public void sendAttendance(String url, final ResponseListener listener, final String from) {

        StringRequest attendanceRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the error's text reaches the caller; the status code and body are
                        // not passed on.
                        listener.onError(error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("userDeviceRegId", userDeviceRegId);
                headers.put("Authorization", sessionId);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userDeviceRegId", userDeviceRegId);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("statusId", statusId);
                params.put("message", message);
                params.put("address", address);
                // from is the only value taken per call, so one instance can send both an In and
                // an Out mark.
                params.put("from", from);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(attendanceRequest);
    }

    public interface ResponseListener {
        void onError(String error);

        void onSuccess(String response);
    }
}
