/*
 * Shows the signed-in user's approved leave between two financial-year dates passed in the intent.
 * On start it checks the network, shows a progress dialog and requests the approved records. It
 * then parses them into ApprovedLeave items and lists them newest-first, assuming the server
 * returns them oldest-first, in a RecyclerView. A request error or a response that cannot be
 * parsed closes the screen with a toast.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppSession;
import app.BaseActivity;

import model2.ApprovedLeave;

import network2.BasicStringRequest;

import adapter.ApprovedLeavesAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.EmptyRecyclerView;

public class ApprovedLeaveActivity extends BaseActivity{

    private EmptyRecyclerView recyclerView;

    private List<ApprovedLeave> leaveList;

    private RecyclerView.LayoutManager layoutManager;

    private TextView emptyView;

    /**
     * Both values are taken from the intent extras and put into the query string unchanged. A
     * missing extra is null and appears as that text in the URL.
     */
    private String finYearFromDate, finYearToDate;

    RelativeLayout networkErrorLayout;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approved_leave);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        finYearFromDate = intent.getStringExtra("FINYEARFROMDATE");
        finYearToDate = intent.getStringExtra("FINYEARTODATE");

        setupViews();

        // Offline, only the error overlay is shown and nothing is requested; the screen does not
        // try again later.
        if(ContactsHelper.isNetworkAvailable(this)) {
            // Every path through the listener in fetchLeaves closes this progress dialog.
            showProgressDialog2();
            fetchLeaves();
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews() {
        recyclerView = (EmptyRecyclerView) findViewById(R.id.leaveDetailsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), LinearLayout.VERTICAL);
        Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.horizontal_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        emptyView = (TextView) findViewById(R.id.emptyView);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        // The overlay starts hidden, and its OK button only hides it again without repeating the
        // request.
        networkErrorLayout.setVisibility(View.GONE);

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });


    }

    private void fetchLeaves() {
        String url = "https://beta.test.server.example/Profile_API/api/LotusLeave/GetUserLeaveCountDetailed?officialEmailId="
                + AppSession.getInstance().getUser().getOfficialEmailId()
                + "&FinYearFromDate=" + finYearFromDate
                + "&FinYearToDate=" + finYearToDate
                + "&ReportStatus=A";
        BasicStringRequest basicStringRequest = new BasicStringRequest();
        basicStringRequest.fetchBasicString(url, new BasicStringRequest.ResultListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
                finish();
                Toast.makeText(ApprovedLeaveActivity.this,"Error in getting data",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status is the "message" field of the first object in the "message"
                    // array. Only "success", trimmed and compared without regard to case, leads to
                    // reading the "tbl_Approved" rows.
                    JSONArray jsonArrayMessage = jsonObject.getJSONArray("message");
                    String message = jsonArrayMessage.getJSONObject(0).getString("message");
                    if(message.trim().equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("tbl_Approved");
                        leaveList = new ArrayList<ApprovedLeave>();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            String noDays = jObject.getString("NoDays");
                            String leaveType = jObject.getString("LeaveType");
                            String approvedByHR = jObject.getString("ApprovedByHR");
                            String createdDate = jObject.getString("CreatedDate");
                            String fromDate = jObject.getString("FromDate");
                            String toDate = jObject.getString("ToDate");
                            ApprovedLeave approvedLeave = new ApprovedLeave(noDays, leaveType,
                                                       approvedByHR, createdDate, fromDate, toDate);
                            leaveList.add(approvedLeave);
                        }
                        // Reverses the server's row order, so rows A, B, C are shown as C, B, A.
                        Collections.reverse(leaveList);
                        showLeaves(leaveList);
                    }
                    else {
                        // Any other status closes the progress dialog and sets no adapter, so the
                        // list stays blank without a message.
                        hideProgressDialog2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog2();
                    finish();
                    Toast.makeText(ApprovedLeaveActivity.this,"Error in getting data",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showLeaves(List<ApprovedLeave> leaveList) {
        // The empty view is attached here, before the adapter, so it is set only when a successful
        // response was parsed.
        recyclerView.setEmptyView(emptyView);
        ApprovedLeavesAdapter approvedLeavesAdapter = new ApprovedLeavesAdapter(this, leaveList);
        recyclerView.setAdapter(approvedLeavesAdapter);
        hideProgressDialog2();
    }
}
