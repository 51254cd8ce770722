/*
 * Shows the signed-in user's projects with their logged durations, and on a project tap fetches
 * and shows how long each employee logged on that project. onCreate sets up the two recyclers and
 * a progress area, then calls loadProjectLog only when a network is connected. loadProjectLog gets
 * the project list through ProjectLogDurationFetcher, binds it, and attaches a click listener that
 * sends a Volley GET for the tapped project's employee durations. That employee response is parsed
 * once in the listener, to choose between the dialog and a "No Record Found" alert, and again
 * inside showEmployeeReportDialog. The projectItems and employeeItems fields are replaced with new
 * lists on each response.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.AppController;
import app.AppSession;
import app.BaseActivity;

import adapter.ProjectEmployeeAdapter;
import adapter.ProjectWiseEmpAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import model2.Location2;
import model2.Tag;

import network2.ProjectLogDurationFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeReport extends BaseActivity {
    Context context;
    String userName;
    RecyclerView projectRecycler, employeeRecycler;
    Location2 projectItem;
    Tag employeeItem;
    /**
     * Rebuilt on each successful project fetch; the click listener looks up the tapped row in this
     * list by position.
     */
    ArrayList<Location2> projectItems;
    /**
     * Reassigned both by the employee response listener and by showEmployeeReportDialog, so it
     * holds whichever list was parsed last.
     */
    ArrayList<Tag> employeeItems;
    /**
     * Hidden in onCreate, shown when an employee response arrives, and hidden again once that
     * response is parsed.
     */
    LinearLayout progressArea;

    /**
     * Fetches the project list for userName, fills projectItems, binds it to projectRecycler and
     * wires each row's tap to the employee-duration request.
     */
    private void loadProjectLog() {
        ProjectLogDurationFetcher durationFetcher = new ProjectLogDurationFetcher();
        durationFetcher.fetchDuration(userName, new ProjectLogDurationFetcher.ResponseListener() {
            @Override
            public void onError(String errorData) {

            }

            @Override
            public void onSuccess(String result) {
                // Removes every backslash, then one leading and one trailing double quote, so a
                // quoted JSON string such as "{\"a\":1}" becomes {"a":1} before parsing.
                String temp = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                Log.i("projectwiseemp", "666" + result);
                try {
                    JSONObject jsonObject = new JSONObject(temp);
                    // getJSONArray throws JSONException if the key is absent; the catch below then
                    // leaves projectRecycler without an adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("tbl_ProjectLogDuration");
                    projectItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        projectItem = new Location2();
                        projectItem.setSrNo(json.getString("SrNo"));
                        projectItem.setProjectId(json.getString("ProjectId"));
                        projectItem.setProjectName(json.getString("ProjectName"));
                        projectItem.setDuration(json.getString("Duration"));
                        projectItems.add(projectItem);
                    }
                    // A new adapter is built for each response, replacing whatever the recycler
                    // showed before.
                    ProjectWiseEmpAdapter mAdapter = new ProjectWiseEmpAdapter(context,projectItems);
                    projectRecycler.setAdapter(mAdapter);
                    mAdapter.setClickListener(new ProjectWiseEmpAdapter.EmpClickListener() {
                        @Override
                        public void onEmployeeClick(String name, int position) {
                            // The position indexes projectItems, the same list the adapter was
                            // built from, so the id matches the tapped row.
                            String url = "https://api.example/Profile_API/api/EmpEngage/GetPMEmployeewiseProjectLogDuration?ProjectId=" + projectItems.get(position).getProjectId();

                            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                                    url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    progressArea.setVisibility(View.VISIBLE);
                                    // Same clean-up as the project response: strip all
                                    // backslashes, then the outer quotes.
                                    String temp = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");

                                    employeeItems = new ArrayList<>();
                                    try {
                                        JSONObject jsonObject = new JSONObject(temp);
                                        JSONArray jsonArray = jsonObject.getJSONArray("tbl_EmpwiseProjectLogDuration");
                                        // With rows, the raw response goes to
                                        // showEmployeeReportDialog, which parses it again for its
                                        // own list. With none, the alert is shown and an adapter
                                        // over the empty list is bound to employeeRecycler.
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                employeeItem = new Tag();
                                                JSONObject json = jsonArray.getJSONObject(i);
                                                employeeItem.setProjectId(json.getString("ProjectId"));
                                                employeeItem.setProjectName(json.getString("ProjectName"));
                                                employeeItem.setEmployeeName(json.getString("EmployeeName"));
                                                employeeItem.setDuration(json.getString("Duration"));
                                                employeeItems.add(employeeItem);
                                            }
                                            progressArea.setVisibility(View.INVISIBLE);
                                            showEmployeeReportDialog(response);
                                        } else {
                                            showAlert("No Record Found");
                                            progressArea.setVisibility(View.INVISIBLE);
                                            ProjectEmployeeAdapter employeeAdapter = new ProjectEmployeeAdapter(context, employeeItems);
                                            employeeRecycler.setAdapter(employeeAdapter);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put("userName", userName);
                                    return headers;
                                }
                            };
                            // Requests go through the AppController singleton's queue; the
                            // response callbacks run later, after this click handler has returned.
                            AppController.getInstance().addToRequestQueue(stringRequest);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a cancelable dialog titled "Employee Wise Report" whose single Ok button dismisses
     * it.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Employee Wise Report");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog alert = builder.create();
        if (!alert.isShowing()) {
            alert.show();
        }//if
    }

    /**
     * Inflates a layout holding a recycler, parses the employee list from the raw response, and
     * shows it in an AlertDialog headed by the ProjectLogAlertHeading string.
     */
    public void showEmployeeReportDialog(String response) {
        LayoutInflater li = getLayoutInflater();
        View dialogview = li.inflate(R.layout.layout, null);
        RecyclerView recyclerView = (RecyclerView) dialogview.findViewById(R.id.dialog_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Same clean-up as the other responses: all backslashes removed, then one leading and one
        // trailing quote.
        response = response.replaceAll("\\\\", "");
        String temp = response.replaceAll("^\"|\"$", "");
        employeeItems = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set only when the array has rows; with an empty array the dialog still
        // opens, showing a list with no adapter.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("tbl_EmpwiseProjectLogDuration");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    employeeItem = new Tag();
                    JSONObject json = jsonArray.getJSONObject(i);
                    employeeItem.setProjectId(json.getString("ProjectId"));
                    employeeItem.setProjectName(json.getString("ProjectName"));
                    employeeItem.setEmployeeName(json.getString("EmployeeName"));
                    employeeItem.setDuration(json.getString("Duration"));
                    employeeItems.add(employeeItem);
                }
                ProjectEmployeeAdapter projectAdapter = new ProjectEmployeeAdapter(context, employeeItems);
                recyclerView.setAdapter(projectAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getString(R.string.ProjectLogAlertHeading));
        builder.setView(dialogview);
        builder.setCancelable(true);
        // The listener is empty; the AlertDialog closes itself when its positive button is
        // pressed.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        AlertDialog alertDialog =  builder.create();
        alertDialog.show();
    }



    /**
     * context must be assigned before loadProjectLog because the adapters and layout managers use
     * it. userName must be read first too, since the fetch and the request header both send it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_report);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needs a logged-in user in AppSession; getUser() is dereferenced directly.
        userName = AppSession.getInstance().getUser().getUserName();
        projectRecycler = (RecyclerView) findViewById(R.id.empwise_recycleview);
        employeeRecycler = (RecyclerView) findViewById(R.id.empwise_recycleview2);
        progressArea = (LinearLayout) findViewById(R.id.emp_area);
        progressArea.setVisibility(View.INVISIBLE);
        projectRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        employeeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // isNetworkConnected and showNoInternetDialog come from BaseActivity; without a
        // connection, nothing is fetched.
        if (isNetworkConnected()) {
            loadProjectLog();
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
