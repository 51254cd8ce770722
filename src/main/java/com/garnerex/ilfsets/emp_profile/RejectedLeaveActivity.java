/*
 * Lists the user's rejected leave requests for the financial year passed in the intent extras,
 * fetched over HTTP for the session user's official email. Two tabs select which array of the
 * reply is shown: the approver tab reads tbl_RejectApp1 and the HR tab reads tbl_RejectApp2.
 * onCreate loads the approver tab when a network is available. Each tab click that changes the
 * selection recolours the tabs, shows the progress dialog and reloads. Every reply path hides the
 * progress dialog, and transport or parse failures close the screen with a toast.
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

import adapter.RejectedLeavesAdapter;

import app.AppSession;
import app.BaseActivity;

import model2.LeaveRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network2.BasicStringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.EmptyRecyclerView;

public class RejectedLeaveActivity extends BaseActivity {
    /**
     * Replaced by a new list on each successful load, held in the reverse of the server's order.
     */
    private List<LeaveRecord> leaves;
    private String finYearFromDate, finYearToDate;
    private Resources resources;
    RelativeLayout networkErrorLayout;
    Button okButton;

    /**
     * Registers emptyView with the recycler, attaches a fresh adapter for the given list, and ends
     * the progress dialog started by a tab click or by onCreate.
     */
    private void showLeaves(List<LeaveRecord> leaves) {
        leaveRecyclerView.setEmptyView(emptyView);
        RejectedLeavesAdapter adapter = new RejectedLeavesAdapter(this, leaves);
        leaveRecyclerView.setAdapter(adapter);
        hideProgressDialog2();
    }

    private void loadLeaves(int currentTab) {
        AppSession session = AppSession.getInstance();
        String email = session.getUser().getOfficialEmailId();
        // The email and financial-year dates are appended as they are, and ReportStatus is fixed
        // to R; finYearFromDate and finYearToDate come from the intent extras read in onCreate.
        String url = "https://beta.test.example/Profile_API/api/LotusLeave/GetUserLeaveCountDetailed?officialEmailId=" + email
                + "&FinYearFromDate=" + finYearFromDate + "&FinYearToDate=" + finYearToDate
                + "&ReportStatus=R";
        BasicStringRequest stringRequest = new BasicStringRequest();
        stringRequest.fetchBasicString(url, new BasicStringRequest.ResultListener() {
            @Override
            public void onError(String error) {
                hideProgressDialog2();
                finish();
                Toast.makeText(RejectedLeaveActivity.this,
                        "Error in getting data", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    JSONArray messageArray = response.getJSONArray("message");
                    // The reply's status is the message field of the first element of its message
                    // array, compared after trimming and ignoring case.
                    String msg = messageArray.getJSONObject(0).getString("message");
                    msg = msg.trim();
                    if (msg.equalsIgnoreCase("success")) {
                        String arrayName = "tbl_RejectApp2";
                        // Only 1 selects the first array; any other value, such as the HR tab's 2,
                        // reads tbl_RejectApp2.
                        if (currentTab == 1) {
                            arrayName = "tbl_RejectApp1";
                        }
                        JSONArray leaveArray = response.getJSONArray(arrayName);

                        leaves = new ArrayList<>();
                        for (int i = 0; i < leaveArray.length(); i++) {
                            JSONObject leaveJsonObject = leaveArray.getJSONObject(i);
                            // Every field is read with getString, so a record missing any key
                            // throws JSONException, which fails the whole load and closes the
                            // screen.
                            LeaveRecord leave = new LeaveRecord(
                                    leaveJsonObject.getString("NoDays"),
                                    leaveJsonObject.getString("LeaveType"),
                                    leaveJsonObject.getString("RejectedBy"),
                                    leaveJsonObject.getString("CreatedDate"),
                                    leaveJsonObject.getString("FromDate"),
                                    leaveJsonObject.getString("ToDate")
                            );
                            leaves.add(leave);
                        }
                        // Reversed so the server's last record shows at the top; for example,
                        // records A, B, C display as C, B, A.
                        Collections.reverse(leaves);
                        showLeaves(leaves);
                    } else {
                        // A non-success reply clears the list instead of closing the screen.
                        leaveRecyclerView.setAdapter(null);
                        hideProgressDialog2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog2();
                    finish();
                    Toast.makeText(RejectedLeaveActivity.this,
                            "Error in getting data", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * showingApprover records the selected tab, so a click on the already-selected tab does
     * nothing. The selected tab gets the primary colour with white text, and the other tab is
     * reset to white with dark text.
     */
    private void setTabListeners() {
        approverTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingApprover) {
                    showingApprover = true;
                    approverTab.setBackgroundColor(resources.getColor(R.color.colorPrimary));
                    approverTab.setTextColor(resources.getColor(R.color.white));
                    hrTab.setBackgroundColor(resources.getColor(R.color.white));
                    hrTab.setTextColor(resources.getColor(R.color.colorPrimaryDark));
                    //loading leaves
                    showProgressDialog2();
                    loadLeaves(1);
                }
            }
        });
        hrTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showingApprover) {
                    showingApprover = false;
                    hrTab.setBackgroundColor(resources.getColor(R.color.colorPrimary));
                    hrTab.setTextColor(resources.getColor(R.color.white));
                    approverTab.setBackgroundColor(resources.getColor(R.color.white));
                    approverTab.setTextColor(resources.getColor(R.color.colorPrimaryDark));
                    //loading HR leaves
                    showProgressDialog2();
                    loadLeaves(2);
                }
            }
        });
    }

    private EmptyRecyclerView leaveRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Starts true because onCreate loads the approver tab first.
     */
    private boolean showingApprover = true;

    private TextView approverTab, hrTab;
    private TextView emptyView;

    private void initViews() {
        leaveRecyclerView = (EmptyRecyclerView) findViewById(R.id.leaveDetailsRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        leaveRecyclerView.setLayoutManager(layoutManager);

        // A vertical divider decoration drawn with the custom horizontal_divider drawable between
        // rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                leaveRecyclerView.getContext(), DividerItemDecoration.VERTICAL
        );
        dividerItemDecoration.setDrawable(
                android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.horizontal_divider)
        );
        leaveRecyclerView.addItemDecoration(dividerItemDecoration);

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
        setContentView(R.layout.activity_rejected_leave);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        resources = getResources();

        Intent intent = getIntent();
        finYearFromDate = intent.getStringExtra("FINYEARFROMDATE");
        finYearToDate = intent.getStringExtra("FINYEARTODATE");

        initViews();
        setTabListeners();

        // Only this first load checks connectivity. Without a network the error panel is shown and
        // nothing is requested, while later tab clicks fetch without this check.
        boolean isNetworkConnected = ContactsHelper.isNetworkAvailable(this);

        if (isNetworkConnected) {
            showProgressDialog2();
            loadLeaves(1);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen, and the item is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
