/*
 * Shows one person's address-book entry, fetched by user id when the network is up. The request
 * carries the session id, the device registration id from UserPrefs and the logged-in user name as
 * headers. The reply is unescaped, checked for a "success" message and its first detail row is
 * written into the views. Any Volley error is reported as an expired session.
 */
package com.garnerex.ilfsets.emp_profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import app.AppController;
import app.AppSession;
import app.BaseActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import prefs.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One person's address-book details, for the "userid" passed by the address-book list.
 */
public class AddressBookDetailsActivity extends BaseActivity {

    /**
     * These views are looked up once in onCreate and written only by showDetails.
     */
    private CircleImageView userImageView;
    private TextView nameTextView, companyTextView, departmentTextView, locationTextView,
            empCodeTextView, mobileTextView, emailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Address Book");

        userImageView = (CircleImageView) findViewById(R.id.userImageView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        companyTextView = (TextView) findViewById(R.id.companyTextView);
        departmentTextView = (TextView) findViewById(R.id.departmentTextView);
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        empCodeTextView = (TextView) findViewById(R.id.empCodeTextView);
        mobileTextView = (TextView) findViewById(R.id.mobileTextView);
        emailTextView = (TextView) findViewById(R.id.emailTextView);

        // the list passes its row's user id; read it whatever its type
        String userId = String.valueOf(getIntent().getExtras().get("userid"));

        // When offline no request is made, so every field keeps its layout default.
        if (isNetworkConnected()) {
            loadDetails(userId);
        } else {
            showNoInternetDialog();
        }
    }

    private void loadDetails(String userId) {
        showProgressDialog2();
        // These values are read now and held as finals because getHeaders runs later, when Volley
        // sends the request. AppSession must already hold a user from the login.
        final String sessionId = AppSession.getInstance().getSessionId();
        final String userDeviceRegId = new UserPrefs(this).getDevRegId();
        final String userName = AppSession.getInstance().getUser().getUserName();

        // If the api.server property is set, AppController rewrites the scheme, host and port of
        // this URL, keeping the path and the UserId query.
        String url = "https://profile.example/Profile_API/api/EmpEngage/GetAddressBookDetails?UserId=" + userId;

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden before parsing, so it closes even when parsing
                        // fails.
                        hideProgressDialog2();
                        // The body arrives as a quoted JSON string. Removing every backslash, then
                        // one leading and one trailing quote, turns "{\"message\":[...]}" into
                        // {"message":[...]}. Backslashes inside values are removed as well.
                        response = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray msgArray = jsonObject.getJSONArray("message");
                            // Only a non-empty message array whose first entry's message equals
                            // "success", in any letter case, leads to display. Any other reply
                            // leaves the screen blank without telling the user.
                            if (msgArray.length() > 0 && msgArray.getJSONObject(0).getString("message").equalsIgnoreCase("success")) {
                                JSONArray detailsArray = jsonObject.getJSONArray("tbl_AddressBookDetails");
                                if (detailsArray.length() > 0) {
                                    showDetails(detailsArray.getJSONObject(0));
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key anywhere, including in showDetails, ends up here. Only
                            // the stack trace is logged, and fields already set stay set.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressDialog2();
                        // Every Volley error, including timeouts and lost connections, is shown as
                        // an expired session.
                        showSessionExpiredDialog();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // The session id is sent as the bare header value, with no scheme prefix.
                params.put("Authorization", sessionId);
                params.put("userDeviceRegId", userDeviceRegId);
                params.put("userName", userName);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request);
    }

    private void showDetails(JSONObject details) throws JSONException {
        // Each getString throws when its key is missing, which stops the remaining fields from
        // being set.
        String imageUrl = details.getString("Profile_pic_url");
        // Picasso rejects an empty path, so an empty URL leaves the layout's own image in place.
        if (!imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).placeholder(R.drawable.users).into(userImageView);
        }
        nameTextView.setText(details.getString("Name"));
        companyTextView.setText(details.getString("Company"));
        departmentTextView.setText(details.getString("Department"));
        locationTextView.setText(details.getString("Location"));
        empCodeTextView.setText(details.getString("EmployeeCode"));
        mobileTextView.setText(details.getString("Mobile"));
        emailTextView.setText(details.getString("EmailId"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
