/*
 * Shows a paged list of timesheet activity logs, filtered by project, employee name and a date
 * range, and can hand a full log download to a background service. onCreate wires the views and
 * date pickers, then fetchProjects loads the project spinner, and its success path runs
 * loadProjects, which triggers the first fetchLogs. Next, Previous and Search move a 10-row window
 * (startRow/endRow) and re-query the server, while loadedCount and totalCount decide whether Next
 * stays visible. Download runs the same filters without paging, parses the rows into
 * TimesheetEntry objects and passes them to BackgroundSoundService. Every request reads its
 * filters straight from the spinner, the name field and the two date labels, so what is on screen
 * is always what is sent.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import adapter.LogAdapter;
import adapter.ProjectSpinnerAdapter;
import adapter.TimesheetEntry;

import app.AppSession;
import app.BaseActivity;

import model2.NamePair;
import model2.ProfileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import network2.UserDataRequester;
import network2.UserProjectsFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.BackgroundSoundService;

import utils.TypefaceUtils;

/**
 * Paging state lives in startRow, endRow and loadedCount, and the listeners built in the
 * constructor and in onCreate all read and change these same fields.
 */
public class LogActivity extends BaseActivity implements View.OnFocusChangeListener
{

    /**
     * Rebuilt from its base address by each request path before use, so a value left by an earlier
     * request never leaks into the next one.
     */
    String requestUrl;
    ProfileInfo logItem;
    /**
     * Total number of matching logs as a string, taken from the last fetchLogs response;
     * Integer.valueOf turns it into a number when Next's visibility is decided.
     */
    public String totalCount;

    public String userName;
    Context context;

    Spinner projectSpinner;
    AppCompatButton nextButton, prevButton, searchButton, downloadButton;
    AppCompatTextView empNameText, projectNameText, selectedDateText, fromDateText, toDateText, totalLogText;
    EditText empNameEdit;
    /**
     * Passed to ProjectSpinnerAdapter as its default label; the placeholder entry that
     * loadProjects adds has its own, separate text.
     */
    public String defaultProjectName = "Select Project Name";
    RecyclerView reportRecycler;
    public String projectName, projectId;
    public String selectedProjectId;
    LogAdapter logAdapter;
    /**
     * startRow and endRow always move together by 10, so they describe one page window; Search
     * resets them to 0 and 10.
     */
    public int startRow = 0;
    public int endRow = 10;
    /**
     * Holds the page currently displayed; Previous subtracts its size from loadedCount before
     * replacing it.
     */
    ArrayList<ProfileInfo> logList;
    /**
     * Index-aligned with the spinner entries, so a spinner position can be used directly as an
     * index into this list.
     */
    ArrayList<NamePair> projectList = new ArrayList<NamePair>();
    NamePair projectItem;
    TimesheetEntry pmLogItem;
    ArrayList<TimesheetEntry> pmLogList;

    View.OnClickListener clickListener;
    private DatePickerDialog.OnDateSetListener fromDateListener;
    private DatePickerDialog.OnDateSetListener toDateListener;

    /**
     * fromDay starts at 1 so the From date defaults to the first day of the current month; the
     * other fields are filled in onCreate.
     */
    int todayYear, todayMonth, todayDay, currentYear, currentMonth, fromDay = 1;

    /**
     * The listeners are created here but reference views that are only assigned in onCreate; they
     * are safe to run only because onCreate attaches them after findViewById has filled those
     * fields.
     */
    public LogActivity()
    {
        Handler handler = new Handler();
        clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v == nextButton)
                {
                    // Moves the window forward one page, for example from 0–10 to 10–20.
                    startRow = startRow + 10;
                    endRow = endRow + 10;
                    // Shown before the request is made, and also when there is no network, since
                    // the window has already moved.
                    if(prevButton.getVisibility() == View.INVISIBLE)
                    {
                        prevButton.setVisibility(View.VISIBLE);
                    }

                    if (isNetworkConnected())
                    {
                        fetchLogs();
                    } else
                    {
                        showNoInternetDialog();
                    }
                }
                if (v == searchButton)
                {
                    // A new search starts from the first page and clears the running count, so
                    // loadedCount only counts rows returned for the current filters.
                    startRow = 0;
                    endRow = 10;
                    loadedCount = 0;
                    // getCurrentFocus can return null when no view has focus; the empty catch lets
                    // the search go ahead without hiding the keyboard.
                    try
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e)
                    {

                    }
                    if (isNetworkConnected())
                    {
                        if(startRow == 0)
                        {
                            prevButton.setVisibility(View.INVISIBLE);
                        }
                        // endRow was just reset to 10, so this takes the else branch and Next is
                        // shown; fetchLogs then hides it again once loadedCount reaches
                        // totalCount.
                        if((startRow == 0) & (endRow > 10) )
                        {
                            nextButton.setVisibility(View.INVISIBLE);
                        } else
                        {
                            nextButton.setVisibility(View.VISIBLE);
                        }
                        fetchLogs();
                    }
                    else
                    {
                        showNoInternetDialog();
                    }
                }
                if (v == prevButton)
                {
                    if (isNetworkConnected())
                    {
                        // Moves the window back one page, for example from 20–30 to 10–20.
                        startRow = startRow - 10;
                        endRow = endRow - 10;
                        // logList holds the page on screen. The page fetched below replaces it.
                        loadedCount = loadedCount - logList.size();
                        // Builds the same query as fetchLogs.
                        requestUrl = "https://profile-api.example/Profile_API/api/EmpEngage/GetTimesheetactivityLogs";
                        int spinner_pos = projectSpinner.getSelectedItemPosition();
                        // The spinner position indexes projectList directly. This works because
                        // loadProjects puts its placeholder at index 0, in the same order as the
                        // spinner entries. Before the projects have loaded there is no selection
                        // (-1), which sends the placeholder's id 0.
                        int projectId = spinner_pos < 0 ? 0 : Integer.parseInt(projectList.get(spinner_pos).getFirst());
                        // ProjectId is the first parameter and opens the query with "?", so every
                        // later parameter is appended with "&".
                        if (projectId >= 0)
                        {
                            requestUrl = requestUrl + "?ProjectId=" + projectId;
                        }
                        if (empNameEdit.getText().toString() != "")
                        {
                            // The name is trimmed, lowercased and stripped of all whitespace, so "
                            // Ab Cd " is sent as "abcd".
                            requestUrl = requestUrl + "&EmployeeName=" + empNameEdit.getText().toString().trim().toLowerCase().replaceAll("\\s+","");
                        }
                        if (fromDateText.getText().toString() != "")
                        {
                            requestUrl = requestUrl + "&StartDate=" + fromDateText.getText().toString();
                        }
                        if (toDateText.getText().toString() != "")
                        {
                            requestUrl = requestUrl + "&EndDate=" + toDateText.getText().toString();
                        }
                        // Unlike Download, the log list query always carries the row window.
                        requestUrl = requestUrl + "&StartRow=" + startRow + "&EndRow=" + endRow;
                        showProgressDialog2();
                        UserDataRequester logReportRequester = new UserDataRequester(context);
                        logReportRequester.fetchString(userName, requestUrl, new UserDataRequester.ListResponseListener()
                        {
                            @Override
                            public void onSuccess(String response)
                            {
                                Log.i("Output", "333" + response);
                                // Same unwrapping as in fetchLogs: every backslash is removed,
                                // then one leading and one trailing double quote are stripped
                                // before parsing.
                                String str = response.replaceAll("\\\\", "");
                                str = str.replaceAll("^\"|\"$", "");

                                JSONObject jsonObject = null;
                                try
                                {
                                    jsonObject = new JSONObject(str);
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    hideProgressDialog2();
                                    return;
                                }

                                try
                                {
                                    JSONArray jsonArray = jsonObject.getJSONArray("tbl_TimesheetactivityLogs");
                                    Log.i("Array_data", "444" + jsonArray.length());
                                    JSONArray reCountArray = jsonObject.getJSONArray("tbl_TotalLogCount");

                                    // Count is read here but not stored, so totalCount keeps the
                                    // value from the last fetchLogs call, and the Next check below
                                    // relies on that value.
                                    for (int j = 0; j < reCountArray.length(); j++)
                                    {
                                        JSONObject myObj = reCountArray.getJSONObject(j);
                                        String countVal = myObj.getString("Count");
                                    }

                                    // Back on the first window, there is nothing earlier to go to,
                                    // so Previous is hidden.
                                    if(startRow == 0 && endRow == 10)
                                    {
                                        prevButton.setVisibility(View.INVISIBLE);
                                    }

                                    // An empty page leaves logList and the adapter as they were,
                                    // so the previous rows stay on screen.
                                    if (jsonArray.length() != 0)
                                    {

                                        ArrayList<ProfileInfo> pageList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            logItem = new ProfileInfo();
                                            JSONObject actObj = jsonArray.getJSONObject(i);

                                            logItem.setActivity(actObj.getString("activity"));
                                            logItem.setActivityDate(actObj.getString("activityDate"));
                                            logItem.setFullName(actObj.getString("fullName"));
                                            logItem.setDuration(actObj.getString("Duration"));
                                            logItem.setProject(actObj.getString("project"));
                                            logItem.setRemarks(actObj.getString("remarks"));
                                            logItem.setIsAccepted(actObj.getString("isAccepted"));
                                            logItem.setApprovalStatus(actObj.getString("Approval Status"));
                                            pageList.add(logItem);

                                        }

                                        logAdapter = new LogAdapter(context, pageList);
                                        reportRecycler.setAdapter(logAdapter);
                                        logList = pageList;

                                    }
                                    // Example: with totalCount 25, going back from the last page
                                    // (loadedCount 25, five rows shown) leaves loadedCount at 20,
                                    // which is not 25, so Next is shown again.
                                    if (loadedCount == Integer.valueOf(totalCount))
                                    {
                                        nextButton.setVisibility(View.INVISIBLE);
                                    } else
                                    {
                                        nextButton.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                hideProgressDialog2();
                            }

                            @Override
                            public void onArray(JSONArray response)
                            {

                            }

                            @Override
                            public void onError(String errorMessage)
                            {
                                hideProgressDialog2();
                            }
                        });
                    } else
                    {
                        showNoInternetDialog();
                    }
                }
                // Download sends the same filters as the list but no StartRow/EndRow, so the
                // server is asked for every matching row at once.
                if (v == downloadButton)
                {
                    requestUrl = "https://profile-api.example/Profile_API/api/EmpEngage/DownloadPMTimesheetLogs";
                    int spinner_pos = projectSpinner.getSelectedItemPosition();
                    // A position of -1, meaning no projects are loaded yet, sends project id 0,
                    // the same id as the placeholder.
                    int projectId = spinner_pos < 0 ? 0 : Integer.parseInt(projectList.get(spinner_pos).getFirst());
                    if (projectId >= 0)
                    {
                        requestUrl = requestUrl + "?ProjectId=" + projectId;
                    }
                    // The extra length check leaves EmployeeName off the query when the field is
                    // empty.
                    if (empNameEdit.getText().toString() != "" && empNameEdit.getText().length() > 0)
                    {
                        requestUrl = requestUrl + "&EmployeeName=" + empNameEdit.getText().toString().trim().toLowerCase().replaceAll("\\s+","");
                    }
                    if (fromDateText.getText().toString() != "")
                    {
                        requestUrl = requestUrl + "&StartDate=" + fromDateText.getText().toString();
                    }
                    if (toDateText.getText().toString() != "")
                    {
                        requestUrl = requestUrl + "&EndDate=" + toDateText.getText().toString();
                    }
                    showProgressDialog2();
                    UserDataRequester logReportRequester = new UserDataRequester(context);
                    logReportRequester.fetchString(userName, requestUrl, new UserDataRequester.ListResponseListener()
                    {
                        @Override
                        public void onSuccess(String response)
                        {
                            String str = response.replaceAll("\\\\", "");
                            str = str.replaceAll("^\"|\"$", "");
                            // Counts successful download responses; it is never reset in this
                            // activity.
                            requestCount = requestCount + 1;

                            try
                            {
                                // The parsed response and its rows are kept in fields, and
                                // pmLogList is rebuilt on each download.
                                pmResponse = new JSONObject(str);
                                pmLogsArray = pmResponse.getJSONArray("tbl_PMTimesheetLogs");
                                pmLogList = new ArrayList<>();
                                for (int i = 0; i < pmLogsArray.length(); i++)
                                {
                                    pmLogItem = new TimesheetEntry();
                                    JSONObject actObj = pmLogsArray.getJSONObject(i);
                                    // Keys map to setters by position: Project goes to taskId,
                                    // UserName to date, Activity Date to taskDetail, Created Date
                                    // to employeeName, Activity to duration, Hours to projectName
                                    // and Minutes to status. Any code reading these entries must
                                    // use the same pairing.
                                    pmLogItem.setTaskId(actObj.getString("Project"));
                                    pmLogItem.setDate(actObj.getString("UserName"));
                                    pmLogItem.setTaskDetail(actObj.getString("Activity Date"));
                                    pmLogItem.setEmployeeName(actObj.getString("Created Date"));
                                    pmLogItem.setDuration(actObj.getString("Activity"));
                                    pmLogItem.setProjectName(actObj.getString("Hours"));
                                    pmLogItem.setStatus(actObj.getString("Minutes"));
                                    pmLogList.add(pmLogItem);

                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            hideProgressDialog2();
                            // Posting to the UI thread makes the service start on the main thread,
                            // whichever thread delivers this callback.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    startDownloadService();
                                }
                            });
                        }

                        @Override
                        public void onArray(JSONArray response)
                        {

                        }

                        @Override
                        public void onError(String errorMessage)
                        {
                            hideProgressDialog2();
                        }
                    });
                }
            }
        };
        // Accepts a picked From date only if it is not after today. It then writes it to
        // fromDateText in zero-padded MM/dd/yyyy form, which fetchLogs sends as StartDate.
        fromDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                int spanningYear = year;
                // Adding the parsed "0" leaves the value unchanged.
                monthOfYear = monthOfYear + Integer.parseInt("0");
                // DatePicker months count from 0, so 1 is added before the month goes into text;
                // index 2 becomes 3.
                monthOfYear = monthOfYear + 1;
                dayOfMonth = dayOfMonth + Integer.parseInt("0");
                String chosenDate;
                Date pickedDate = new Date();
                Date today = new Date();

                // The string is not zero-padded, for example "3/7/" followed by the year; the
                // MM/dd/yyyy parser still reads the single digits.
                String dateStr = monthOfYear + "/" + dayOfMonth + "/" + spanningYear;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                try
                {
                    pickedDate = sdf.parse(dateStr);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // get today date
                sdf = new SimpleDateFormat("MM/dd/yyyy");
                // Formatting today and parsing it back gives midnight today, so the comparison
                // below ignores the time of day and accepts today itself.
                String currentDate = sdf.format(Calendar.getInstance().getTime());
                try
                {
                    today = sdf.parse(currentDate);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // Now we have to compare two date
                if (pickedDate.compareTo(today) < 0)
                {
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                    // Re-formatting pads the month and day, so a pick of month 3, day 7 is shown
                    // as "03/07/" followed by the four-digit year.
                    chosenDate = sdf.format(pickedDate);
                } else if (pickedDate.compareTo(today) == 0)
                {
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                    chosenDate = sdf.format(pickedDate);
                } else
                {
                    // A future date shows a toast and returns, leaving the label unchanged.
                    Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                    return;
                }


                fromDateText.setText(chosenDate);
            }
        };

        // Same checks and output as fromDateListener, applied to the To date that fetchLogs sends
        // as EndDate.
        toDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                int spanningYear = year;
                monthOfYear = monthOfYear + 1;
                String chosenDate;
                Date pickedDate = new Date();
                Date today = new Date();
                String dateStr = monthOfYear + "/" + dayOfMonth + "/" + spanningYear;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                try
                {
                    pickedDate = sdf.parse(dateStr);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                sdf = new SimpleDateFormat("MM/dd/yyyy");
                // Only the date part of this moment survives the format and parse that follow.
                final Date date = Calendar.getInstance().getTime();

                String currentDate = sdf.format(date);
                try
                {
                    today = sdf.parse(currentDate);
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }

                if (pickedDate.compareTo(today) < 0)
                {
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                    chosenDate = sdf.format(pickedDate);
                } else if (pickedDate.compareTo(today) == 0)
                {
                    sdf = new SimpleDateFormat("MM/dd/yyyy");
                    chosenDate = sdf.format(pickedDate);
                } else
                {
                    // A rejected To date leaves the previous To date in place.
                    Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                    return;
                }

                toDateText.setText(chosenDate);

            }
        };
    }

    /**
     * Fills projectList and the spinner from the server's project array, installs the selection
     * listener and then loads the first page of logs. The placeholder must be at index 0 so that
     * spinner positions and projectList indexes stay aligned.
     */
    private void loadProjects(JSONArray projectNames)
    {
        projectItem = new NamePair();
        // Id "0" is what the request paths send when nothing real is selected.
        projectItem.setFirst("0");
        projectItem.setSecond("---Select Project Name---");
        projectList.add(0, projectItem);

        for (int i = 0; i < projectNames.length(); i++)
        {
            // A malformed entry is logged and skipped, and the loop goes on to the next one; the
            // spinner and projectList skip it together, so their indexes still match.
            try
            {
                JSONObject jsonObject = projectNames.getJSONObject(i);
                projectName = jsonObject.getString("projectName");
                projectId = jsonObject.getString("projectId");
                projectItem = new NamePair();

                projectItem.setSecond(projectName);
                projectItem.setFirst(projectId);

                projectList.add(projectItem);

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Builds the display names in projectList order; this shared order is what lets the
        // request paths index projectList by spinner position.
        String[] spinnerArray = new String[projectList.size()];
        for (int i = 0; i < projectList.size(); i++)
        {
            spinnerArray[i] = projectList.get(i).getSecond();
        }
        projectSpinner.setAdapter(new ProjectSpinnerAdapter(context, R.layout.project_spinner_item, spinnerArray, defaultProjectName));

        projectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Stores the id of the chosen project; the request paths read the spinner position
                // themselves instead of this field.
                int spinner_pos = projectSpinner.getSelectedItemPosition();
                selectedProjectId = projectList.get(spinner_pos).getFirst();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }


        });

        // The first log load happens here, after the spinner has an adapter, because fetchLogs
        // reads the spinner position.
        fetchLogs();
    }

    /**
     * Passes the parsed download rows to BackgroundSoundService as a serializable extra under the
     * key "PM_DOWNLOG"; pmLogList is whatever the last download response produced.
     */
    private void startDownloadService()
    {
        Intent intentService = new Intent(context, BackgroundSoundService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PM_DOWNLOG", pmLogList);
        intentService.putExtras(bundle);
        startService(intentService);
    }

    /**
     * Requests the user's projects; on success loadProjects fills the spinner and starts the first
     * log fetch. On error the failure is only logged, so no logs load until Search is pressed.
     */
    private void fetchProjects()
    {
        UserProjectsFetcher userProjectsFetcher = new UserProjectsFetcher(context);

        userProjectsFetcher.fetchUserProjects(userName, new UserProjectsFetcher.ProjectsListener()
        {

            @Override
            public void onSuccess(JSONArray projectNames)
            {

                Log.w("Project Names", "222" + projectNames);
                loadProjects(projectNames);

            }

            @Override
            public void onError(String errorMessage)
            {
                Log.w("Error", "222" + errorMessage);


            }
        });

    }

    private int requestCount = 0;
    JSONObject pmResponse = null;
    public JSONArray pmLogsArray = null;

    /**
     * Running total of rows through the page on screen: fetchLogs adds each non-empty page,
     * Previous subtracts the page it leaves, and Search resets it to 0.
     */
    int loadedCount = 0;

    /**
     * Builds the filtered, paged query, fetches one page, replaces the list with it and updates
     * totalCount, loadedCount and the visibility of the Next, Previous and Download buttons.
     */
    private void fetchLogs()
    {
        requestUrl = "https://profile-api.example/Profile_API/api/EmpEngage/GetTimesheetactivityLogs";
        int projectId;
        int spinner_pos = projectSpinner.getSelectedItemPosition();
        // Before the projects have loaded the spinner has no selection (-1), and id 0 is sent
        // instead.
        projectId = spinner_pos < 0 ? 0 : Integer.parseInt(projectList.get(spinner_pos).getFirst());
        if (projectId >= 0)
        {
            requestUrl = requestUrl + "?ProjectId=" + projectId;
        }
        if (empNameEdit.getText().toString() != "")
        {
            requestUrl = requestUrl + "&EmployeeName=" + empNameEdit.getText().toString().trim().toLowerCase().replaceAll("\\s+","");
        }
        if (fromDateText.getText().toString() != "")
        {
            requestUrl = requestUrl + "&StartDate=" + fromDateText.getText().toString();
        }
        if (toDateText.getText().toString() != "")
        {
            requestUrl = requestUrl + "&EndDate=" + toDateText.getText().toString();
        }
        // EndRow is startRow plus 10; the two move only together.
        requestUrl = requestUrl + "&StartRow=" + startRow + "&EndRow=" + endRow;
        showProgressDialog2();
        UserDataRequester logReportRequester = new UserDataRequester(context);
        logReportRequester.fetchString(userName, requestUrl, new UserDataRequester.ListResponseListener()
        {
            @Override
            public void onSuccess(String response)
            {
                Log.i("Output", "333" + response);
                // the response arrives as an escaped, quoted JSON string
                String str = response.replaceAll("\\\\", "");
                str = str.replaceAll("^\"|\"$", "");

                JSONObject jsonObject = null;

                try
                {
                    jsonObject = new JSONObject(str);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    hideProgressDialog2();
                    return;
                }

                try
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("tbl_TimesheetactivityLogs");
                    JSONArray reCountArray = jsonObject.getJSONArray("tbl_TotalLogCount");

                    // A full page of 10 rows shows Next here, but the loadedCount check below
                    // always makes the final decision.
                    if(jsonArray.length() >= 10)
                    {
                        nextButton.setVisibility(View.VISIBLE);
                    }

                    // If the count array holds several objects, the last Count wins; if it is
                    // empty, totalCount keeps its earlier value.
                    for (int j = 0; j < reCountArray.length(); j++)
                    {
                        JSONObject myObj = reCountArray.getJSONObject(j);
                        totalCount = myObj.getString("Count");
                    }
                    // Shows the total reported by the server, not the number of rows on this page.
                    totalLogText.setText("Total Log-" + totalCount);

                    // A fresh list each time, so logList only ever holds the current page.
                    logList = new ArrayList<>();
                    if (jsonArray.length() != 0)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            logItem = new ProfileInfo();
                            JSONObject actObj = jsonArray.getJSONObject(i);

                            logItem.setActivity(actObj.getString("activity"));
                            logItem.setActivityDate(actObj.getString("activityDate"));
                            logItem.setFullName(actObj.getString("fullName"));
                            logItem.setDuration(actObj.getString("Duration"));
                            logItem.setProject(actObj.getString("project"));
                            logItem.setRemarks(actObj.getString("remarks"));
                            logItem.setIsAccepted(actObj.getString("isAccepted"));
                            logItem.setApprovalStatus(actObj.getString("Approval Status"));
                            logList.add(logItem);

                        }

                        // Example: with totalCount 25, the pages return 10, 10 and 5 rows, so
                        // loadedCount goes 10, 20, 25.
                        loadedCount = loadedCount + logList.size();

                        logAdapter = new LogAdapter(context, logList);
                        reportRecycler.setAdapter(logAdapter);
                        // Download is offered only when the current filters return rows.
                        downloadButton.setVisibility(View.VISIBLE);

                    } else
                    {
                        // An empty list adapter clears the rows still on screen before the message
                        // is shown.
                        logAdapter = new LogAdapter(context, logList);
                        reportRecycler.setAdapter(logAdapter);
                        nextButton.setVisibility(View.INVISIBLE);
                        showMessage("No Record Found");
                        totalLogText.setText("Total Log -0");
                        downloadButton.setVisibility(View.INVISIBLE);
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                    // Reaching the server total hides Next. With totalCount 25 and loadedCount 25
                    // it is hidden; with 20 it is shown. An empty result with a count of 0 also
                    // lands here and hides it.
                    if (loadedCount == Integer.valueOf(totalCount))
                    {
                        nextButton.setVisibility(View.INVISIBLE);
                    } else
                    {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                hideProgressDialog2();
            }

            @Override
            public void onArray(JSONArray response)
            {

            }

            @Override
            public void onError(String errorMessage)
            {
                hideProgressDialog2();

            }
        });
    }

    /**
     * Shows a modal alert titled "Log Report"; setCancelable(false) means it can only be closed
     * with the Done button.
     */
    public void showMessage(String errorMsg)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LogActivity.this);
        alertDialogBuilder.setTitle("Log Report");
        alertDialogBuilder.setMessage(errorMsg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialogObj = alertDialogBuilder.create();
        alertDialogObj.show();


    }

    /**
     * Runs the base class's back handling and then calls finish, so the activity is always closed.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LogActivity.this.finish();
    }

    /**
     * Wires the views, date defaults and pickers, then starts loading projects if a network is
     * available. The view lookups must come before fetchProjects, because loadProjects and
     * fetchLogs use the spinner, recycler and text fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        context = LogActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The signed-in user's name comes from the app session and is sent with every request made
        // here.
        userName = AppSession.getInstance().getUser().getUserName();
        Log.i("UserName", "2222" + userName);

        // Hide the soft keyboard initially when this activity is loaded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        projectNameText = (AppCompatTextView) findViewById(R.id.log_txt_prj_name);
        empNameText = (AppCompatTextView) findViewById(R.id.log_txt_emp_name);
        selectedDateText = (AppCompatTextView) findViewById(R.id.log_txt_seldate);
        fromDateText = (AppCompatTextView) findViewById(R.id.log_txt_frmdate);
        toDateText = (AppCompatTextView) findViewById(R.id.log_txt_todate);
        totalLogText = (AppCompatTextView) findViewById(R.id.total_log);
        empNameEdit = (EditText) findViewById(R.id.log_edt_emp_name);
        empNameEdit.setOnFocusChangeListener(this);

        nextButton = (AppCompatButton) findViewById(R.id.btn_next);
        prevButton = (AppCompatButton) findViewById(R.id.btn_prev);
        searchButton = (AppCompatButton) findViewById(R.id.btn_search);
        downloadButton = (AppCompatButton) findViewById(R.id.btn_download);

        LinearLayout linear_recycle = (LinearLayout) findViewById(R.id.linear_recycle);

        // Both paging buttons start hidden; fetchLogs decides whether Next is shown once the first
        // page arrives.
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);

        // get current date
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);


        Calendar fromCalendar = Calendar.getInstance();
        currentYear = fromCalendar.get(Calendar.YEAR);
        currentMonth = fromCalendar.get(Calendar.MONTH);
        fromCalendar.get(Calendar.DAY_OF_MONTH);

        // Defaults the range to the first of this month through today, written as unpadded
        // M/d/yyyy; picker choices later replace these with padded MM/dd/yyyy.
        fromDateText.setText(((currentMonth + 1) + "/" + fromDay + "/" + currentYear));
        toDateText.setText(((todayMonth + 1) + "/" + todayDay + "/" + todayYear));

        fromDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(LogActivity.this);
                int year;
                int month;
                int day;
                // Reads back the label's month/day/year text to open the picker on the date
                // already shown; both the padded and the unpadded forms parse.
                String[] date = fromDateText.getText().toString().split("/");
                month = Integer.parseInt(date[0]);
                day = Integer.parseInt(date[1]);
                year = Integer.parseInt(date[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog
                        (context, fromDateListener, year, month, day);
                // The constructor was given the 1-based month; updateDate corrects it to
                // DatePicker's 0-based month.
                datePickerDialog.updateDate(year, month - 1, day);
                datePickerDialog.show();
                // Limits the picker to today, on top of the check in fromDateListener; here it is
                // applied after show().
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        });

        toDateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(LogActivity.this);
                int year;
                int month;
                int day;
                String[] date = toDateText.getText().toString().split("/");
                month = Integer.parseInt(date[0]);
                day = Integer.parseInt(date[1]);
                year = Integer.parseInt(date[2]);
                DatePickerDialog datePickerDialog = new DatePickerDialog
                        (context, toDateListener, year, month, day);
                datePickerDialog.updateDate(year, month - 1, day);
                // Here the maximum is set before show(), and toDateListener still rejects future
                // dates on its own.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                datePickerDialog.show();

            }
        });

        // apply the Roboto-Black font to the labels
        TypefaceUtils.setFont(context, projectNameText, "fonts/Roboto-Black.ttf");
        TypefaceUtils.setFont(context, empNameText, "fonts/Roboto-Black.ttf");
        TypefaceUtils.setFont(context, selectedDateText, "fonts/Roboto-Black.ttf");

        // The vertical layout manager is set once here; each fetch only swaps in a new adapter.
        reportRecycler = (RecyclerView) findViewById(R.id.log_report_recycle);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        reportRecycler.setLayoutManager(linearLayoutManager);

        projectSpinner = (Spinner) findViewById(R.id.log_spinner);

        // Check whether the Internet is connected before fetching the projects.
        if (isNetworkConnected())
        {
            // Without a network on start, projects and logs are not loaded; Search can still
            // query, with project id 0.
            fetchProjects();
        } else
        {
            showNoInternetDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Focus changes on the name field currently trigger no action.
        switch (v.getId())
        {
            case R.id.log_edt_emp_name:
                break;

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The action bar's up arrow goes through onBackPressed, so it closes the activity the same
        // way as Back.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * onPause and onResume only call their base versions.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

}
