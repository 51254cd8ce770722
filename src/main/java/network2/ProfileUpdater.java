/*
 * Changes one profile field on the server. The constructor captures the caller's device id and
 * session id, the user id whose profile changes, and the field name with its new value;
 * updateProfile then posts them as a form to a fixed endpoint. The device id and session id go as
 * headers, while the form carries only UserId, FieldName and FieldValue. The outcome comes back
 * through onSuccess with the body or through onFailure with the error text.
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

public class ProfileUpdater {
    /**
     * Every instance posts to this one endpoint; unlike the other senders here, no URL is passed
     * in.
     */
    private static final String URL = "https://api.example/Profile_API/api/EmpEngage/UpdateUserProfile";

    /**
     * One instance edits exactly one field, so changing another field needs a new instance.
     */
    private String userDeviceRegId, sessionId, userId, fieldName, fieldValue;

    public ProfileUpdater(String userDeviceRegId, String sessionId, String userId, String fieldName, String fieldValue) {
        this.userDeviceRegId = userDeviceRegId;
        this.sessionId = sessionId;
        this.userId = userId;
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public void updateProfile(final ResponseListener listener) {

        StringRequest profileRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFailure(error.toString());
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
                // These keys are capitalised, unlike the header names, and the server receives
                // these exact spellings.
                params.put("UserId", userId);
                params.put("FieldName", fieldName);
                params.put("FieldValue", fieldValue);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(profileRequest);
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onFailure(String error);
    }
}
