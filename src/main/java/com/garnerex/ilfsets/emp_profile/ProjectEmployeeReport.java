/*
 * Shows a project-wise log-duration report and, when a project row is tapped, fetches that
 * project's per-employee durations and shows them in a dialog. onCreate sets up the custom toolbar
 * and two vertical lists, reads the session user name and calls loadProjectReport if connected,
 * otherwise showing a no-internet dialog. Both replies arrive as JSON wrapped in a quoted string,
 * so each is unescaped by stripping every backslash and one leading and trailing quote before
 * parsing. The per-project request goes through the shared Volley queue with the user name as a
 * header, and its rows are parsed in the response handler and again in showEmployeeDialog, both
 * rebuilding the shared employees list.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.AppController;
import app.AppSession;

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

public class ProjectEmployeeReport extends app.BaseActivity {
    String userName;
    AppCompatImageView logoImage;
    AppCompatTextView logoText;
    RecyclerView projectRecycler,employeeRecycler;
    /**
     * Set to this in onCreate and later used for adapters, layout managers and the dialog title
     * lookup.
     */
    Context context;
    LinearLayout empArea;
    ArrayList<Location2> projects;
    /**
     * Holds whichever project row was built last during parsing; each loop iteration replaces it.
     */
    Location2 currentProject;
    ArrayList<Tag>employees;
    /**
     * Holds whichever employee row was built last; reassigned by both the response handler and
     * showEmployeeDialog.
     */
    Tag currentEmployee;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    private void loadProjectReport(){
        // The fetcher is given the user name; its failure callback is empty, so a failed load
        // leaves the project list without an adapter and shows nothing.
        new ProjectLogDurationFetcher().fetchDuration(userName, new ProjectLogDurationFetcher.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Example: a reply of "{\"tbl_ProjectLogDuration\":[]}" including its outer quotes
                // becomes {"tbl_ProjectLogDuration":[]} after this line and the next; any
                // backslash inside a value is removed too.
                String body=response.replaceAll("\\\\","");
                // The anchors limit removal to one quote at the very start and one at the very
                // end, leaving quotes inside the JSON intact.
                body = body.replaceAll("^\"|\"$", "");
                Log.i("projectwiseemp","666"+response);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    JSONArray jsonArray=jsonObject.getJSONArray("tbl_ProjectLogDuration");
                    // Replaced with a fresh list on each load; the click handler below indexes
                    // into this same list by adapter position, so the two must stay in step.
                    projects=new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        currentProject=new Location2();
                        currentProject.setSrNo(object.getString("SrNo"));
                        currentProject.setProjectId(object.getString("ProjectId"));
                        currentProject.setProjectName(object.getString("ProjectName"));
                        currentProject.setDuration((object.getString("Duration")));
                        projects.add(currentProject);
                    }
                    ProjectWiseEmpAdapter adapter=new ProjectWiseEmpAdapter(context,projects);
                    projectRecycler.setAdapter(adapter);
                    // Registered after the adapter is set; the tapped position picks the project
                    // whose ProjectId is appended to the per-employee query.
                    adapter.setClickListener(new ProjectWiseEmpAdapter.EmpClickListener() {
                        @Override
                        public void onEmployeeClick(String empName, final int position) {
                            String url="https://beta.test.profile.example/Profile_API/api/EmpEngage/GetPMEmployeewiseProjectLogDuration?"+"ProjectId="+projects.get(position).getProjectId();
                            StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Made visible as soon as a reply arrives, then hidden again
                                    // in both branches below, so after parsing it always ends
                                    // invisible.
                                    empArea.setVisibility(View.VISIBLE);
                                    String body=response.replaceAll("\\\\","");
                                    body = body.replaceAll("^\"|\"$", "");
                                    employees=new ArrayList<>();
                                    try {
                                        JSONObject employeeJson=new JSONObject(body);
                                        JSONArray employeeRows=employeeJson.getJSONArray("tbl_EmpwiseProjectLogDuration");
                                        // With rows, the list is shown in a dialog; with zero
                                        // rows, a message dialog appears and the inline employee
                                        // list gets an adapter over the empty list.
                                        if(employeeRows.length()>0) {
                                            for (int i = 0; i < employeeRows.length(); i++) {
                                                currentEmployee = new Tag();
                                                JSONObject object = employeeRows.getJSONObject(i);
                                                currentEmployee.setProjectId(object.getString("ProjectId"));
                                                currentEmployee.setProjectName(object.getString("ProjectName"));
                                                currentEmployee.setEmployeeName(object.getString("EmployeeName"));
                                                currentEmployee.setDuration(object.getString("Duration"));
                                                employees.add(currentEmployee);
                                            }
                                            empArea.setVisibility(View.INVISIBLE);
                                            // Passes the raw reply rather than the parsed list, so
                                            // showEmployeeDialog unescapes and parses it a second
                                            // time.
                                            showEmployeeDialog(response);
                                        }
                                        else {
                                            showMessageDialog("No Record Found");
                                            empArea.setVisibility(View.INVISIBLE);
                                            ProjectEmployeeAdapter employeeAdapter=new ProjectEmployeeAdapter(context,employees);
                                            employeeRecycler.setAdapter(employeeAdapter);

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }, new Response.ErrorListener() {
                                // Left empty, so a failed per-project request shows nothing to the
                                // user and empArea stays as it was.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }){
                                // Sends the logged-in user name as a request header on this call
                                // only.
                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("userName", userName);
                                    return params;
                                }

                            };
                            // Queued on the app-wide Volley queue, which delivers the response
                            // callbacks on the main thread, so the view updates above run there.
                            AppController.getInstance().addToRequestQueue(stringRequest);
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }
    /**
     * Replaces the default action bar with the toolbar and a custom app bar layout whose logo acts
     * as a back button; the display options set show the custom view and home, not the title.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.logreport_app_bar);

        logoImage = (AppCompatImageView) actionBar.getCustomView()
                .findViewById(R.id.logo);

        logoText = (AppCompatTextView) actionBar.getCustomView()
                .findViewById(R.id.logo_text);
        logoText.setText("Project Report");

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProjectEmployeeReport.this.finish();
            }
        });

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

    }
    /**
     * The OK button has no action of its own; tapping it, or backing out since the dialog is
     * cancelable, just dismisses the message.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder optionDialog = new AlertDialog.Builder(this);
        optionDialog.setTitle("Employee Wise Report");
        optionDialog.setMessage(message);
        optionDialog.setCancelable(true);
        optionDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        optionDialog.create().show();
    }
    /**
     * Inflates a layout holding a RecyclerView, repeats the same unescape and parse as the
     * response handler, and fills the list only when rows exist; the dialog is shown afterwards in
     * either case, with an adapterless list when there are zero rows.
     */
    public void showEmployeeDialog(String response){
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout,null);
        RecyclerView recycleViewInsideDialog = (RecyclerView) dialogView.findViewById(R.id.dialog_recycle);
        recycleViewInsideDialog.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        response=response.replaceAll("\\\\","");
        response = response.replaceAll("^\"|\"$", "");
        // Rebuilds the shared employees list from scratch, so it ends up holding the same rows as
        // the parse done before this call.
        employees=new ArrayList<>();
        JSONObject employeeJson = null;
        try {
            employeeJson = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray employeeRows=employeeJson.getJSONArray("tbl_EmpwiseProjectLogDuration");
            if(employeeRows.length()>0) {
                for (int i = 0; i < employeeRows.length(); i++) {
                    currentEmployee = new Tag();
                    JSONObject object = employeeRows.getJSONObject(i);
                    currentEmployee.setProjectId(object.getString("ProjectId"));
                    currentEmployee.setProjectName(object.getString("ProjectName"));
                    currentEmployee.setEmployeeName(object.getString("EmployeeName"));
                    currentEmployee.setDuration(object.getString("Duration"));
                    employees.add(currentEmployee);
                }
                ProjectEmployeeAdapter employeeAdapter=new ProjectEmployeeAdapter(context,employees);
                recycleViewInsideDialog.setAdapter(employeeAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder optionDialog = new AlertDialog.Builder(this);
        // Title comes from a string resource through context, unlike the literal title used by
        // showMessageDialog.
        optionDialog.setTitle(context.getString(R.string.ProjectLogAlertHeading));
        optionDialog.setView(dialogView);
        optionDialog.setCancelable(true);
        optionDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        optionDialog.create().show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_report);
        // Assigned before any adapter, layout manager or dialog that depends on it is created.
        context = this;
        setupToolbar();
        userName = AppSession.getInstance().getUser().getUserName();
        projectRecycler = (RecyclerView) findViewById(R.id.empwise_recycleview);
        employeeRecycler = (RecyclerView) findViewById(R.id.empwise_recycleview2);
        empArea=(LinearLayout)findViewById(R.id.emp_area);
        // The inline employee area starts hidden and is only briefly shown while a per-project
        // reply is being parsed.
        empArea.setVisibility(View.INVISIBLE);
        projectRecycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        employeeRecycler.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // Connectivity is checked once at creation; the per-project requests made later on taps
        // are not guarded by it.
        if(isNetworkConnected()){
            loadProjectReport();
        }//check network connection and load data
        else{
            showNoInternetDialog();
        }
    }
}
