/*
 * Builds a department head's timesheet report. The user picks a department, a project and a date
 * range, searches, pages through the results ten rows at a time, taps a row to see a per-employee
 * breakdown in a dialog, and can download the detailed logs through a background service. onCreate
 * wires the views and calls loadDepartments. Its callback fills the department spinner, and each
 * department selection reloads the project spinner. The shared buttonClickListener then drives
 * search, next, previous and download. All of these share the option lists, the startRow/endRow
 * window, the url builder and projectLogItems as fields, and each server reply arrives as a
 * quoted, escaped string that is unescaped before JSON parsing.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import adapter.ContactInfo;
import adapter.DeptHeadEmpAdapter;
import adapter.DeptHeadLogAdapter;
import adapter.ProjectSpinnerAdapter;

import app.AppSession;
import app.BaseActivity;

import model2.Inventory;
import model2.ProductRating;
import model2.Setting;

import network2.UserDataRequester;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.DepartHeadDownloadService;

import utils.TypefaceUtils;

public class DeptHeadReportActivity  extends BaseActivity {
    /**
     * Set to this activity in onCreate and passed to every requester, adapter, dialog and toast,
     * so it must not be used before onCreate runs.
     */
    Context context;
    /**
     * Row window sent as StartRow/EndRow; every handler keeps the two ten apart. Search resets
     * them to 0/10, Next adds ten (the second page is 10/20), and Previous subtracts ten.
     */
    public int startRow = 0, endRow = 10;
    /**
     * Holds the Count string from the last entry of tbl_TotalCount; it must parse as an int
     * because the search and next handlers call Integer.parseInt on it.
     */
    String totalCount;
    /**
     * Number of entries in tbl_TotalCount, recorded only by the next-page handler.
     */
    int totalRecords;
    AppCompatSpinner deptSpinner, prjSpinner;
    Setting deptOption;
    /**
     * Parallel to the department spinner's positions: index 0 is a placeholder with key "0", and
     * real departments follow in server order. It stays null until the department list arrives.
     */
    ArrayList<Setting> deptOptions;
    /**
     * Download state written only by downloadTimesheetLogs; downloadLogs is the list handed to the
     * download service as an extra.
     */
    JSONArray downloadRows;
    JSONObject downloadJson, downloadRow;
    /**
     * Rows currently parsed from a response. Each page response replaces it, and
     * showEmployeeProjects replaces it with employee rows when a row is tapped.
     */
    ArrayList<Inventory> projectLogItems;
    ArrayList<ContactInfo> downloadLogs;
    ContactInfo downloadLog;
    /**
     * Parallel to the project spinner: index 0 is a placeholder with project id 0, meaning no
     * project filter. It is rebuilt on every department selection and is null until the first
     * project list arrives.
     */
    ArrayList<ProductRating> projectOptions;
    ProductRating prjOption;
    Inventory projectLogItem;
    int pageIndex = 0;
    AppCompatTextView deptNameText, prjNameText, selDateText, startDateText, endDateText, totalLogText;
    RecyclerView recyclerView;
    AppCompatButton nextButton, prevButton, searchButton, downloadButton;
    LinearLayout titleLayout;
    /**
     * Filled from today's date in onCreate to seed the default range; the end-date listener also
     * overwrites selYear.
     */
    int selYear, selMonth, selDay;
    DatePickerDialog datePicker;
    /**
     * authKey is the session user name sent with every request. url is a single shared builder
     * that each request overwrites from its base endpoint before appending parameters.
     */
    String authKey, url;

    /**
     * One listener serves the search, next, previous and download buttons, each matched by view
     * identity. All the paging branches rebuild the same query from the current spinner positions
     * and date texts.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // Search always starts from the first page and decides again whether Next should
                // show, based on the total the server returns.
                if (v == searchButton)
                {
                    if (isNetworkConnected()) {
                        // Resetting the window throws away any paging position left from an
                        // earlier search.
                        startRow = 0;
                        endRow = 10;

                        // Directly after the reset the condition holds, so both paging buttons are
                        // hidden until the response shows whether more than ten rows exist.
                        if (startRow == 0 & endRow == 10) {
                            prevButton.setVisibility(View.INVISIBLE);
                            nextButton.setVisibility(View.INVISIBLE);
                        } else {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHProjectTimesheetList";
                        // Both lists come from asynchronous callbacks, so a search made before
                        // they load stops here instead of indexing a null list.
                        if (deptOptions == null || projectOptions == null) {
                            showMessage("Please Select Department");
                            return;
                        }

                        // Spinner positions index the option lists directly, because each list's
                        // placeholder sits at position 0, just like the spinner's first label.
                        int deptPostion = deptSpinner.getSelectedItemPosition();
                        int prjPostion = prjSpinner.getSelectedItemPosition();
                        // The key is stored as a string and parsed here; the placeholder's "0"
                        // yields DeptId 0.
                        int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                        int ProjectId = projectOptions.get(prjPostion).getProjectId();
                        // Position 0 is the placeholder, so a real department must be chosen
                        // before any request is sent; otherwise the else branch clears the
                        // results.
                        if (deptPostion > 0) {
                            if (DeptId > 0) {
                                // DeptId opens the query string with "?", and every later
                                // parameter is appended with "&".
                                url = url + "?DeptId=" + DeptId;
                            }
                            if (ProjectId > 0) {
                                // The project placeholder has id 0, so leaving the project
                                // unselected omits ProjectId and asks for every project of the
                                // department.
                                url = url + "&ProjectId=" + ProjectId;
                            }
                            if (startDateText.getText().toString() != "") {
                                url = url + "&StartDate=" + startDateText.getText().toString();
                            }
                            if (endDateText.getText().toString() != "") {
                                url = url + "&EndDate=" + endDateText.getText().toString();
                            }
                            // The window always comes last; the first page sends
                            // StartRow=0&EndRow=10.
                            url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                            UserDataRequester requester = new UserDataRequester(context);
                            // fetchString hands the raw response text to onSuccess. This search
                            // path has no progress dialog, and its onError does nothing, so a
                            // failed request leaves the screen unchanged.
                            requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                                @Override
                                public void onError(String message) {

                                }

                                @Override
                                public void onArray(JSONArray jsonArray) {

                                }

                                @Override
                                public void onSuccess(String output) {
                                    Log.i("Output", "333" + output);
                                    // The response is a quoted, escaped JSON string
                                    String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                                    JSONArray projectArray, projectCount;
                                    JSONObject jsonobject, countObject;
                                    try {
                                        // A fresh list for every response keeps rows from the
                                        // previous page out of the new adapter.
                                        projectLogItems = new ArrayList<>();
                                        jsonobject = new JSONObject(json);
                                        projectArray = jsonobject.getJSONArray("tbl_DHProjectList");
                                        projectCount = jsonobject.getJSONArray("tbl_TotalCount");
                                        // The loop leaves totalCount at the last entry's Count;
                                        // with a single-entry table that is the overall total.
                                        for (int i = 0; i < projectCount.length(); i++) {
                                            countObject = projectCount.getJSONObject(i);
                                            totalCount = countObject.getString("Count");
                                        }
                                        // For example, a total of 37 shows "Total Log-37".
                                        totalLogText.setText("Total Log-" + totalCount);
                                        // A total above ten means a second page exists; with 37,
                                        // Next appears, while with 8 it stays hidden from the
                                        // reset above.
                                        if (Integer.parseInt(totalCount) > 10) {
                                            nextButton.setVisibility(View.VISIBLE);
                                        }
                                        // A non-empty page reveals the column header and the
                                        // download button, which stay hidden while there is
                                        // nothing to show.
                                        if (projectArray.length() != 0) {
                                            titleLayout.setVisibility(View.VISIBLE);
                                            downloadButton.setVisibility(View.VISIBLE);
                                            for (int j = 0; j < projectArray.length(); j++) {
                                                projectLogItem = new Inventory();
                                                JSONObject childJSONObject = projectArray.getJSONObject(j);
                                                // Each row maps ProjectManager to the person name, R
                                                // to the row number, and keeps the project id,
                                                // project name and duration for display.
                                                projectLogItem.setPersonName(childJSONObject.getString("ProjectManager"));
                                                projectLogItem.setProjectId(childJSONObject.getInt("ProjectId"));
                                                projectLogItem.setProjectName(childJSONObject.getString("ProjectName"));
                                                projectLogItem.setDuration(childJSONObject.getString("Duration"));
                                                projectLogItem.setRowNo(childJSONObject.getInt("R"));
                                                projectLogItems.add(projectLogItem);
                                            }
                                            // A new adapter is created for each page instead of
                                            // updating the existing one, so the list always shows
                                            // exactly this response's rows.
                                            final DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                            recyclerView.setAdapter(logAdapter);

                                            // Tapping a row fetches the per-employee durations for
                                            // that project and shows them in a dialog through
                                            // showEmployeeProjects.
                                            logAdapter.setListener(new DeptHeadLogAdapter.OnLogClickListener() {
                                                @Override
                                                public void onLogClick(int clickedProjectId) {
                                                    url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHEmployeewiseProjectLogDuration";
                                                    // Spinners and date texts are read again at tap
                                                    // time, so changing them after a search changes the
                                                    // filters of the breakdown request.
                                                    int deptPostion = deptSpinner.getSelectedItemPosition();
                                                    int prjPostion = prjSpinner.getSelectedItemPosition();
                                                    int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                                                    int ProjectId = projectOptions.get(prjPostion).getProjectId();
                                                    if (DeptId > 0) {
                                                        url = url + "?DeptId=" + DeptId;
                                                    }
                                                    if (ProjectId > 0) {
                                                        url = url + "&ProjectId=" + ProjectId;
                                                    }
                                                    // With no project chosen, the tapped row's project
                                                    // id is sent. For example, all projects shown and a
                                                    // tap on project 42 sends ProjectId=42; with a
                                                    // project chosen, the spinner's id is sent instead.
                                                    if (ProjectId == 0) {
                                                        url = url + "&ProjectId=" + clickedProjectId;
                                                    }
                                                    if (startDateText.getText().toString() != "") {
                                                        url = url + "&StartDate=" + startDateText.getText().toString();
                                                    }
                                                    if (endDateText.getText().toString() != "") {
                                                        url = url + "&EndDate=" + endDateText.getText().toString();
                                                    }
                                                    // The current page window is appended here just as
                                                    // in the list query.
                                                    url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                                                    UserDataRequester requester = new UserDataRequester(context);
                                                    requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                                                        @Override
                                                        public void onError(String message) {

                                                        }

                                                        @Override
                                                        public void onArray(JSONArray jsonArray) {

                                                        }

                                                        @Override
                                                        public void onSuccess(String output) {
                                                            // Unescaping mirrors the list responses;
                                                            // showEmployeeProjects parses the result and builds
                                                            // the dialog.
                                                            String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                                                            showEmployeeProjects(json);
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            // An empty result still installs an adapter over the
                                            // empty list, so rows from an earlier search disappear
                                            // before the message is shown.
                                            DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                            recyclerView.setAdapter(logAdapter);
                                            nextButton.setVisibility(View.INVISIBLE);
                                            showMessage("No Data Found");
                                            titleLayout.setVisibility(View.INVISIBLE);
                                            downloadButton.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (JSONException ex) {
                                        // Malformed JSON is only logged; the adapter is not
                                        // replaced, so the previous rows stay visible.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // The placeholder department was chosen. Results already on screen are
                            // cleared and the total is reset, so they no longer appear to match
                            // the current selection.
                            showMessage("Please Select Department");
                            if (projectLogItems != null && !projectLogItems.isEmpty()) {
                                projectLogItems.clear();
                                DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                recyclerView.setAdapter(logAdapter);
                                totalLogText.setText("Total Log-0");
                                titleLayout.setVisibility(View.INVISIBLE);
                                downloadButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else
                    {
                        // Without a connection no request is built and the paging state is left as
                        // it was.
                        showNoInternetDialog();
                    }
                }
            // Next is made visible only by search or page responses, or by Previous, so the option
            // lists already exist when this branch runs.
            if(v == nextButton)
            {
                if (isNetworkConnected()) {
                    pageIndex++;
                    // Advances the window by one page, for example from 0/10 to 10/20.
                    startRow = startRow + 10;
                    endRow = endRow + 10;
                    // Any page after the first can go back, so Previous is revealed.
                    if (prevButton.getVisibility() == View.INVISIBLE) {
                        prevButton.setVisibility(View.VISIBLE);
                    }
                    url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHProjectTimesheetList";
                    int deptPostion = deptSpinner.getSelectedItemPosition();
                    int prjPostion = prjSpinner.getSelectedItemPosition();
                    int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                    int ProjectId = projectOptions.get(prjPostion).getProjectId();
                    if (DeptId > 0) {
                        url = url + "?DeptId=" + DeptId;
                    }
                    if (ProjectId > 0) {
                        url = url + "&ProjectId=" + ProjectId;
                    }
                    if (startDateText.getText().toString() != "") {
                        url = url + "&StartDate=" + startDateText.getText().toString();
                    }
                    if (endDateText.getText().toString() != "") {
                        url = url + "&EndDate=" + endDateText.getText().toString();
                    }
                    url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                    // The progress dialog is hidden both in onError and at the end of onSuccess,
                    // including when parsing fails.
                    showProgressDialog2();
                    UserDataRequester requester = new UserDataRequester(context);
                    requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                        @Override
                        public void onError(String message) {
                            hideProgressDialog2();
                        }

                        @Override
                        public void onArray(JSONArray jsonArray) {

                        }

                        @Override
                        public void onSuccess(String output) {
                            Log.i("Output", "333" + output);
                            String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                            JSONArray projectArray;
                            JSONObject jsonobject;
                            JSONArray projectCount;
                            JSONObject countObject;
                            try {
                                // A new list per page keeps earlier pages' rows out of the
                                // adapter.
                                projectLogItems = new ArrayList<>();
                                jsonobject = new JSONObject(json);
                                projectArray = jsonobject.getJSONArray("tbl_DHProjectList");
                                projectCount = jsonobject.getJSONArray("tbl_TotalCount");
                                totalRecords = projectCount.length();
                                for (int i = 0; i < projectCount.length(); i++) {
                                    countObject = projectCount.getJSONObject(i);
                                    totalCount = countObject.getString("Count");
                                }
                                // The total is parsed before the rows so it can decide below
                                // whether a further page exists.
                                int totalCount1 = Integer.parseInt(totalCount);
                                if (projectArray.length() != 0) {
                                    for (int j = 0; j < projectArray.length(); j++) {
                                        projectLogItem = new Inventory();
                                        JSONObject childJSONObject = projectArray.getJSONObject(j);
                                        // Rows are mapped the same way as in the search handler,
                                        // so the same adapter layout applies.
                                        projectLogItem.setRowNo(childJSONObject.getInt("R"));
                                        projectLogItem.setPersonName(childJSONObject.getString("ProjectManager"));
                                        projectLogItem.setProjectId(childJSONObject.getInt("ProjectId"));
                                        projectLogItem.setProjectName(childJSONObject.getString("ProjectName"));
                                        projectLogItem.setDuration(childJSONObject.getString("Duration"));
                                        projectLogItems.add(projectLogItem);
                                    }
                                    final DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                    recyclerView.setAdapter(logAdapter);

                                    // The tap handler is attached to every new page's adapter, so
                                    // rows on later pages open the employee breakdown as well.
                                    logAdapter.setListener(new DeptHeadLogAdapter.OnLogClickListener() {
                                        @Override
                                        public void onLogClick(int clickedProjectId) {
                                            // The breakdown query is rebuilt from the current
                                            // selections, with the tapped project used when none
                                            // is chosen.
                                            url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHEmployeewiseProjectLogDuration";
                                            int deptPostion = deptSpinner.getSelectedItemPosition();
                                            int prjPostion = prjSpinner.getSelectedItemPosition();
                                            int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                                            int ProjectId = projectOptions.get(prjPostion).getProjectId();
                                            if (DeptId > 0) {
                                                url = url + "?DeptId=" + DeptId;
                                            }
                                            if (ProjectId > 0) {
                                                url = url + "&ProjectId=" + ProjectId;
                                            }
                                            if (ProjectId == 0) {
                                                url = url + "&ProjectId=" + clickedProjectId;
                                            }
                                            if (startDateText.getText().toString() != "") {
                                                url = url + "&StartDate=" + startDateText.getText().toString();
                                            }
                                            if (endDateText.getText().toString() != "") {
                                                url = url + "&EndDate=" + endDateText.getText().toString();
                                            }
                                            url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                                            UserDataRequester requester = new UserDataRequester(context);
                                            requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                                                @Override
                                                public void onError(String message) {

                                                }

                                                @Override
                                                public void onArray(JSONArray jsonArray) {

                                                }

                                                @Override
                                                public void onSuccess(String output) {
                                                    String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                                                    showEmployeeProjects(json);
                                                }
                                            });
                                        }
                                    });
                                    // Next stays only while rows remain past this window. A total
                                    // of 25 with endRow 20 keeps it; with endRow 30 it is hidden.
                                    if (totalCount1 > endRow) {
                                        nextButton.setVisibility(View.VISIBLE);
                                    } else {
                                        nextButton.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // An empty page undoes the advance, so the window points back
                                    // at the last page that had rows. For example, 20/30 returns
                                    // to 10/20, and the list is emptied.
                                    nextButton.setVisibility(View.INVISIBLE);
                                    startRow = startRow - 10;
                                    endRow = endRow - 10;
                                    DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                    recyclerView.setAdapter(logAdapter);
                                }
                            } catch (JSONException ex) {
                                // On a parse failure the window stays advanced and the list is
                                // left as it was; the progress dialog is still hidden below.
                                ex.printStackTrace();
                            }
                            hideProgressDialog2();
                        }
                    });
                }else
                {
                    showNoInternetDialog();
                }
            }
            // Previous is visible only after a Next, so the option lists are already loaded here.
            if(v == prevButton)
            {
                    if (isNetworkConnected()) {
                        // Steps the window back one page, for example from 10/20 to 0/10.
                        startRow = startRow - 10;
                        endRow = endRow - 10;
                        // Stepping back means a later page exists, so Next is shown again.
                        if (nextButton.getVisibility() == View.INVISIBLE) {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        // At 0/10 the first page has been reached, so Previous hides itself.
                        if (startRow == 0 & endRow == 10) {
                            prevButton.setVisibility(View.INVISIBLE);
                        }
                        url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHProjectTimesheetList";
                        int deptPostion = deptSpinner.getSelectedItemPosition();
                        int prjPostion = prjSpinner.getSelectedItemPosition();
                        int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                        int ProjectId = projectOptions.get(prjPostion).getProjectId();
                        if (DeptId > 0) {
                            url = url + "?DeptId=" + DeptId;
                        }
                        if (ProjectId > 0) {
                            url = url + "&ProjectId=" + ProjectId;
                        }
                        if (startDateText.getText().toString() != "") {
                            url = url + "&StartDate=" + startDateText.getText().toString();
                        }
                        if (endDateText.getText().toString() != "") {
                            url = url + "&EndDate=" + endDateText.getText().toString();
                        }
                        url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                        showProgressDialog2();
                        UserDataRequester requester = new UserDataRequester(context);
                        requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                            @Override
                            public void onError(String message) {
                                hideProgressDialog2();
                            }

                            @Override
                            public void onArray(JSONArray jsonArray) {

                            }

                            @Override
                            public void onSuccess(String output) {
                                String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                                JSONArray projectArray;
                                JSONObject jsonobject;
                                JSONArray projectCount;
                                try {
                                    // A fresh list keeps rows from the page just left out of this
                                    // adapter.
                                    projectLogItems = new ArrayList<>();
                                    jsonobject = new JSONObject(json);
                                    projectArray = jsonobject.getJSONArray("tbl_DHProjectList");
                                    projectCount = jsonobject.getJSONArray("tbl_TotalCount");
                                    // Unlike the next handler, this path does not read the total;
                                    // Next visibility was already set before the request.
                                    if (projectArray.length() != 0) {
                                        for (int j = 0; j < projectArray.length(); j++) {
                                            projectLogItem = new Inventory();
                                            JSONObject childJSONObject = projectArray.getJSONObject(j);
                                            projectLogItem.setPersonName(childJSONObject.getString("ProjectManager"));
                                            projectLogItem.setProjectId(childJSONObject.getInt("ProjectId"));
                                            projectLogItem.setProjectName(childJSONObject.getString("ProjectName"));
                                            projectLogItem.setDuration(childJSONObject.getString("Duration"));
                                            projectLogItem.setRowNo(childJSONObject.getInt("R"));
                                            projectLogItems.add(projectLogItem);
                                        }
                                        final DeptHeadLogAdapter logAdapter = new DeptHeadLogAdapter(context, projectLogItems);
                                        recyclerView.setAdapter(logAdapter);

                                        // The row-tap handler is attached again because each page
                                        // gets a new adapter.
                                        logAdapter.setListener(new DeptHeadLogAdapter.OnLogClickListener() {
                                            @Override
                                            public void onLogClick(int clickedProjectId) {
                                                url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDHEmployeewiseProjectLogDuration";
                                                int deptPostion = deptSpinner.getSelectedItemPosition();
                                                int prjPostion = prjSpinner.getSelectedItemPosition();
                                                int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
                                                int ProjectId = projectOptions.get(prjPostion).getProjectId();
                                                if (DeptId > 0) {
                                                    url = url + "?DeptId=" + DeptId;
                                                }
                                                if (ProjectId > 0) {
                                                    url = url + "&ProjectId=" + ProjectId;
                                                }
                                                if (ProjectId == 0) {
                                                    url = url + "&ProjectId=" + clickedProjectId;
                                                }
                                                if (startDateText.getText().toString() != "") {
                                                    url = url + "&StartDate=" + startDateText.getText().toString();
                                                }
                                                if (endDateText.getText().toString() != "") {
                                                    url = url + "&EndDate=" + endDateText.getText().toString();
                                                }
                                                url = url + "&StartRow=" + startRow + "&EndRow=" + endRow;
                                                UserDataRequester requester = new UserDataRequester(context);
                                                requester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
                                                    @Override
                                                    public void onError(String message) {

                                                    }

                                                    @Override
                                                    public void onArray(JSONArray jsonArray) {

                                                    }

                                                    @Override
                                                    public void onSuccess(String output) {
                                                        String json = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                                                        showEmployeeProjects(json);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        // An empty earlier page resets the window to the first
                                        // page and hides Previous, while the list keeps its
                                        // current adapter.
                                        prevButton.setVisibility(View.INVISIBLE);
                                        startRow = 0;
                                        endRow = 10;
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                hideProgressDialog2();
                            }
                        });
                    }else
                    {
                        showNoInternetDialog();
                    }
            }
            if(v== downloadButton)
            {
                // Download uses the current filters without the page window, so it covers every
                // matching log.
                downloadTimesheetLogs();
            }
        }
    };
    /**
     * Fetches the department list as a JSON array, builds deptOptions with a placeholder at index
     * 0, and fills the department spinner. It then installs a selection listener that loads that
     * department's projects into the project spinner. Search and download depend on both lists
     * this chain produces.
     */
    private void loadDepartments(){
        url = "https://beta.test.example/Profile_API/api/EmpEngage/fetchDepartment";
        UserDataRequester dataRequester = new UserDataRequester(context);
        dataRequester.fetchArray(authKey, url, new UserDataRequester.ListResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onArray(JSONArray data) {
                JSONObject jsonDept;
                // The list is rebuilt on each response, with the "0" placeholder first, so spinner
                // position 0 always maps to no department.
                deptOptions = new ArrayList<>();
                deptOption = new Setting();
                deptOption.setKey("0");
                deptOption.setValue("---Select Department ---");
                deptOptions.add(deptOption);

                // An entry is added only after both fields parse, so a malformed entry is skipped
                // and the labels stay aligned with deptOptions.
                for (int i = 0; i < data.length(); i++) {
                    deptOption = new Setting();
                    try {
                        jsonDept = data.getJSONObject(i);
                        deptOption.setKey(jsonDept.getString("deptId"));
                        deptOption.setValue(jsonDept.getString("deptName"));
                        deptOptions.add(deptOption);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Spinner labels are copied in list order, which keeps position i matched to
                // deptOptions.get(i).
                String[] deptArray = new String[deptOptions.size()];
                for (int i = 0; i < deptOptions.size(); i++) {
                    deptArray[i] = deptOptions.get(i).getValue();
                }
                deptSpinner.setAdapter(new ProjectSpinnerAdapter(context, R.layout.project_spinner_item, deptArray, ""));

                // Android usually reports the initial position 0 once the spinner is laid out.
                // That loads a project list for DeptId 0, so projectOptions becomes non-null even
                // before a real choice.
                deptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The project spinner is usable only after a real department is chosen.
                        if (position == 0) {
                            prjSpinner.setEnabled(false);
                        } else {
                            prjSpinner.setEnabled(true);
                        }
                        // Every selection, the placeholder included, replaces the project list;
                        // the department key is parsed to an int before being appended.
                        url = "https://beta.test.example/Profile_API/api/EmpEngage/fetchDepartmentProjects?DeptId=" + Integer.parseInt(deptOptions.get(position).getKey());
                        UserDataRequester dataRequester = new UserDataRequester(context);
                        dataRequester.fetchArray(authKey, url, new UserDataRequester.ListResponseListener() {
                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onArray(JSONArray savedDownloadLogProjectsData) {
                                JSONObject jsonPrjDept;
                                // The project placeholder with id 0 makes position 0 mean no
                                // project filter in every query builder.
                                prjOption = new ProductRating();
                                prjOption.setProjectId(0);
                                prjOption.setProjectName("--Select Project Name--");
                                projectOptions = new ArrayList<>();
                                projectOptions.add(prjOption);
                                // Malformed project entries are logged and skipped, so only
                                // complete entries reach the spinner.
                                for (int i = 0; i < savedDownloadLogProjectsData.length(); i++) {
                                    try {
                                        jsonPrjDept = savedDownloadLogProjectsData.getJSONObject(i);
                                        prjOption = new ProductRating();
                                        prjOption.setProjectName(jsonPrjDept.getString("projectName"));
                                        prjOption.setProjectId(jsonPrjDept.getInt("projectId"));
                                        projectOptions.add(prjOption);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Labels follow projectOptions order, so position i maps to
                                // projectOptions.get(i).
                                String[] desArray = new String[projectOptions.size()];
                                for (int i = 0; i < projectOptions.size(); i++) {
                                    desArray[i] = projectOptions.get(i).getProjectName();
                                }
                                prjSpinner.setAdapter(new ProjectSpinnerAdapter(context, R.layout.project_spinner_item, desArray, ""));
                                // No action is needed on project selection, because every query
                                // reads prjSpinner's position when it is built.
                                prjSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }

                            @Override
                            public void onSuccess(String savedDownloadLogProjectsData) {

                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onSuccess(String projectsData) {

            }
        });
    }
    /**
     * Requests every timesheet log matching the current department, project and date filters, with
     * no page window. It parses the rows into ContactInfo objects and starts
     * DepartHeadDownloadService with them. A progress dialog covers the request.
     */
    private void downloadTimesheetLogs() {
        // Until the department and project lists have loaded, no department can be chosen.
        if (deptOptions == null || projectOptions == null) {
            showMessage("Please Select Department");
            return;
        }
        // Parameters are appended in the same order and under the same rules as the list query,
        // apart from the window.
        url = "https://beta.test.example/Profile_API/api/EmpEngage/GetDH_DowloadTimesheetLogs";
        int deptPostion = deptSpinner.getSelectedItemPosition();
        int prjPostion = prjSpinner.getSelectedItemPosition();
        int DeptId = Integer.parseInt(deptOptions.get(deptPostion).getKey());
        int ProjectId = projectOptions.get(prjPostion).getProjectId();
        // No position check is made here; the placeholder department gives DeptId 0, so no DeptId
        // parameter is added.
        if (DeptId > 0) {
            url = url + "?DeptId=" + DeptId;
        }
        if (ProjectId > 0) {
            url = url + "&ProjectId=" + ProjectId;
        }
        if (startDateText.getText().toString() != "") {
            url = url + "&StartDate=" + startDateText.getText().toString();
        }
        if (endDateText.getText().toString() != "") {
            url = url + "&EndDate=" + endDateText.getText().toString();
        }
        // Hidden in onError and after parsing in onSuccess, so the dialog never outlives the
        // request.
        showProgressDialog2();
        UserDataRequester logsRequester = new UserDataRequester(context);
        logsRequester.fetchString(authKey, url, new UserDataRequester.ListResponseListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
            }

            @Override
            public void onArray(JSONArray jsonArray) {

            }

            @Override
            public void onSuccess(String saveLogsData) {
                // Removes every backslash and then one surrounding quote pair. For example, the
                // text "{\"a\":1}" inside quotes becomes {"a":1}, ready for JSONObject.
                saveLogsData = saveLogsData.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                try {
                    downloadJson = new JSONObject(saveLogsData);
                    downloadRows = downloadJson.getJSONArray("tbl_DownloadLogs");
                    // Columns are stored in ContactInfo fields: Project Name as label, PM Name as
                    // extraNote, User Name as thumbUri, Log Date as phoneNumber, Hours as
                    // displayName, Minutes as status, Log Filled Date as photoUri, and Activity
                    // Description as email.
                    downloadLogs = new ArrayList<ContactInfo>();
                    for (int j = 0; j < downloadRows.length(); j++) {
                        downloadLog = new ContactInfo();
                        downloadRow = downloadRows.getJSONObject(j);
                        downloadLog.setLabel(downloadRow.getString("Project Name"));
                        downloadLog.setExtraNote(downloadRow.getString("PM Name"));
                        downloadLog.setThumbUri(downloadRow.getString("User Name"));
                        downloadLog.setPhoneNumber(downloadRow.getString("Log Date"));
                        downloadLog.setDisplayName(downloadRow.getString("Hours"));
                        downloadLog.setStatus(downloadRow.getString("Minutes"));
                        downloadLog.setPhotoUri(downloadRow.getString("Log Filled Date"));
                        downloadLog.setEmail(downloadRow.getString("Activity Description"));
                        downloadLogs.add(downloadLog);
                    }
                } catch (JSONException ex) {
                    // Parse errors are only logged, and the service below is still started with
                    // whatever list downloadLogs holds at that point.
                    ex.printStackTrace();
                }
                hideProgressDialog2();
                // Posting to the UI thread starts the service from the main thread, whichever
                // thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startDownloadService();
                    }
                });
            }
        });
    }
    /**
     * Passes downloadLogs to DepartHeadDownloadService under the key PM_DOWNLOG, so the service
     * must read the extra under that same key. A serializable extra also requires every
     * ContactInfo in the list to be serializable when the intent is marshalled.
     */
    private void startDownloadService() {
        Intent intent = new Intent(context, DepartHeadDownloadService.class);
        Bundle args = new Bundle();
        args.putSerializable("PM_DOWNLOG", downloadLogs);
        intent.putExtras(args);
        this.startService(intent);
    }
    /**
     * Shows a cancelable alert with the same text as title and body; its Ok button only dismisses
     * it.
     */
    public void showMessage(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(message);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Turns an employee-wise response into a dialog. It inflates the dialog layout, unescapes and
     * parses tbl_EmpwiseProject into projectLogItems, binds a DeptHeadEmpAdapter and shows an
     * alert. Replacing the shared field does not affect the page list, whose adapter was given the
     * earlier list object.
     */
    public void showEmployeeProjects(String output) {
        JSONObject jsonobject;
        JSONArray projectArray = null;
        LayoutInflater inflater = getLayoutInflater();
        View prjEmpView = inflater.inflate(R.layout.dept_head_prj_emp_layout, null, false);
        RecyclerView activityRview =  prjEmpView.findViewById(R.id.dialog_recycle);
        // The dialog's list needs its own vertical layout manager, or the RecyclerView would show
        // no rows.
        activityRview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The same unescaping as the callers, applied to text they have already unescaped.
        output = output.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
        try {
            jsonobject = new JSONObject(output);
            projectArray = jsonobject.getJSONArray("tbl_EmpwiseProject");
            projectLogItems = new ArrayList<>();
            // Each entry maps EmployeeName to the person name, next to the project id, project
            // name and duration.
            for(int k=0; k<projectArray.length(); k++)
            {
                projectLogItem = new Inventory();
                JSONObject childJSONObject=projectArray.getJSONObject(k);
                projectLogItem.setProjectId(childJSONObject.getInt("ProjectId"));
                projectLogItem.setProjectName(childJSONObject.getString("ProjectName"));
                projectLogItem.setPersonName(childJSONObject.getString("EmployeeName"));
                projectLogItem.setDuration(childJSONObject.getString("Duration"));
                projectLogItems.add(projectLogItem);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        DeptHeadEmpAdapter logAdapter = new DeptHeadEmpAdapter(context, projectLogItems);
        activityRview.setAdapter(logAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle((projectArray != null && projectArray.length()>0)?context.getString(R.string.AlertDialogHeading):"No data Found");
        builder.setTitle(context.getString(R.string.AlertDialogHeading));
        builder.setView(prjEmpView);
        // A non-cancelable dialog closes only through its Ok button, not by touching outside it or
        // pressing back.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Handles the start-date picker. It turns the picker's zero-based month into text, parses it
     * as MM/dd/yyyy and compares it with today taken at day precision. Only today or an earlier
     * day is written to startDateText, zero-padded; a future day shows a toast and leaves the
     * field unchanged.
     */
    private DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Both offsets parse to zero, so the only shift applied is the +1 that makes the month
            // one-based.
            int diffMonth = Integer.parseInt("0");
            int diffDay = Integer.parseInt("0");
            monthOfYear = monthOfYear + 1 + diffMonth;
            dayOfMonth = dayOfMonth + diffDay;
            Date strDate = new Date();
            Date strCurrentDate = new Date();
            // For example, picker month 2 and day 5 give "3/5/" plus the year; the MM/dd/yyyy
            // parser accepts the single digits.
            String strSEDate = (monthOfYear + "/" + dayOfMonth + "/" + year);
            SimpleDateFormat strFormatter = new SimpleDateFormat("MM/dd/yyyy");
            try {
                strDate = strFormatter.parse(strSEDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat defaultFormatter = new SimpleDateFormat("MM/dd/yyyy");
            Calendar calendar = Calendar.getInstance();
            // Formatting today and parsing it back drops the time of day, so picking today
            // compares equal instead of earlier.
            Date today = calendar.getTime();
            String todaystringdate = defaultFormatter.format(today);
            try {
                strCurrentDate = defaultFormatter.parse(todaystringdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only today or earlier dates are accepted
            SimpleDateFormat sdf;
            // Earlier days and today get the same pattern; only a later day is rejected.
            if (strDate.compareTo(strCurrentDate) < 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else if (strDate.compareTo(strCurrentDate) == 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                return;
            }
            // Reformatting pads the result, so the field reads 03/05 followed by the year rather
            // than 3/5.
            String strInitialDateDatePicker = sdf.format(strDate);
            startDateText.setText(strInitialDateDatePicker);
        }
    };
    /**
     * Handles the end-date picker. It validates the date the same way as the start-date listener
     * and writes an accepted day to endDateText; it also records the picked year in selYear.
     */
    private DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selYear = year;
            int diffMonth = Integer.parseInt("0");
            int diffDay = Integer.parseInt("0");
            // Picker months are zero-based, so adding one gives the calendar month used in the
            // text.
            monthOfYear = monthOfYear + 1 + diffMonth;
            dayOfMonth = dayOfMonth + diffDay;
            Date strDate = new Date();
            Date strCurrentDate = new Date();
            String strSEDate = (monthOfYear + "/" + dayOfMonth + "/" + year);
            SimpleDateFormat strFormatter = new SimpleDateFormat("MM/dd/yyyy");
            try {
                strDate = strFormatter.parse(strSEDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat defaultFormatter = new SimpleDateFormat("MM/dd/yyyy");
            Calendar calendar = Calendar.getInstance();
            String todaystringdate = defaultFormatter.format(calendar.getTime());
            try {
                // Truncating today to the day means choosing today is accepted as equal, not
                // rejected as later.
                strCurrentDate = defaultFormatter.parse(todaystringdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf;
            if (strDate.compareTo(strCurrentDate) < 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else if (strDate.compareTo(strCurrentDate) == 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                // A future end date is refused with a toast, and endDateText keeps its previous
                // value.
                Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                return;
            }
            String strInitialDateDatePicker = sdf.format(strDate);
            endDateText.setText(strInitialDateDatePicker);
        }
    };
    @Override
    public void onBackPressed() {
        // After the default back handling, finish() ends the activity explicitly.
        super.onBackPressed();
        this.finish();

    }
    /**
     * Sets up the screen: it reads the session user as the request key, seeds the default date
     * range, binds views and fonts, and attaches date pickers and button listeners. Departments
     * load only when a network connection is present.
     */
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_dept_head_report);
        context = this;
        // The session user's name is stored as authKey and sent with every request made from this
        // screen.
        AppSession session = AppSession.getInstance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        authKey = session.getUser().getUserName();
        // Today's fields seed the default range: the start date is the first of the current month
        // and the end date is today.
        Calendar c = Calendar.getInstance();
        selYear = c.get(Calendar.YEAR);
        selMonth = c.get(Calendar.MONTH);
        selDay = c.get(Calendar.DAY_OF_MONTH);
        deptNameText = findViewById(R.id.depthead_txt_dept_name);
        prjNameText = findViewById(R.id.depthead_txt_prj_name);
        selDateText = findViewById(R.id.log_txt_seldate);
        deptSpinner = findViewById(R.id.depthead_spinner_deptname);
        prjSpinner = findViewById(R.id.depthead_spinner_prjname);
        titleLayout = findViewById(R.id.recycle_title);
        titleLayout.setVisibility(View.INVISIBLE);
        AppCompatTextView licenceText = findViewById(R.id.logo_text);
        startDateText = findViewById(R.id.dept_head_txt_frmdate);
        endDateText = findViewById(R.id.dept_head_txt_todate);
        totalLogText = findViewById(R.id.total_log);

        TypefaceUtils.setFont(context, deptNameText, "fonts/Roboto-Black.ttf");
        TypefaceUtils.setFont(context, prjNameText, "fonts/Roboto-Black.ttf");
        TypefaceUtils.setFont(context, selDateText, "fonts/Roboto-Black.ttf");
        // The int addition runs before string concatenation, so selMonth 2 gives "3/1/" plus the
        // year. The text is not zero-padded until a date is picked.
        startDateText.setText(selMonth + 1 + ("/" + 1 + "" + "/" + selYear));
        endDateText.setText(selMonth + 1 + ("/" + selDay + "" + "/" + selYear));
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the M/d/yyyy or MM/dd/yyyy text into one-based month, day and year; the
                // text must hold three numeric parts, or parsing throws.
                String[] datestrings = startDateText.getText().toString().split("/");
                int month = Integer.parseInt(datestrings[0]);
                int day = Integer.parseInt(datestrings[1]);
                int year = Integer.parseInt(datestrings[2]);
                datePicker = new DatePickerDialog(context, startDateSetListener, year, month, day);
                // updateDate takes a zero-based month, hence month - 1, so the picker opens on the
                // date shown in the field.
                datePicker.updateDate(year, month - 1, day);
                // Capping the picker at the current time keeps future days from being picked, in
                // addition to the listener's own check.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
            }
        });
        endDateText.setOnClickListener(new View.OnClickListener() {
            // The end date is read once, when this listener is created
            String[] datestrings = endDateText.getText().toString().split("/");
            int month = Integer.parseInt(datestrings[0]);
            int day = Integer.parseInt(datestrings[1]);
            int year = Integer.parseInt(datestrings[2]);

            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(context, endDateSetListener, year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // The stored month is one-based, so one is subtracted for the picker's zero-based
                // month.
                dialog.updateDate(year, month - 1, day);
                dialog.show();
            }
        });
        recyclerView =  findViewById(R.id.depthed_recycleview);
        // A vertical linear layout manager is required before the page adapters set later can show
        // rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        searchButton = findViewById(R.id.dept_head_btn_search);
        nextButton = findViewById(R.id.dept_head_btn_next);
        prevButton = findViewById(R.id.dept_head_btn_prev);
        downloadButton = findViewById(R.id.btn_download);
        // All four buttons share one listener that tells them apart by view identity.
        nextButton.setOnClickListener(buttonClickListener);
        prevButton.setOnClickListener(buttonClickListener);
        searchButton.setOnClickListener(buttonClickListener);
        downloadButton.setOnClickListener(buttonClickListener);
        // Paging buttons stay hidden until a search response shows there is more than one page.
        nextButton.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);

        if (deptSpinner.getSelectedItemPosition() == 0) {
            prjSpinner.setEnabled(false);
        }
        // Without a connection no department list is requested, so the option lists stay null and
        // search and download stop at their null check.
        if (isNetworkConnected()) {
            loadDepartments();
        } else {
            showNoInternetDialog();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        int id = menu.getItemId();
        // The action bar's up arrow, enabled in onCreate, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menu);
    }
}
