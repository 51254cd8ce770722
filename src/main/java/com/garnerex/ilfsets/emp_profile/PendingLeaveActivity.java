/*
 * Shows an employee's pending leave requests from a web service in a list, with two tabs that
 * choose which result table of the reply is displayed. onCreate reads the financial-year bounds
 * from the launching intent, wires up the views and tab listeners, and loads tab 1 when online;
 * otherwise it reveals a network-error panel that its OK button hides again. loadPendingLeaves
 * builds the query from the session user's official email and those bounds, parses the reply and
 * hands the rows to showLeaves, which also dismisses the progress dialog raised before each
 * request. The approverSelected flag starts true to match that initial load.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.PendingLeavesAdapter;

import app.AppSession;

import model2.PendingLeave;

import network2.BasicStringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.EmptyRecyclerView;

public class PendingLeaveActivity extends app.BaseActivity {

    private boolean approverSelected = true;

    private RecyclerView.LayoutManager layoutManager;
    private EmptyRecyclerView leaveRecyclerView;

    private Resources resources;

    /**
     * Filled from intent extras in onCreate and sent unchanged as query parameters on every load,
     * including tab switches.
     */
    private String finYearFromDate;
    private String finYearToDate;

    private TextView approverTab;
    private TextView hrTab;
    private TextView emptyView;

    RelativeLayout networkErrorLayout;
    Button okButton;


    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy' 'hh:mm a");

    private List<PendingLeave> leaves;

    /**
     * The empty view is attached before the adapter so a zero-row list shows the placeholder text;
     * a new adapter is built on each load, replacing the previous tab's rows entirely.
     */
    private void showLeaves(List<PendingLeave> leaves) {
        leaveRecyclerView.setEmptyView(emptyView);
        PendingLeavesAdapter adapter = new PendingLeavesAdapter(this, leaves);
        leaveRecyclerView.setAdapter(adapter);
        hideProgressDialog2();
    }

    /**
     * tabNo 1 reads the tbl_PendingApp1 array from the reply and any other value reads
     * tbl_PendingApp2; the request itself is identical for both tabs, with ReportStatus=P always
     * appended.
     */
    private void loadPendingLeaves(final int tabNo)
    {
        String officialEmailId = AppSession.getInstance().getUser().getOfficialEmailId();
        String url = "https://beta.test.profile.example/Profile_API/api/LotusLeave/GetUserLeaveCountDetailed?officialEmailId="
                + officialEmailId + "&FinYearFromDate=" + finYearFromDate + "&FinYearToDate=" + finYearToDate + "&ReportStatus=P";

        new BasicStringRequest().fetchBasicString(url, new BasicStringRequest.ResultListener() {

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("message");
                    // The first element of the message array carries the status; only when its
                    // text, trimmed and compared case-insensitively, equals success are the leave
                    // rows read.
                    JSONObject obj = jsonArray.getJSONObject(0);

                    if(obj.getString("message").trim().equalsIgnoreCase("success"))
                    {
                        String arrayName = "tbl_PendingApp1";
                        if (tabNo == 1) {
                            arrayName = "tbl_PendingApp1";
                        } else {
                            arrayName = "tbl_PendingApp2";
                        }

                        jsonArray = jsonObject.getJSONArray(arrayName);

                        leaves = new ArrayList<>();
                        // Each row's six string fields map by position to the PendingLeave
                        // constructor; getString throws on a missing key, which lands in the catch
                        // below and closes the screen.
                        for(int i = 0; i < jsonArray.length(); i++){
                            obj = jsonArray.getJSONObject(i);

                            PendingLeave leave = new PendingLeave(obj.getString("NoDays"), obj.getString("LeaveType"),
                                    obj.getString("PendingWith"), obj.getString("CreatedDate"),
                                    obj.getString("FromDate"), obj.getString("ToDate"));

                            leaves.add(leave);
                        }

                        // Reversed so the last row of the reply is listed first, e.g. rows A, B, C
                        // are shown as C, B, A.
                        Collections.reverse(leaves);
                        showLeaves(leaves);
                    }
                    else
                    {
                        // On a non-success status the list is cleared rather than left showing the
                        // other tab's rows, and the screen stays open.
                        leaveRecyclerView.setAdapter(null);
                        hideProgressDialog2();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog2();
                    // A malformed reply is handled like a transport failure: the progress dialog
                    // is dismissed, the activity finishes and a toast is shown.
                    finish();
                    Toast.makeText(PendingLeaveActivity.this, "Error in getting data", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String errorMessage) {
                hideProgressDialog2();
                finish();
                Toast.makeText(PendingLeaveActivity.this, "Error in getting data", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Each tab handler acts only when its tab is not already selected, so repeated clicks on the
     * active tab do nothing; otherwise it flips the flag, swaps the highlight colours between the
     * two tabs, shows the progress dialog and loads that tab's table.
     */
    private void setTabListeners(){
        approverTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!approverSelected)
                {
                    approverSelected = true;

                    approverTab.setBackgroundColor(resources.getColor(R.color.colorPrimary));
                    approverTab.setTextColor(resources.getColor(R.color.white));

                    hrTab.setBackgroundColor(resources.getColor(R.color.white));
                    hrTab.setTextColor(resources.getColor(R.color.colorPrimaryDark));

                    showProgressDialog2();
                    loadPendingLeaves(1);
                }
            }
        });

        hrTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(approverSelected)
                {
                    approverSelected = false;

                    hrTab.setBackgroundColor(resources.getColor(R.color.colorPrimary));
                    hrTab.setTextColor(resources.getColor(R.color.white));

                    approverTab.setBackgroundColor(resources.getColor(R.color.white));
                    approverTab.setTextColor(resources.getColor(R.color.colorPrimaryDark));

                    showProgressDialog2();
                    loadPendingLeaves(2);
                }
            }
        });
    }

    private void initViews()
    {

        leaveRecyclerView = (EmptyRecyclerView) findViewById(R.id.leaveDetailsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        leaveRecyclerView.setLayoutManager(layoutManager);

        // Vertical list, so the divider is drawn between rows using the custom horizontal_divider
        // drawable instead of the default.
        DividerItemDecoration decoration = new DividerItemDecoration(leaveRecyclerView.getContext(), DividerItemDecoration.VERTICAL );
        decoration.setDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.horizontal_divider));

        leaveRecyclerView.addItemDecoration(decoration);

        approverTab = (TextView) findViewById(R.id.approverTab);
        hrTab = (TextView) findViewById(R.id.hrTab);

        emptyView = (TextView) findViewById(R.id.emptyView);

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_leave);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resources = getResources();

        Intent intent = getIntent();
        finYearFromDate = intent.getStringExtra("FINYEARFROMDATE");
        finYearToDate = intent.getStringExtra("FINYEARTODATE");

        initViews();
        setTabListeners();

        // Only this first load checks connectivity; later tab clicks issue the request directly
        // and rely on onError if it fails.
        if(ContactsHelper.isOnline(this))
        {
            showProgressDialog2();
            loadPendingLeaves(1);
        }
        else
        {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the action bar closes the activity; the case then falls through to the
                // superclass call.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
