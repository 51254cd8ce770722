/*
 * Uploads a prebuilt multipart entity by writing it into a byte array that becomes the request
 * body, with the content type read from the entity itself. Volley calls getHeaders,
 * getBodyContentType and getBody while sending. It then calls parseNetworkResponse to decode the
 * reply and deliverResponse to pass the text to the listener. Failures go to the error listener
 * given to the superclass.
 */
package network2;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs the given multipart entity (the "file" part) with the session id and device id as
 * headers; the response body is delivered as a String.
 */
public class ProfileImageUploadRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final HttpEntity entity;
    private final String sessionId;
    private final String userDeviceRegId;

    public ProfileImageUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                                     HttpEntity entity, String sessionId, String userDeviceRegId) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.entity = entity;
        this.sessionId = sessionId;
        this.userDeviceRegId = userDeviceRegId;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("userDeviceRegId", userDeviceRegId);
        headers.put("Authorization", sessionId);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Reading the content type from the same entity that getBody writes keeps the header and
        // the body consistent with each other.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers; if that charset is
            // unsupported, it falls back to the platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
