/*
 * Shows one person's birthday page: a random banner, their photo, name and location, and the list
 * of wishes others left, with a box for posting a new wish. onCreate wires the views and the
 * shared comment list, then, if a network is up, loadComments fetches the page with a GET request
 * and its response callback fills the list, the header and birthDayId. postWish sends the typed
 * wish with that birthDayId as a form POST and, on success, clears the input and calls
 * loadComments again so the list refreshes. Both requests send the session id, device registration
 * id and user name as headers, and an auth failure on a load leads to the login screen.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.BirthdayCommentsAdapter;

import app.AppController;
import app.AppSession;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import model2.NameParts;

import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BirthdayWishActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with commentsAdapter, which holds this same list; loadComments clears and refills it
     * in place and then notifies the adapter, so swapping in a new list after onCreate would leave
     * the adapter showing the old one.
     */
    List<NameParts> comments;
    BirthdayCommentsAdapter commentsAdapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    TextView commentCountView;
    LinearLayout commentContainer;
    NestedScrollView scrollView;

    TextView nameView, locationView;
    CircleImageView profileImage;
    ImageView bannerImage;
    EditText commentInput;
    Button postButton;
    RelativeLayout networkErrorLayout;
    ProgressBar progressBar;

    /**
     * Id of the person whose page is shown, read from the UserId extra (0 if absent); it is the
     * CommentUserID query value for every load.
     */
    int userId;

    /**
     * Set from tbl_CurrentBirthDayId in each load response; postWish sends whatever value the last
     * load left here.
     */
    String birthDayId;

    /**
     * Ten banner drawables; onCreate picks one by an index from randomInRange(0, 9).
     */
    int[] bannerIds = {R.drawable.ic_1, R.drawable.ic_2, R.drawable.ic_3, R.drawable.ic_4,
            R.drawable.ic_5, R.drawable.ic_6, R.drawable.ic_7, R.drawable.ic_8, R.drawable.ic_9,
            R.drawable.ic_10};

    /**
     * Returns a value from min to max inclusive: nextInt(max - min + 1) gives 0 to max - min and
     * adding min shifts it, so (0, 9) gives 0 through 9, every index of bannerIds. Equal or
     * reversed bounds throw.
     */
    private static int randomInRange(int min, int max) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    private void loadComments(final int cUserId) {

        try {

            // A one-element array so the anonymous response listener can set the flag; a plain
            // local boolean would have to stay final there.
            final boolean[] ownWishAdded = {false};
            // Content and error views are hidden while the request is in flight; the response
            // callback shows the scroll view again and the error listener shows the error layout.
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            final UserPrefs prefs = new UserPrefs(this);

            final String authToken = AppSession.getInstance().getSessionId();
            final String deviceRegId = prefs.getDeviceRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();
            String url = "https://beta.test.example/Profile_API/api/EmpEngage/GetBirthDayComments_Sorted?CommentUserID=" + cUserId;

            Log.d("url", url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The body arrives as JSON wrapped in a JSON string. It is read as one
                            // JSON value, which undoes the outer quotes and their escapes and keeps
                            // any quote or backslash inside comment text. For example,
                            // "{\"message\":[]}" becomes {"message":[]}. A plain JSON body stays
                            // as it is.
                            try {
                                String updatedResponse = new JSONTokener(response).nextValue().toString();
                                JSONObject object = new JSONObject(updatedResponse);
                                Log.d("Bithday Data :- ", object.toString());
                                // The first message entry carries the status; comments are rebuilt
                                // only when it reads success, ignoring case, while the header, the
                                // comment box rules and birthDayId below are applied whenever the
                                // array is non-empty.
                                JSONArray messageArray = object.getJSONArray("message");
                                if (messageArray.length() > 0) {
                                    JSONObject messageObj = messageArray.getJSONObject(0);
                                    String message = messageObj.getString("message");
                                    if (message.equalsIgnoreCase("success")) {

                                        // Clearing before refilling keeps a reload, such as the
                                        // one after postWish, from showing each wish twice.
                                        if (comments.size() > 0) {
                                            comments.clear();
                                        }

                                        JSONArray wishArr = object.getJSONArray("tbl_BirthDaywishersComments");
                                        for (int i = 0; i < wishArr.length(); i++) {
                                            JSONObject wishObj = wishArr.getJSONObject(i);
                                            NameParts obj = new NameParts();
                                            obj.setProfilePicUrl(wishObj.getString("Profile_pic_url"));
                                            obj.setCommentDate(wishObj.getString("CommentDate"));
                                            obj.setCommentDesc(wishObj.getString("CommentDesc"));
                                            obj.setName(wishObj.getString("Name"));

                                            String emailId = wishObj.getString("MailId");
                                            // MailId is compared with the session user name,
                                            // ignoring case, to learn whether the viewer has
                                            // already wished this person.
                                            if (emailId.equalsIgnoreCase(userName)) {
                                                ownWishAdded[0] = true;
                                            }

                                            comments.add(obj);
                                        }

                                        commentCountView.setText(comments.size() + " Wishes");
                                        commentsAdapter.notifyDataSetChanged();
                                    }


                                    // A viewer who has already wished loses the comment box.
                                    if (ownWishAdded[0]) {
                                        commentContainer.setVisibility(View.GONE);
                                    }

                                    // Runs after the check above and overrides it: when the page's
                                    // user id equals deviceRegId read as an integer, the box is
                                    // shown and the button reads Post.
                                    if (cUserId == Integer.parseInt(deviceRegId)) {
                                        commentContainer.setVisibility(View.VISIBLE);
                                        postButton.setText("Post");
                                    }

                                    JSONArray userDetails = object.getJSONArray("tbl_UserDetails");
                                    if (userDetails.length() > 0) {

                                        JSONObject person = userDetails.getJSONObject(0);
                                        String img = person.getString("Profile_pic_url");
                                        String name = person.getString("Name");
                                        String loc = person.getString("Location");

                                        // Picasso rejects an empty path, so an empty URL is passed
                                        // as null, which leaves the image without a load; both
                                        // caches are skipped so a changed profile photo shows on
                                        // every load.
                                        RequestCreator requestCreator = Picasso.get().load(img.isEmpty() ? null : img);
                                        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                                        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                                        requestCreator.fit();
                                        requestCreator.into(profileImage);
                                        nameView.setText(name);
                                        locationView.setText(loc);

                                    }

                                    JSONArray bdayIdArray = object.getJSONArray("tbl_CurrentBirthDayId");
                                    if (bdayIdArray.length() > 0) {
                                        JSONObject bObject = bdayIdArray.getJSONObject(0);
                                        birthDayId = bObject.getString("BirthDayId");
                                    }


                                    // The content becomes visible only here, after a parsed
                                    // response with a non-empty message array.
                                    progressBar.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.VISIBLE);

                                }

                            } catch (JSONException e) {
                                // A missing key or malformed body ends parsing here, leaving the
                                // views as they were set up to that point.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An auth failure (401 or 403) is handled as an expired session; any other
                    // failure, such as a timeout or a network error, shows the network error layout.
                    if (error instanceof AuthFailureError) {
                        showSessionExpiredDialog();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", authToken);
                    headers.put("userDeviceRegId", deviceRegId);
                    headers.put("userName", userName);
                    Log.d("post header", " userDeviceRegId " + deviceRegId +
                            " userName" + userName);
                    return headers;
                }
            };
            // The request runs asynchronously on the shared queue and Volley delivers both
            // callbacks later on the main thread, so loadComments returns after changing only the
            // loading state.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the wish as a form-encoded POST with BirthDayId and BirthDayWish; any success response
     * clears the input and reloads the page with userId, while an error does nothing and leaves
     * the typed text in place.
     */
    private void postWish(final String wish) {

        final UserPrefs prefs = new UserPrefs(this);

        final String authToken = AppSession.getInstance().getSessionId();
        final String deviceRegId = prefs.getDeviceRegId();
        final String userName = AppSession.getInstance().getUser().getUserName();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://beta.test.example/Profile_API/api/EmpEngage/InsertBirthDayWishes",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        commentInput.setText("");
                        loadComments(userId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Matches the form encoding Volley uses for the map returned by getParams.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("BirthDayId", birthDayId);
                params.put("BirthDayWish", wish);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authToken);
                headers.put("userDeviceRegId", deviceRegId);
                headers.put("userName", userName);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows a one-button dialog from the saverecorddialog layout with the given title and message;
     * touches outside are ignored, so it stays up until OK or back dismisses it.
     */
    public void showAlertDialog(String title, String message, String messageDetail) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView titleText = dialog.findViewById(R.id.title);
        AppCompatTextView txt_body = dialog.findViewById(R.id.txt_body);
        titleText.setText(title);
        txt_body.setText(message);

        AppCompatButton btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True only when an active network exists and reports connected; onCreate uses it to choose
     * between loading and showing the error layout at once.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Unlike showAlertDialog, back cannot dismiss it and the title is coloured as an error; OK
     * opens LoginActivity with NEW_TASK and CLEAR_TASK, which clears the task so back cannot
     * return to this page.
     */
    public void showSessionExpiredDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);
        TextView titleText = dialog.findViewById(R.id.title);
        TextView txt_body = dialog.findViewById(R.id.txt_body);
        titleText.setText("Session Expired!");
        txt_body.setText("Please login again");
        titleText.setBackgroundResource(R.color.errorcolor);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(BirthdayWishActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the wish button is wired to this listener; input of only whitespace trims to empty
        // and gets an alert instead of a request.
        if (v.getId() == R.id.btWish) {
            String wish = commentInput.getText().toString().trim();
            if (!wish.isEmpty()) {
                postWish(wish);
            } else {
                showAlertDialog("Alert", "Please enter birthday wish", "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_wish);
        ActionBar supportActionBar = getSupportActionBar();
        // Up navigation is handled in onOptionsItemSelected by finishing.
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        userId = getIntent().getIntExtra("UserId", 0);
        // Created before the adapter so both share this one list.
        comments = new ArrayList<>();

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        commentCountView = this.findViewById(R.id.txtCountComments);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        commentsAdapter = new BirthdayCommentsAdapter(BirthdayWishActivity.this, comments);
        recyclerView.setAdapter(commentsAdapter);

        profileImage = this.findViewById(R.id.imgUser);
        nameView = this.findViewById(R.id.title);
        locationView = this.findViewById(R.id.description);
        bannerImage = this.findViewById(R.id.imgBanner);

        commentInput = this.findViewById(R.id.remarkEditText);
        postButton = this.findViewById(R.id.btWish);
        networkErrorLayout = this.findViewById(R.id.relNetworkError);
        postButton.setOnClickListener(this);

        // A new banner is picked each time the screen is created.
        int randomPos = randomInRange(0, 9);
        bannerImage.setImageDrawable(getResources().getDrawable(bannerIds[randomPos]));

        // loadComments sets the visibility of progressBar, scrollView and networkErrorLayout as
        // soon as it is called, so these lookups must come before it.
        commentContainer = this.findViewById(R.id.linBdayContainer);
        scrollView = this.findViewById(R.id.nstScroll);
        progressBar = this.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        if (isNetworkAvailable()) {
            loadComments(userId);
        } else {
            // With no network no request is made and the progress bar stays visible beside the
            // error layout.
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The back arrow closes the page.
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

}
