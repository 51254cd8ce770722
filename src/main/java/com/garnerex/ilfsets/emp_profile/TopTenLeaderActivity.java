/*
 * Shows the monthly leaderboard for a month chosen with a spinner date picker, starting with the
 * current month. loadLeaderBoard sends a Volley GET with the session id, device registration id
 * and user name as headers. It unwraps the response into a JSON object, checks its message status
 * and, on success, builds Summary rows into a new TopTenAdapter. The request callbacks switch
 * between the progress bar, the list, the no-data text and the network error layout. An
 * authentication failure leads to the session-expired dialog and from there back to login.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppController;
import app.AppSession;

import adapter.TopTenAdapter;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import model2.Summary;

import prefs.UserPrefs;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopTenLeaderActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Calendar calendar;
    TextView monthText;
    /**
     * Hold the current month and year for the first load only; the picker passes its choice
     * straight to loadLeaderBoard without updating them.
     */
    int selectedMonth,selectedYear;
    ProgressBar progressBar;
    RelativeLayout networkErrorLayout;
    TextView noDataText;

    /**
     * monthIndex is 0-based like Calendar.MONTH and is sent as month + 1. For example,
     * December (11) is sent as 12.
     */
    private void loadLeaderBoard(final int monthIndex, final int year){

        int month = monthIndex + 1;

        try{
            // Only the progress bar is shown. The no-data text is not reset here, so only a
            // success with at least one user hides it again.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);

            UserPrefs userPrefs = new UserPrefs(this);
            // Captured as finals so getHeaders can send them when Volley asks for the headers.
            final String sessionId = AppSession.getInstance().getSessionId();
            final String devRegId = userPrefs.getDeviceRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();
            String url = "https://api.example/Profile_API/api/EmpEngage/GetMonthlyLeaderBoardUsers?month="+month+"&year="+year;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The body arrives as a quoted, escaped JSON string. Every backslash is
                    // removed, along with one leading and one trailing double quote, before
                    // parsing. For example, a body "{\"message\":[]}" (outer quotes included)
                    // becomes {"message":[]}.
                    String body = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                    try {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The progress bar is hidden and the list shown before parsing, so a parse
                        // failure or an empty message array leaves the list visible with its
                        // previous adapter.
                        JSONObject jObj = new JSONObject(body);
                        Log.d("monthly :- ",jObj.toString());
                        // The status comes from the first element's message field and is compared
                        // with Success, ignoring case; any other value shows the no-data text.
                        JSONArray jsonArray = jObj.getJSONArray("message");
                        if(jsonArray.length()>0){
                            JSONObject message = jsonArray.getJSONObject(0);
                            String msg = message.getString("message");
                            if(msg.equalsIgnoreCase("Success")){
                                // Rows are read from the tbl_LeaderBoardUsers array. Every field
                                // is read with a throwing getter, so a missing key ends parsing
                                // and no adapter is set.
                                JSONArray leaderBoardUser = jObj.getJSONArray("tbl_LeaderBoardUsers");
                                List<Summary> summaries = new ArrayList<>();
                                // With zero users, the list is hidden and the no-data text is
                                // shown. A new adapter replaces the old one on every non-empty
                                // result.
                                if(leaderBoardUser.length()>0){
                                    for(int i=0; i<leaderBoardUser.length();i ++){
                                        Summary summary = new Summary();
                                        JSONObject userObj = leaderBoardUser.getJSONObject(i);
                                        summary.setName(userObj.getString("Name"));
                                        summary.setPoints(userObj.getInt("Points"));
                                        // The rank is taken as the server sends it in DenseRank;
                                        // no ranking is computed here.
                                        summary.setRank(userObj.getInt("DenseRank"));
                                        summary.setImageUrl(userObj.getString("ImageURL"));
                                        summary.setCompany(userObj.getString("Company"));
                                        summaries.add(summary);
                                    }
                                    noDataText.setVisibility(View.GONE);
                                    TopTenAdapter adapter = new TopTenAdapter(TopTenLeaderActivity.this,summaries);
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    recyclerView.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            }else{
                                recyclerView.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // An auth failure (401 or 403) shows the session-expired dialog; any other error,
                // such as a timeout or a server error, shows the network error layout.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        showSessionExpiredDialog();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        // The list stays hidden, as it was set before the request, and the error
                        // layout is shown.
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }){
                @Override
                public Map<String,String> getHeaders(){
                    Map<String,String> headers = new HashMap<>();
                    // Authorization carries the raw session id.
                    headers.put("Authorization",sessionId);
                    headers.put("userDeviceRegId",devRegId);
                    headers.put("userName",userName);
                    return headers;
                }
            };

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(request);
        }catch (Exception ex){
            // An exception while the request is being prepared is only logged, and the progress
            // bar stays visible.
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //show session expired dialog
    public void showSessionExpiredDialog() {
        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE must be requested before setContentView. The dialog
        // cannot be cancelled, so OK is the only way out.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView txt_body = (TextView) dialog.findViewById(R.id.txt_body);
        title.setText("Session Expired!");
        txt_body.setText("Please login again");
        title.setBackgroundResource(R.color.errorcolor);
        Button ok = (Button) dialog.findViewById(R.id.btn_ok);

        // NEW_TASK with CLEAR_TASK opens login in a new task and clears every activity of the old
        // task, so Back cannot return to this screen.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(TopTenLeaderActivity.this,LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_ten_leader);
        //Add back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        calendar = Calendar.getInstance();
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        noDataText = (TextView)findViewById(R.id.txtNoData);
        // Hidden at start; only a response with no users or a non-success status shows it.
        noDataText.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        monthText = (TextView) findViewById(R.id.monthTextView);
        monthText.setText(new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        // Captured once, so the picker always opens at today rather than at the month last loaded.
        final int currentDay = calendar.get(Calendar.DATE);
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDatePickerDialogBuilder pd = new SpinnerDatePickerDialogBuilder();
                pd.context(TopTenLeaderActivity.this);
                pd.callback(new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String monthName = new DateFormatSymbols().getMonths()[monthOfYear];
                        monthText.setText(monthName + " " + year);
                        // This path loads without the network check used at start. With no
                        // connection, Volley reports a non-authentication error, so the error
                        // listener shows the network error layout.
                        loadLeaderBoard(monthOfYear, year);
                    }
                });
                // The day spinner stays visible, but the chosen day is not used.
                pd.defaultDate(currentYear, currentMonth, currentDay);
                pd.build().show();
            }
        });

        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);

        // Initial load for the current month, or the network error layout if there is no
        // connection.
        if (isNetworkAvailable()) {
            loadLeaderBoard(selectedMonth, selectedYear);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up closes this screen.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
