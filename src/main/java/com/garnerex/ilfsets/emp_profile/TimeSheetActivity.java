/*
 * Shows a month of activity-log rows fetched from the server, paged in steps of ten, with Previous
 * and Next buttons and a month picker. Every load goes through loadActivityLog, which sends a
 * Volley GET with the session id, device registration id and user name as headers. It then refills
 * the shared timeSheetList in place and refreshes the adapter. onClick keeps pageOffset,
 * nextOffset and pendingOffset in step, and onCreate and the month picker reset them to 0/10/10.
 * selectedMonth and selectedYear hold the month being shown, so paging stays within it. An
 * authentication failure sends the user back to login, and leaving by Back, Up or the add item
 * returns result code 1000.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppController;
import app.AppSession;

import adapter.TimeSheetAdapter;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import model2.MultiLine;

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

public class TimeSheetActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Calendar calendar;
    TextView monthText;
    /**
     * selectedMonth is 0-based like Calendar.MONTH and is set by onCreate and the month picker;
     * selectedYear is set by onCreate and again inside loadActivityLog.
     */
    int selectedMonth,selectedYear;
    TimeSheetAdapter adapter;
    ProgressBar progressBar;
    Button nextButton,previousButton,okButton;
    /**
     * pageOffset is the start value sent to the server: 0 for the first page, then 11, 21, 31 and
     * so on. nextOffset and pendingOffset both hold the end of the current page (10, 20, 30…), and
     * every assignment sets them to the same value.
     */
    int pageOffset, nextOffset, pendingOffset;
    /**
     * Filled in place by each successful response; onCreate gives this same list to the adapter.
     */
    List<MultiLine> timeSheetList;
    TextView noDataText;
    RelativeLayout networkErrorLayout;
    private AppSession session;

    private void loadActivityLog(final int start, final int timeSheetMonth, final int timeSheetYear){

        // The server takes a 1-based month, so March (2) is sent as 3.
        int month = timeSheetMonth + 1;

        try{
            // Only the year is stored here; every caller has already stored the month or passes
            // selectedMonth itself.
            selectedYear = timeSheetYear;
            // Only the progress bar is shown while the request is in flight; the listeners decide
            // which view appears next.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);

            UserPrefs userPrefs = new UserPrefs(this);
            // Read now and captured as finals, so getHeaders can send them when Volley builds the
            // request.
            final String sessionId = AppSession.getInstance().getSessionId();
            final String devRegId = userPrefs.getDeviceRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();
            String url = "https://api.example/Profile_API/api/EmpEngage/fetchActivityLog?start="+start+"&month="+month+"&year="+timeSheetYear;
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                // Parses the body as a JSON array of rows. An empty array shows the no-data text
                // and hides Next, and Previous too on the first page.
                @Override
                public void onResponse(String response) {
                    String myString = response.toString();
                    Log.d("Response data :- ", myString);
                    try {
                        progressBar.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = new JSONArray(String.valueOf(myString));
                        // The paging buttons depend on pageOffset and the row count, and fewer
                        // than 10 rows counts as the last page. For example: the first page (0)
                        // with 10 rows shows Next only; start 11 with 10 rows shows both; start 21
                        // with 4 rows shows Previous only; the first page with 4 rows shows
                        // neither.
                        if(jsonArray.length()>0){
                            //show or hide the paging buttons
                            if(pageOffset==0 && jsonArray.length()<10){
                                nextButton.setVisibility(View.GONE);
                                previousButton.setVisibility(View.GONE);
                            }else if(pageOffset==0 && jsonArray.length()>=10){
                                nextButton.setVisibility(View.VISIBLE);
                                previousButton.setVisibility(View.GONE);
                            }else if (pageOffset>10 && jsonArray.length()>=10){
                                nextButton.setVisibility(View.VISIBLE);
                                previousButton.setVisibility(View.VISIBLE);
                            }else if(pageOffset!=0 && jsonArray.length()<10){
                                nextButton.setVisibility(View.GONE);
                                previousButton.setVisibility(View.VISIBLE);
                            }

                            // Clearing before the loop makes the new page replace the old one
                            // instead of being appended to it.
                            if(timeSheetList.size()>0){
                                timeSheetList.clear();
                            }
                            // Each element must carry project, activity, activityDate, hours and
                            // minutes.
                            for (int u = 0; u < jsonArray.length(); u++) {
                                JSONObject leaveObj = jsonArray.getJSONObject(u);
                                MultiLine multiLine = new MultiLine();
                                multiLine.setProject(leaveObj.getString("project"));
                                multiLine.setActivity(leaveObj.getString("activity"));
                                multiLine.setActivityDate(leaveObj.getString("activityDate"));
                                // hours must be numeric (getInt), while minutes is kept as the raw
                                // string. A missing key throws JSONException: rows added before it
                                // stay, and adapter.notifyDataSetChanged() is skipped.
                                multiLine.setHours(String.valueOf(leaveObj.getInt("hours")));
                                multiLine.setMinutes(leaveObj.getString("minutes"));
                                timeSheetList.add(multiLine);
                            }
                            // Reached only when every row has parsed.
                            adapter.notifyDataSetChanged();
                        }else{
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.GONE);
                            previousButton.setVisibility(pageOffset == 0 ? View.GONE : View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        // The progress bar is already hidden and the list shown at this point, so
                        // after a parse failure the list stays visible with whatever timeSheetList
                        // holds.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // An authentication failure is treated as an expired session. Any other error is
                // shown as no data.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!(error instanceof AuthFailureError)) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.GONE);
                        previousButton.setVisibility(View.GONE);
                    }else{
                        showSessionExpiredDialog();
                    }
                }
            }){
                @Override
                public Map<String,String> getHeaders(){
                    Map<String,String> headers = new HashMap<>();
                    // Authorization carries the raw session id, with no scheme prefix.
                    headers.put("Authorization",sessionId);
                    headers.put("userDeviceRegId",devRegId);
                    headers.put("userName",userName);
                    return headers;
                }
            };

            // Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(request);
        }catch (Exception ex){
            // Any exception while the request is being prepared is only logged, and the progress
            // bar made visible above stays on screen.
            ex.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the lookup gives null, so the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //show session expired dialog
    public void showSessionExpiredDialog() {
        // Reuses the saverecorddialog layout and replaces its title text, body text and title
        // colour.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);

        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView txt_body = (TextView) dialog.findViewById(R.id.txt_body);
        title.setText("Session Expired!");
        txt_body.setText("Please login again");
        title.setBackgroundResource(R.color.errorcolor);
        Button ok = (Button) dialog.findViewById(R.id.btn_ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(TimeSheetActivity.this,LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts LoginActivity in a fresh task and removes every
                // activity of the old task, this screen included, so Back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller gets result code 1000 with an empty Intent for Back, Up and the add item
        // alike.
        setResult(1000,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPrevious) {
            if (isNetworkAvailable()) {
                // Previous moves both values back by 10. From start 21, end 30, it gives start 11,
                // end 20. From start 11, end 20, it gives 1, which the check below turns into the
                // first-page start of 0.
                int pageoffset = pageOffset - 10;
                int notoffset = pendingOffset - 10;
                if (pageoffset == 1) {
                    pageOffset = 0;
                }else{
                    pageOffset = pageoffset;
                }
                nextOffset = notoffset;
                pendingOffset = notoffset;
                Log.d("start",String.valueOf(pageOffset));
                if(isNetworkAvailable()) {
                    loadActivityLog(pageOffset, selectedMonth, selectedYear);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }else if (v.getId() == R.id.btnNext) {
            //check for network
            if (isNetworkAvailable()) {
                // Next starts just past the current end and moves the end up by 10. From start 0,
                // end 10, it gives start 11, end 20; from start 11 it gives start 21, end 30.
                int notoffset = nextOffset;
                notoffset = notoffset + 10;
                pageOffset = nextOffset + 1;
                nextOffset = notoffset;
                pendingOffset = notoffset;
                if(isNetworkAvailable()) {
                    loadActivityLog(pageOffset, selectedMonth, selectedYear);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                // Previous is shown at once, before the response arrives; onResponse may hide or
                // show it again.
                previousButton.setVisibility(View.VISIBLE);

            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_sheet);
        //Add back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        calendar = Calendar.getInstance();
        session = AppSession.getInstance();
        // Starts on the first page; an end of 10 matches the first ten-row page.
        pageOffset = 0;
        nextOffset = 10;
        pendingOffset = 10;
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        noDataText = (TextView)findViewById(R.id.txtNoData);
        noDataText.setVisibility(View.GONE);
        nextButton = (Button)findViewById(R.id.btnNext);
        previousButton = (Button)findViewById(R.id.btnPrevious);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.monthTextView);
        // DateFormatSymbols.getMonths is 0-based like Calendar.MONTH and gives month names in the
        // default locale.
        monthText.setText(new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        final int currentYear = calendar.get(Calendar.YEAR);
        final int currentMonth = calendar.get(Calendar.MONTH);
        // These are captured once, so the picker always opens at today's date, not at the month
        // last chosen.
        final int currentDay = calendar.get(Calendar.DATE);
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerDatePickerDialogBuilder pd = new SpinnerDatePickerDialogBuilder();
                pd.context(TimeSheetActivity.this);
                pd.callback(new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {
                    // Picking a month reloads from its first page. selectedYear is updated inside
                    // loadActivityLog.
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String months = new DateFormatSymbols().getMonths()[monthOfYear];
                        monthText.setText(months + " " + year);
                        selectedMonth = monthOfYear;
                        pageOffset = 0;
                        nextOffset = 10;
                        pendingOffset = 10;
                        if (isNetworkAvailable()) {
                            loadActivityLog(pageOffset, monthOfYear, year);
                        } else {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Only month and year are picked; dayOfMonth is ignored.
                pd.showDaySpinner(false);
                pd.defaultDate(currentYear, currentMonth, currentDay);
                pd.build().show();
            }
        });

        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        timeSheetList = new ArrayList<>();
        // The adapter gets timeSheetList, which loadActivityLog refills before it calls
        // notifyDataSetChanged.
        adapter = new TimeSheetAdapter(timeSheetList,this);
        recyclerView.setAdapter(adapter);
        okButton = (Button)findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the error overlay and does not reload, so the user has to page or
                // pick a month again.
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

        // Initial load: the current month, from the first page.
        if (isNetworkAvailable()) {
            loadActivityLog(pageOffset, selectedMonth, selectedYear);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_time_sheet_menu,menu);
        MenuItem projTrackReport = menu.findItem(R.id.projectReport);
        MenuItem depTrackReport = menu.findItem(R.id.depReport);
        MenuItem logReport = menu.findItem(R.id.logReport);
        // Both access flags must be numeric strings, because parseInt throws otherwise. The second
        // check overrides the first. When project access is 1, the log and project items are
        // shown, and the department item too when department access is also 1. When project access
        // is anything else, all three items are hidden whatever the department flag is.
        if(Integer.parseInt(session.getHeadDetails().getDepartmentReportAccess())==1){
            depTrackReport.setVisible(true);
            logReport.setVisible(false);
            projTrackReport.setVisible(false);
        }else{
            depTrackReport.setVisible(false);
            logReport.setVisible(true);
            projTrackReport.setVisible(true);
        }
        if(Integer.parseInt(session.getHeadDetails().getProjectReportAccess())==1){
            logReport.setVisible(true);
            projTrackReport.setVisible(true);
        }else{
            depTrackReport.setVisible(false);
            logReport.setVisible(false);
            projTrackReport.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()){
            case R.id.projectReport:
                intent = new Intent(this,EmployeeReport.class);
                startActivity(intent);
                break;
            case R.id.depReport:
                intent = new Intent(this,DeptHeadReportActivity.class);
                startActivity(intent);
                break;
            case R.id.logReport:
                intent = new Intent(this,LogActivity.class);
                startActivity(intent);
                break;
            // The add item opens nothing here; it closes this screen with result 1000, the same as
            // Back.
            case R.id.addTimeSheet:
                intent =new Intent();
                setResult(1000,intent);
                finish();
                break;
            case android.R.id.home:
                intent =new Intent();
                setResult(1000,intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
