/*
 * Shows an employee's leave balances and counts of approved, pending and rejected leave for a
 * chosen April-to-March financial year, and opens screens to apply for leave or to list each kind.
 * On create it binds views and, if a network is available, fetches the user's leave details. A
 * successful reply fills the balance views, stores the approver list and balance record, builds
 * the year spinner and then requests the counts for the selected year. Changing the year refetches
 * only the counts. The stored approver list and balance record go to the apply-leave screen, and
 * the selected year's date range goes to the list screens.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.AppSession;
import app.BaseActivity;

import model2.Book;
import model2.KeyValue;

import network2.PlainStringRequest;
import network2.SimpleStringRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveManagement extends BaseActivity {

    /**
     * Shown instead of loading when no network is available at create time; the OK button hides it
     * again.
     */
    RelativeLayout networkErrorLayout;
    Button okButton;

    private RelativeLayout applyLeaveLayout;
    private LinearLayout approvedLayout, pendingLayout, rejectedLayout;
    private Spinner yearSpinner;

    private TextView leaveBalanceView,pipelineBalanceView,availableBalanceView;
    private TextView approvedCountView,pendingCountView,rejectedCountView;

    /**
     * Filled from the details reply and handed to the apply-leave screen. It is assigned only when
     * the reply holds at least one approver, so otherwise it keeps its earlier value, which is
     * null on first load.
     */
    private List<KeyValue> approverList;
    /**
     * Balance record from the first row of the details reply, read by the apply-leave click
     * handler, so it stays null until that reply has been parsed.
     */
    private Book leaveBalance;


    /**
     * Builds a fresh list with one name/email pair per array entry. An entry whose fields can't be
     * read is logged and skipped, so the list may be shorter than the array.
     */
    private void parseApprovers(JSONArray jsonArray) {

        if(jsonArray.length() > 0) {

            approverList = new ArrayList<>();

            for(int i=0; i < jsonArray.length(); i++) {

                try {
                    JSONObject approverJsonObject = jsonArray.getJSONObject(i);

                    KeyValue approver = new KeyValue(approverJsonObject.getString("ApproverName"),
                            approverJsonObject.getString("ApproverEmailId"));

                    approverList.add(approver);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses only the first row. The three balance strings are parsed as floats and shown through
     * String.valueOf, so a server value of "12" is displayed as "12.0".
     */
    private void parseLeaveBalance(JSONArray jsonArray) {

        if(jsonArray.length() > 0) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                leaveBalance = new Book(jsonObject.getString("UserName"),
                        jsonObject.getString("Location"),
                        jsonObject.getString("HRContact"),
                        Float.valueOf(jsonObject.getString("LeaveBal")),
                        Float.valueOf(jsonObject.getString("PipelineBal")),
                        Float.valueOf(jsonObject.getString("AvailBal")),
                        jsonObject.getString("Company"),
                        jsonObject.getString("Department"),
                        jsonObject.getString("EmpCode")
                );

                leaveBalanceView.setText(String.valueOf(leaveBalance.getLeaveBalance()));
                pipelineBalanceView.setText(String.valueOf(leaveBalance.getPipelineBalance()));
                availableBalanceView.setText(String.valueOf(leaveBalance.getAvailableBalance()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the leave details for the signed-in email. The reply's "message" array carries a
     * status in its first entry. Only "success" goes on to parse data and load counts, and in that
     * case the counts request hides the progress dialog.
     */
    private void loadLeaveDetails() {

        String url = "https://profile-api.example/Profile_API/api/LotusLeave/GetUserLeaveDetails" + "?officialEmailId=" + AppSession.getInstance().getUser().getOfficialEmailId();

        SimpleStringRequest stringRequest = new SimpleStringRequest();

        stringRequest.fetchSimpleString(url, new SimpleStringRequest.ResultListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
                // Any failure of this request is treated as an expired session.
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String message) {

                try {

                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray jsonMessage = jsonObject.getJSONArray("message");

                    if(jsonMessage.length() > 0) {

                        String msg = jsonMessage.getJSONObject(0).getString("message");

                        if(msg.equalsIgnoreCase("success")) {

                            JSONArray jsonLeaveBalance = jsonObject.getJSONArray("tbl_LeaveData");
                            JSONArray jsonApprovers = jsonObject.getJSONArray("tbl_ApproverData");

                            parseLeaveBalance(jsonLeaveBalance);
                            parseApprovers(jsonApprovers);

                            // The spinner must be filled before loadLeaveCounts, which reads its
                            // selected item to build the date range.
                            populateYearSpinner();
                            loadLeaveCounts();

                        } else if(msg.equalsIgnoreCase("Employee not exists") ||
                                msg.equalsIgnoreCase("Leave balance not exists")) {
                            // Either of these statuses means there is no leave record to show, and
                            // the dialog then closes the screen.
                            hideProgressDialog2();
                            showContactHrDialog();
                        } else {
                            // Any other status only hides the progress dialog, leaving the balance
                            // and count views unfilled.
                            hideProgressDialog2();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a selected year such as "2023-2024" into the range 01/04/2023 to 31/03/2024 and
     * requests the three leave counts for it. It runs once after the spinner is filled and again
     * on each year selection.
     */
    private void loadLeaveCounts() {

        String year = (String) yearSpinner.getSelectedItem();
        String[] yearArray = year.split("-");
        String startYear = yearArray[0];
        String endYear = yearArray[1];
        String startDate = "01/04/"+startYear;
        String endDate = "31/03/"+endYear;

        String url = "https://profile-api.example/Profile_API/api/LotusLeave/GetUserLeaveCount" + "?officialEmailId=" + AppSession.getInstance().getUser().getOfficialEmailId() +
                "&FinYearFromDate=" + startDate + "&FinYearToDate=" + endDate;

        PlainStringRequest plainStringRequest = new PlainStringRequest();

        plainStringRequest.fetchPlainString(url, new PlainStringRequest.ResultListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
                // Only an error message naming an auth failure is treated as an expired session.
                // Any other error shows a toast and leaves the previous counts in place.
                if(message.contains("AuthFailureError")) {
                    showSessionExpiredDialog();
                } else {
                    Toast.makeText(LeaveManagement.this, "There is some server error. Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(String message) {

                try{

                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray jsonCounts = jsonObject.getJSONArray("tbl_LeaveCountData");
                    // Only the first row is read. Its three values are shown as received text,
                    // which the click handlers later parse as integers.
                    JSONObject countObject = jsonCounts.getJSONObject(0);

                    approvedCountView.setText(countObject.getString("ApproveCount"));
                    pendingCountView.setText(countObject.getString("pendingApp"));
                    rejectedCountView.setText(countObject.getString("RejectApp"));

                    // Hidden only after the counts are shown, ending the load started in onCreate
                    // or by a year change.
                    hideProgressDialog2();

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        });


    }

    /**
     * Registered only when a network was available at create time.
     */
    private void setClickListeners() {
        applyLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LeaveManagement.this, ApplyLeave.class);
                Bundle bundle = new Bundle();
                // The list is cast to Serializable for the bundle, which ArrayList implements.
                // Both extras are read from the fields at tap time, so a tap before the details
                // reply arrives passes their current values.
                bundle.putSerializable("APPROVER_LIST", (Serializable) approverList);
                bundle.putSerializable("LEAVE_DATA", leaveBalance);
                intent.putExtra("BUNDLE",bundle);
                startActivity(intent);

            }
        });

        approvedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count comes from the view text set by loadLeaveCounts, and the list screen
                // opens only for a count above zero.
                int approvedCount = Integer.parseInt(approvedCountView.getText().toString());

                if(approvedCount > 0) {

                    String year = (String) yearSpinner.getSelectedItem();
                    String[] yearArray = year.split("-");
                    String startYear = yearArray[0];
                    String endYear = yearArray[1];
                    // Same April-to-March range as loadLeaveCounts, so the list matches the count
                    // shown; for example, "2022-2023" gives 01/04/2022 and 31/03/2023.
                    String startDate = "01/04/"+startYear;
                    String endDate = "31/03/"+endYear;

                    Intent approvedIntent = new Intent(LeaveManagement.this, ApprovedLeaveActivity.class);
                    approvedIntent.putExtra("FINYEARFROMDATE",startDate);
                    approvedIntent.putExtra("FINYEARTODATE",endDate);
                    startActivity(approvedIntent);
                }
            }
        });

        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as the approved tile, with the same date range taken from the spinner,
                // sent to the pending list screen.
                int pendingCount = Integer.parseInt(pendingCountView.getText().toString());

                if(pendingCount > 0) {

                    String year = (String) yearSpinner.getSelectedItem();
                    String[] yearArray = year.split("-");
                    String startYear = yearArray[0];
                    String endYear = yearArray[1];
                    String startDate = "01/04/"+startYear;
                    String endDate = "31/03/"+endYear;

                    Intent pendingIntent = new Intent(LeaveManagement.this, PendingLeaveActivity.class);
                    pendingIntent.putExtra("FINYEARFROMDATE",startDate);
                    pendingIntent.putExtra("FINYEARTODATE",endDate);
                    startActivity(pendingIntent);
                }
            }
        });

        rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule again, sent to the rejected list screen.
                int rejectedCount = Integer.parseInt(rejectedCountView.getText().toString());

                if(rejectedCount > 0) {

                    String year = (String) yearSpinner.getSelectedItem();
                    String[] yearArray = year.split("-");
                    String startYear = yearArray[0];
                    String endYear = yearArray[1];
                    String startDate = "01/04/"+startYear;
                    String endDate = "31/03/"+endYear;

                    Intent rejectedIntent = new Intent(LeaveManagement.this, RejectedLeaveActivity.class);
                    rejectedIntent.putExtra("FINYEARFROMDATE",startDate);
                    rejectedIntent.putExtra("FINYEARTODATE",endDate);
                    startActivity(rejectedIntent);
                }
            }
        });
    }

    /**
     * Each selection shows the progress dialog and refetches only the counts; balances and
     * approvers are not reloaded.
     */
    private void setYearListener() {
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                showProgressDialog2();
                loadLeaveCounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Must run before the listeners and loaders, which use these fields.
     */
    private void bindViews() {

        applyLeaveLayout = (RelativeLayout) findViewById(R.id.applyLeaveRelativeLayout);
        approvedLayout = (LinearLayout) findViewById(R.id.approvedLinearLayout);
        pendingLayout = (LinearLayout) findViewById(R.id.pendingLinearLayout);
        rejectedLayout = (LinearLayout) findViewById(R.id.rejectedLinearLayout);

        yearSpinner = (Spinner) findViewById(R.id.yearSpinner);

        leaveBalanceView = (TextView) findViewById(R.id.leaveBalance);
        pipelineBalanceView = (TextView) findViewById(R.id.pipelineBalance);
        availableBalanceView = (TextView) findViewById(R.id.availableBalance);

        approvedCountView = (TextView) findViewById(R.id.approvedTextView);
        pendingCountView = (TextView) findViewById(R.id.pendingTextView);
        rejectedCountView = (TextView) findViewById(R.id.rejectedTextView);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The dialog can't be cancelled, so OK is the only way out, and OK also finishes this screen.
     */
    private void showContactHrDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PROFile");
        builder.setCancelable(false);
        builder.setMessage("Please contact your local HR");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                LeaveManagement.this.finish();
            }
        });
        builder.show();
    }

    // Financial years from the current one back to 2016-2017
    private void populateYearSpinner() {

        Calendar calendar = Calendar.getInstance();

        // January to March still belong to the financial year that began the April before
        int startCurrentYear = calendar.get(Calendar.YEAR) - (calendar.get(Calendar.MONTH) < Calendar.APRIL ? 1 : 0);
        // In February 2025 the month index is below April, so the start year is 2024 and the first
        // entry is "2024-2025". In May 2025 the first entry is "2025-2026".
        int endCurrentYear = startCurrentYear + 1;

        int startPreviousYear,endPreviousYear;

        List<String> yearList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        sb.append(startCurrentYear).append("-").append(endCurrentYear);
        yearList.add(String.valueOf(sb));

        // Steps back one year per pass and adds each earlier year, stopping after it adds the year
        // that starts in 2016. From 2024-2025 the list runs 2024-2025, 2023-2024 and so on down to
        // 2016-2017, nine entries in all. The body always runs at least once, so at least two
        // entries are added.
        do{

            // Clears the builder, which is reused for each label.
            sb.setLength(0);
            startPreviousYear = startCurrentYear - 1;
            endPreviousYear = endCurrentYear - 1;

            startCurrentYear = startCurrentYear - 1;
            endCurrentYear = endCurrentYear - 1;

            sb.append(startPreviousYear).append("-").append(endPreviousYear);
            yearList.add(String.valueOf(sb));

        }while (startPreviousYear > 2016 && endPreviousYear > 2017);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter selects the first entry, the current financial year, which
        // loadLeaveDetails then reads through loadLeaveCounts.
        yearSpinner.setAdapter(yearAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_management);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        // Without a network only the error panel is shown; no listeners are set and nothing is
        // fetched.
        if (ContactsHelper.isNetworkAvailable(this)) {
            setClickListeners();
            showProgressDialog2();
            loadLeaveDetails();
            // The year listener is set after the details request is sent, and the spinner stays
            // empty until that reply fills it.
            setYearListener();

        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The action-bar up arrow closes this screen, and the item is still passed to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Zero animation resources turn off the transition animation for the screen change that
        // paused this one.
        overridePendingTransition(0,0);
    }
}
