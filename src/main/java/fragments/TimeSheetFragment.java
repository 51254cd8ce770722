/*
 * Lets the user log time against projects for one chosen date. A header entry (date, project,
 * hours, minutes, comments) comes first, and any number of inflated rows can be added below it in
 * childContainer. Projects are fetched with Volley when the view is created; they fill the
 * autocomplete adapter that rows share, and findProjectId maps a typed name back to its id.
 * Submitting validates the header and every row, builds logEntries with the header entry at index
 * 0 and the rows after it in view order, checks the 16-hour total and sends every entry in one GET
 * query. A success reply clears the form and opens the timesheet list, while a Volley error from
 * either request shows the session-expired dialog that leads to login.
 */
package fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppController;
import app.AppSession;

import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.TimeSheetActivity;

import com.android.volley.VolleyError;

import model2.IndexedLabel;
import model2.LogEntry;

import prefs.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Is the click listener for the header add button, the toolbar view icon, the date field and the
 * submit button; onClick tells them apart by view id.
 */
public class TimeSheetFragment extends BackHandlerFragment implements View.OnClickListener{

    /**
     * Is set from the activity's layout-inflater service in onCreateView, not from the inflater
     * passed to it, and addRow uses it to inflate each extra row.
     */
    LayoutInflater inflater;
    /**
     * Is the header's add button: it is hidden once the first row is added and shown again when
     * the rows are cleared or the only row is removed.
     */
    FloatingActionButton fabAdd;
    /**
     * Holds one inflated row per extra entry; its child order is the order of the entries that
     * follow the header entry in logEntries.
     */
    LinearLayout childContainer;
    Toolbar toolbar;
    private ImageView viewImage;
    TextView dateView;
    AutoCompleteTextView projectText;
    EditText hoursEdit;
    EditText minutesEdit;
    EditText commentsEdit;
    /**
     * Stays null until fetchProjects gets a non-empty list; bindRow attaches whatever adapter is
     * current when a row is created, so a row keeps that adapter.
     */
    ArrayAdapter<String> projectAdapter;
    /**
     * Runs parallel to projects: the same names in the same server order, used only as the
     * adapter's data.
     */
    List<String> projectNames;

    /**
     * Holds the project name and id pairs from the last successful fetch; findProjectId scans it
     * in order.
     */
    List<IndexedLabel> projects;

    /**
     * Is captured in onAttach and needed by onCreateView for the toolbar lookup and by
     * handleBackPress for the fragment manager.
     */
    private android.support.v4.app.FragmentActivity activity;

    /**
     * Is the tag given to the next inflated row; it only increases, so tags of removed rows are
     * never reused.
     */
    int rowCounter;
    /**
     * Is the year-month-day form of the picked date with unpadded month and day, sent as
     * activityDate; dateView shows the day/month/year form instead. Example: day 5 of month index
     * 2 stores "5/3/" plus the year in dateView and the year plus "-3-5" here.
     */
    String selectedDate;
    /**
     * Is rebuilt on every submit, with the header entry always at index 0 and one entry per valid
     * row after it.
     */
    List<LogEntry> logEntries;
    RelativeLayout networkErrorLayout;
    boolean hasRows;
    Button submitButton;

    /**
     * Starts row tags at 1, the value the first added row receives.
     */
    public TimeSheetFragment() {
        Calendar calendar = Calendar.getInstance();

        rowCounter = 1;

    }


    /**
     * Stores the two strings under the keys "param1" and "param2"; onCreate reads them back from
     * the arguments.
     */
    public static TimeSheetFragment newInstance(String param1, String param2) {
        TimeSheetFragment fragment = new TimeSheetFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sums hours and minutes over all entries, folds whole hours out of the minute total, and
     * reports whether the result is over 16. Example: 8h40 plus 7h30 gives hours 15 and minutes
     * 70, less 1, total 16, so the result is false; 9h plus 8h gives 17 and true.
     */
    private boolean exceedsWorkLimit(List<LogEntry> logEntries){

        int hours = 0;
        int minutes = 0;
        int less = 0;
        for(LogEntry data: logEntries){
            hours = hours + data.getHours();
            minutes = minutes + data.getMinutes();
        }

        // only whole hours from the summed minutes count towards the limit
        if(minutes >= 60){
           less = minutes / 60;
        }

        if(less  > 0)
        {
            hours = hours + less;
        }

        // The test is strict, so a total of exactly 16 whole hours is allowed.
        if(hours > 16){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Wires a freshly inflated row: it attaches the shared project adapter, a remove icon that
     * keeps the add buttons and logEntries in step, and an add button that validates this row's
     * own fields before appending another row.
     */
    private void bindRow(final View row) {
        try{
            final AutoCompleteTextView projectView=row.findViewById(R.id.txtChildAutoText);
            projectView.setAdapter(projectAdapter);
            ImageView removeButton = row.findViewById(R.id.imgDelete);
            // These locals hide the header fields of the same names, so the listeners below read
            // this row's views only.
            final EditText commentsEdit = row.findViewById(R.id.edtComments);
            final EditText hoursEdit = row.findViewById(R.id.edtHrsChild);
            final EditText minutesEdit = row.findViewById(R.id.edtMinChild);

            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both index and childposition are taken before removeView, so the checks
                    // below describe the layout that still includes this row.
                    int index = childContainer.getChildCount();
                    int childposition = childContainer.indexOfChild(row);
                    Log.d("childCount", index + "");
                    Log.d("childposition", childposition + "");
                    FloatingActionButton button;

                    // Removing the only row clears hasRows and makes the show() call on the header
                    // button. Removing the last of several rows makes the same call on the add
                    // button of the row above.
                    if(index == 1){
                        hasRows = false;
                        button = fabAdd;
                        button.show();
                    }else if(childposition == (index -1)){
                        // The row above the removed last row is at index - 2 in the pre-removal
                        // layout; its add button becomes the visible one again.
                        View view = childContainer.getChildAt(index -2);
                        button = view.findViewById(R.id.floatingAdd);
                        button.show();
                    }

                    childContainer.removeView(row);

                    // Only a full list (the header entry, then one per row) is in step with the
                    // rows; it drops this row's entry.
                    if(logEntries.size() > index){
                        // The +1 skips the header entry. Example: three rows and the middle one
                        // removed gives index 3 and childposition 1; a full list of size 4 drops
                        // its entry at 2.
                        logEntries.remove(childposition + 1);
                    }

                }
            });

            final FloatingActionButton addButton = row.findViewById(R.id.floatingAdd);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads this row's own fields, not the header's.
                    String projectName = projectView.getText().toString().trim();
                    String hours = hoursEdit.getText().toString().trim();
                    String minutes = minutesEdit.getText().toString().trim();
                    String comments = commentsEdit.getText().toString().trim();

                    // Empty minutes count as zero, so an entry with hours alone is accepted.
                    if (minutes.equalsIgnoreCase("")){
                        minutes = "0";
                    }

                    // Checks run in order and only the first failure shows a dialog; nothing is
                    // appended until every check passes.
                    if(projectName.isEmpty() == true){
                        showMessageDialog("Alert","Select project name", "");
                    }else if(hours.isEmpty() == true){
                        showMessageDialog("Alert","Enter hours", "");
                    }else if(minutes.isEmpty() == true && hours.equalsIgnoreCase("0") == true){
                        // Zero time is recognised by the text forms 0 and 00 in each of the two
                        // fields.
                        showMessageDialog("Alert","Enter minutes", "");
                    }else if ((hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("0") == true)||
                            (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("00") == true)||
                            (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("0") == true)||
                            (hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("00") == true)
                            ) {
                        showMessageDialog("Alert","Time spent for project can't be zero", "");
                    }
                    else if(Integer.parseInt(hours) >= 24){
                        // Rows accept hours 0 to 23 and minutes 0 to 59, the same bounds submitLog
                        // applies to rows.
                        showMessageDialog("Alert","Hourse can not be greater than or equal to 24 hr", "");
                    }else if(Integer.parseInt(minutes) >= 60){
                        showMessageDialog("Alert","Minutes can not be greater than 60 or equal to min", "");
                    }
                    else if(comments.isEmpty() == true){
                        showMessageDialog("Alert","Enter project comments", "");
                    }else {
                        // The row's own add button gets hide() before the new row is appended, as the
                        // header flow does with fabAdd.
                        addButton.hide();
                        // The new row goes to the end of childContainer, so its add button is then
                        // the only visible one.
                        addRow();
                    }

                }
            });



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds one GET query: activityDate from the first entry, then for each entry in list order
     * the keys hours, minutes, activityDescription and projectId. The server receives repeated
     * keys, so entries are matched by position. The list must not be empty, or get(0) throws and
     * the catch below ends the method with nothing sent.
     */
    private void postEntries(List<LogEntry> logEntries) {

        try {
            UserPrefs userPrefs = new UserPrefs(getActivity());
            String authorization = AppSession.getInstance().getSessionId();
            String deviceId = userPrefs.getDevRegId();
            String userName = AppSession.getInstance().getUser().getUserName();


            // Example: two entries of 2h0m "a b" for id 7 and 1h30m "c" for id 9 give
            // activityDate=D&hours=2&minutes=0&activityDescription=a%20b&projectId=7&hours=1&minutes=30&activityDescription=c&projectId=9,
            // where D is the first entry's date.
            String text = "activityDate=" + logEntries.get(0).getActivityDate();
            for (LogEntry entry : logEntries) {
                text = text + "&hours=" + String.valueOf(entry.getHours());
                text = text + "&minutes=" + String.valueOf(entry.getMinutes());
                // Only the description is free text, so it is URI-encoded; the other values are
                // numbers or the date.
                text = text + "&activityDescription=" + Uri.encode(String.valueOf(entry.getDescription()));
                text = text + "&projectId=" + String.valueOf(entry.getProjectId());
            }

            String url = "https://portal.example/Profile_API/api/EmpEngage/addActivity_Get?" + text;
            Log.d("Post times sheet rul", url);
            url.trim();
            url = url.replaceAll("\\s","%20");

            // A final reference lets the listener clear the same list that was sent once the
            // server accepts it.
            final List<LogEntry> finalLogEntries = logEntries;
            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response data", "Success response is :" + response);

                            // Strips backslashes and one leading and trailing quote, so a reply
                            // sent as a quoted JSON string still compares equal to success.
                            String res = response.replaceAll("\\\\", "");
                            res = res.replaceAll("^\"|\"$", "");

                            // On success the header fields are cleared, every row view is removed,
                            // the list is emptied and the header add button is shown again before
                            // the timesheet list opens with request code 1000.
                            if(res.equalsIgnoreCase("success") == true){
                                projectText.setText("");
                                hoursEdit.setText("");
                                minutesEdit.setText("");
                                commentsEdit.setText("");
                                dateView.setText("");
                                childContainer.removeAllViews();
                                finalLogEntries.clear();
                                fabAdd.show();

                                Intent intent = new Intent(getActivity(), TimeSheetActivity.class);
                                startActivityForResult(intent, 1000);

                            }else if(res.equalsIgnoreCase("invalid_time_spent")){
                                // invalid_time_spent is the server's answer for the same 16-hour
                                // rule that exceedsWorkLimit checks on the device.
                                showMessageDialog("Alert", "Working hours can not be greater than 16 hours.", "");

                            }else{
                                showMessageDialog("Alert", "Error occured", "");
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, whatever its cause, leads to the session-expired
                            // dialog and from there to login.
                            showSessionExpired();
                        }
                    }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", authorization);
                    params.put("userDeviceRegId", deviceId);
                    params.put("userName", userName);
                    return params;
                }

            };

// Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses the day/month/year text as midnight local time and returns true only when that
     * instant is later than now. So today gives false and tomorrow gives true; text that fails to
     * parse also gives false.
     */
    private boolean isFutureDate(String date) {

        try
        {
            Calendar calendar=Calendar.getInstance();
            Date currenttime=calendar.getTime();
            System.out.println("Current time => "+currenttime);

            // SimpleDateFormat parses numeric fields of any length, so the unpadded text written
            // by the date picker still parses with this pattern.
            SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy");
            Date current=dateFormat.parse(date);

            if(System.currentTimeMillis()<current.getTime())
            {
                return true;
            }
            else
            {
                return false;
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the id of the first project whose name matches ignoring case, or 0 when none does,
     * for example typed text that is not in the list or an empty list before the fetch.
     */
    private int findProjectId(String projectName) {

        int pid = 0;

        for(IndexedLabel data : projects){
            if(data.getLabel().equalsIgnoreCase(projectName) == true){
                pid = data.getIndex();
                break;
            }
        }

        return pid;
    }

    /**
     * Validates the header entry before its first extra row is created. The checks run in order,
     * and the first failure shows a dialog and stops; the header accepts hours up to 24 and
     * minutes up to 60.
     */
    private void validateAndAddRow() {
        try{
            String date = dateView.getText().toString().trim();
            String projectName = projectText.getText().toString().trim();
            String hours = hoursEdit.getText().toString().trim();
            String minutes = minutesEdit.getText().toString().trim();
            String comments = commentsEdit.getText().toString().trim();

            if (minutes.equalsIgnoreCase("")){
                minutes = "0";
            }

            // The future-date check needs dateView text in the day/month/year form that
            // showDatePicker writes.
            if(date.isEmpty() == true){
                showMessageDialog("Alert","Select date", "");
            }else if(isFutureDate(date) == true){
                showMessageDialog("Alert","Selected date can't be greater than today", "");
            }else if(projectName.isEmpty() == true){
                showMessageDialog("Alert","Select project name", "");
            }else if(hours.isEmpty() == true){
                showMessageDialog("Alert","Enter hours", "");
            }else if(minutes.isEmpty() == true && hours.equalsIgnoreCase("0") == true){
                showMessageDialog("Alert","Enter minutes", "");
            }else if ((hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("0") == true)||
                    (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("00") == true)||
                    (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("0") == true)||
                    (hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("00") == true)
                    ) {
                showMessageDialog("Alert","Time spent for project can't be zero", "");
            }
            else if(Integer.parseInt(hours) > 24){
                showMessageDialog("Alert","Hourse can not be greater than 24 hr", "");
            }else if(Integer.parseInt(minutes) > 60){
                showMessageDialog("Alert","Minutes can not be greater than 60 min", "");
            }
            else if(comments.isEmpty() == true){
                showMessageDialog("Alert","Enter project comments", "");
            }else{
                // Hides the header button so that only the newest row's add button stays visible.
                fabAdd.hide();
                addRow();
            }

        }catch (Exception ae){
            ae.printStackTrace();
        }
    }

    /**
     * Inflates a row with no parent, tags it with the counter, binds its listeners and appends it
     * last; the remove handler relies on the last child owning the visible add button.
     */
    private void addRow() {
        try{
            View inflatView=inflater.inflate(R.layout.layout_fill_log_row, null);
            inflatView.setTag(rowCounter);
            bindRow(inflatView);
            rowCounter++;
            childContainer.addView(inflatView);
        }catch (Exception ae){
            ae.printStackTrace();
        }
    }

    /**
     * Requests the project list with the session headers and, for a non-empty array, replaces
     * projects and projectNames and gives the header field a new adapter. An empty array shows an
     * alert and leaves both lists empty.
     */
    private void fetchProjects() {
        try{
            UserPrefs userPrefs = new UserPrefs(getActivity());
            String authorization = AppSession.getInstance().getSessionId();
            String deviceId = userPrefs.getDevRegId();
            String userName = AppSession.getInstance().getUser().getUserName();


            String url = "https://portal.example/Profile_API/api/EmpEngage/fetchProject";

            com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET,
                    url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Uses the same unquoting as postEntries, so an array sent as an
                            // escaped string still parses as JSON.
                            String res = response.replaceAll("\\\\","");
                            res = res.replaceAll("^\"|\"$","");
                            Log.d("Project data :- ",res);
                            try {
                                projectNames = new ArrayList<>();
                                projects = new ArrayList<>();

                                // Each element needs projectName and projectId; a missing key
                                // throws, the catch ends parsing, and the adapter is not replaced.
                                JSONArray jsonArray = new JSONArray(res);
                                if(jsonArray.length() > 0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        projectNames.add(obj.getString("projectName"));

                                        IndexedLabel data = new IndexedLabel();
                                        data.setIndex(obj.getInt("projectId"));
                                        data.setLabel(obj.getString("projectName"));
                                        projects.add(data);

                                    }

                                    projectAdapter = new ArrayAdapter<>(
                                            getActivity(),
                                            android.R.layout.simple_dropdown_item_1line,
                                            projectNames);
                                    projectText.setAdapter(projectAdapter);

                                }else{
                                    showMessageDialog("Alert", "Project has not been assigned to you", "");
                                }

                            }catch (Exception ae){
                                ae.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showSessionExpired();
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", authorization);
                    params.put("userDeviceRegId", deviceId);
                    params.put("userName", userName);
                    return params;
                }

            };

// Adding request to request queue
            AppController.getInstance().addToRequestQueue(stringRequest);
        }catch (Exception ae){
            ae.printStackTrace();
        }
    }

    /**
     * Builds and sends the day's entries. With rows present, the header entry goes to index 0 and
     * each row is validated in view order; a failure anywhere shows its dialog, then a general
     * fill-all-fields alert, and nothing is sent. Without rows, only the header entry is built and
     * sent.
     */
    private void submitLog() {
        try{
            // A fresh list on each submit means entries from an earlier failed attempt never carry
            // over.
            logEntries = new ArrayList<>();

            int childViewCount = childContainer.getChildCount();

            if(childViewCount > 0){
                String date = dateView.getText().toString().trim();
                String projectName = projectText.getText().toString().trim();
                String hours = hoursEdit.getText().toString().trim();
                String minutes = minutesEdit.getText().toString().trim();
                String comments = commentsEdit.getText().toString().trim();

                if (minutes.equalsIgnoreCase("")){
                    minutes = "0";
                }

                // Is set to true only once the header entry passes every check and is added.
                boolean row1 = false;

                if(date.isEmpty() == true){
                    showMessageDialog("Alert","Select date", "");
                }else if(isFutureDate(date) ==true){
                    showMessageDialog("Alert","Selected date can't be greater than today", "");
                }else if(projectName.isEmpty() == true){
                    showMessageDialog("Alert","Select project name", "");
                }else if(hours.isEmpty() == true){
                    showMessageDialog("Alert","Enter hours", "");
                }else if(minutes.isEmpty() == true && hours.equalsIgnoreCase("0") == true){
                    showMessageDialog("Alert","Enter minutes", "");
                }else if ((hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("0") == true)||
                        (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("00") == true)||
                        (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("0") == true)||
                        (hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("00") == true)
                        ) {
                    showMessageDialog("Alert","Time spent for project can't be zero", "");
                }
                else if(Integer.parseInt(hours) > 24){
                    showMessageDialog("Alert","Hourse can not be greater than 24 hr", "");
                }else if(Integer.parseInt(minutes) <= 60){
                    if(comments.isEmpty() == true){
                        showMessageDialog("Alert","Enter project comments", "");
                    }else{

                        comments = comments.replaceAll(" ", " ");

                        // The id comes from the typed project text; a name not in the list is sent
                        // as 0.
                        int projectId = findProjectId(projectName);

                        // Uses selectedDate, not the dateView text, so the server gets the
                        // year-month-day form.
                        LogEntry data = new LogEntry(
                                selectedDate,
                                Integer.valueOf(hours),Integer.valueOf(minutes),comments, projectId);

                        // Inserting at 0 keeps the header entry first, the position postEntries
                        // takes activityDate from.
                        logEntries.add(0,data);

                        row1 = true;
                    }
                }else{
                    showMessageDialog("Alert","Minutes can not be greater than 60 min", "");
                }


                // Stays true only if every row passes. The loop does not stop at the first failing
                // row, so each failing row shows its own dialog.
                boolean checkFields = true;
                for(int i=0; i<childViewCount;i++){
                    View rowView=childContainer.getChildAt(i);

                    AutoCompleteTextView projectRow= rowView.findViewById(R.id.txtChildAutoText);
                    EditText comment= rowView.findViewById(R.id.edtComments);
                    EditText hrs= rowView.findViewById(R.id.edtHrsChild);
                    EditText min= rowView.findViewById(R.id.edtMinChild);


                    String projectNameRow = projectRow.getText().toString().trim();
                    String hoursRow = hrs.getText().toString().trim();
                    String minutesRow = min.getText().toString().trim();
                    String commentsRow = comment.getText().toString().trim();
                    if (minutesRow.equalsIgnoreCase("")){
                        minutesRow = "0";
                    }

                    if(projectNameRow.isEmpty() == true){
                        showMessageDialog("Alert","Select project name", "");
                        checkFields = false;
                    }else if(hoursRow.isEmpty() == true){
                        showMessageDialog("Alert","Enter hours", "");
                        checkFields = false;
                    }else if(minutesRow.isEmpty() == true && hoursRow.equalsIgnoreCase("0") == true){
                        showMessageDialog("Alert","Enter minutes", "");
                        checkFields = false;
                    }else if ((hoursRow.equalsIgnoreCase("0") == true && minutesRow.equalsIgnoreCase("0") == true)||
                            (hoursRow.equalsIgnoreCase("00") == true && minutesRow.equalsIgnoreCase("00") == true)||
                            (hoursRow.equalsIgnoreCase("00") == true && minutesRow.equalsIgnoreCase("0") == true)||
                            (hoursRow.equalsIgnoreCase("0") == true && minutesRow.equalsIgnoreCase("00") == true)
                            ) {
                        showMessageDialog("Alert","Time spent for project can't be zero", "");
                        checkFields = false;
                    }
                    else if(Integer.parseInt(hoursRow) >= 24){
                        showMessageDialog("Alert","Hourse can not be greater than or equal to 24 hr", "");
                        checkFields = false;
                    }else if(Integer.parseInt(minutesRow) < 60){
                        if(commentsRow.isEmpty() == true){
                            showMessageDialog("Alert","Enter project comments", "");
                            checkFields = false;
                        }else{

                            commentsRow = commentsRow.replaceAll(" ", " ");

                            int projectId = findProjectId(projectNameRow);

                            LogEntry data = new LogEntry(
                                    selectedDate,
                                    Integer.valueOf(hoursRow),Integer.valueOf(minutesRow),commentsRow, projectId);

                            // Row entries are appended after the header entry in the same order as
                            // the row views.
                            logEntries.add(data);
                        }
                    }else{
                        showMessageDialog("Alert","Minutes can not be greater than 60 or equal to min", "");
                        checkFields = false;
                    }

                }

                // Both the header and every row must have passed before the network and the
                // 16-hour limit are checked.
                if(row1==true && checkFields == true){
                    if(isNetworkAvailable()){
                        // The limit is checked across the header and all rows together. Example: a
                        // header of 9h and one row of 8h gives 17, so nothing is sent.
                        if(exceedsWorkLimit(logEntries) == true){
                            showMessageDialog("Alert", "Working hours can not be greater than 16 hours.", "");
                        }else{
                            try{
                            // Network state is checked again just before sending, since the limit
                            // check and dialog come in between.
                            if(isNetworkAvailable()){
                                postEntries(logEntries);
                            }else{
                                networkErrorLayout.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                        }
                    }else{
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }

                }
                else{
                    showMessageDialog("Alert", "Please fill all field data", "");
                }
            }else{
                // With no rows, the header is the only entry and is checked with the same bounds
                // as validateAndAddRow.
                String date = dateView.getText().toString().trim();
                String projectName = projectText.getText().toString().trim();
                String hours = hoursEdit.getText().toString().trim();
                String minutes = minutesEdit.getText().toString().trim();
                String comments = commentsEdit.getText().toString().trim();

                if (minutes.equalsIgnoreCase("")){
                    minutes = "0";
                }

                if(date.isEmpty() == true){
                    showMessageDialog("Alert","Select date", "");
                }else if(projectName.isEmpty() == true){
                    showMessageDialog("Alert","Select project name", "");
                }else if(hours.isEmpty() == true){
                    showMessageDialog("Alert","Enter hours", "");
                }else if(minutes.isEmpty() == true && hours.equalsIgnoreCase("0") == true){
                    showMessageDialog("Alert","Enter minutes", "");
                }else if ((hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("0") == true)||
                        (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("00") == true)||
                        (hours.equalsIgnoreCase("00") == true && minutes.equalsIgnoreCase("0") == true)||
                        (hours.equalsIgnoreCase("0") == true && minutes.equalsIgnoreCase("00") == true)
                        ) {
                    showMessageDialog("Alert","Time spent for project can't be zero", "");
                }
                else if(Integer.parseInt(hours) > 24){
                    showMessageDialog("Alert","Hourse can not be greater than 24 hr", "");
                }else if(Integer.parseInt(minutes) > 60){
                    showMessageDialog("Alert","Minutes can not be greater than 60 min", "");
                }
                else if(comments.isEmpty() == true){
                    showMessageDialog("Alert","Enter project comments", "");
                }else{

                    comments = comments.replaceAll(" ", " ");

                    int projectId = findProjectId(projectName);

                    LogEntry data = new LogEntry(
                            selectedDate,
                            Integer.valueOf(hours),Integer.valueOf(minutes),comments, projectId);

                    logEntries.add(0,data);

                    if(isNetworkAvailable()){
                        // A single entry can exceed the limit, for example 17h, which passes the
                        // 24-hour bound above.
                        if(exceedsWorkLimit(logEntries) == true){
                            showMessageDialog("Alert", "Working hours can not be greater than 16 hours.", "");
                        }else{
                            try{
                                if(isNetworkAvailable()){
                                    postEntries(logEntries);
                                }else{
                                    networkErrorLayout.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception exception){
                                exception.printStackTrace();
                            }
                        }
                    }else{
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker at today and caps it at the current time so later days can't be picked. The
     * chosen day is written both as display text and as selectedDate.
     */
    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

// date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1 in both forms.
                        dateView.setText(dayOfMonth + "/"
                                + (monthOfYear + 1) + "/" + year);
                        selectedDate = year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth;

                    }
                }, year, month, day);

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Binds the header views and listeners, starts with empty projects and logEntries, and fetches
     * projects. activity must already be set by onAttach, because the toolbar and its view icon
     * belong to the activity's layout, not this fragment's.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_time_sheet_native, container, false);
        fabAdd=rootView.findViewById(R.id.floatingAdd);
        fabAdd.setOnClickListener(this);

        // Row inflation uses this service inflater rather than the one passed in.
        this.inflater=(LayoutInflater)getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        childContainer=rootView.findViewById(R.id.linChildContainer);
        toolbar=activity.findViewById(R.id.toolbar);
        viewImage= toolbar.findViewById(R.id.timesheet_view_img);
        viewImage.setOnClickListener(this);
        dateView=rootView.findViewById(R.id.txtDateView);
        dateView.setOnClickListener(this);
        projectText=rootView.findViewById(R.id.txtAutoProject);
        hoursEdit=rootView.findViewById(R.id.edtHrs);
        minutesEdit=rootView.findViewById(R.id.edtMin);
        commentsEdit=rootView.findViewById(R.id.edtComments);
        submitButton = rootView.findViewById(R.id.btnSubmitLog);
        submitButton.setOnClickListener(this);

        // Both lists start empty so findProjectId and the row remove handler have a list to work
        // on before any fetch or submit.
        projects = new ArrayList<>();
        logEntries = new ArrayList<>();
        networkErrorLayout = rootView.findViewById(R.id.relNetworkError);

        // The OK button only hides the network error panel; it does not retry the fetch.
        Button okButton = rootView.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

        // Projects are requested only if a network is up when the view is created. Otherwise the
        // error panel shows, and projects stays empty until this view is created again.
        if(isNetworkAvailable()){
            fetchProjects();
        }else{
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    /**
     * Ignores the request and result codes. On return from the timesheet list, it hides the header
     * add button when rows exist and shows it otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        int index = childContainer.getChildCount();

        if(index > 0){
            fabAdd.hide();
        }else{
            fabAdd.show();
        }
    }

    /**
     * Captures the host activity and rejects, with a RuntimeException at attach time, any host
     * that does not implement OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Shows the shared alert layout with the given title and body. A touch outside does not close
     * it; the OK button dismisses it. The third argument is not read.
     */
    public void showMessageDialog(
            String title, String text, String msgErrorCode) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView titleView = dialog.findViewById(R.id.title);
        AppCompatTextView textView = dialog.findViewById(R.id.txt_body);
        titleView.setText(title);
        textView.setText(text);
        AppCompatButton btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the two arguments from newInstance into locals when arguments exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Calls popBackStack once for each back-stack entry counted in the loop condition, then
     * returns false.
     */
    @Override
    public boolean handleBackPress() {
        for (int i=0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++){
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    /**
     * Has no methods; a host only has to declare it to pass the check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows a dialog that can't be cancelled; its OK button dismisses it and starts LoginActivity
     * with NEW_TASK and CLEAR_TASK, which clears the current task, including this screen.
     */
    public void showSessionExpired() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView textView = dialog.findViewById(R.id.txt_body);
        titleView.setText("Session Expired!");
        textView.setText("Please login again");
        titleView.setBackgroundResource(R.color.errorcolor);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Rows reuse the floatingAdd id, but each row button has its own listener from bindRow, so
        // only the header button reaches this branch.
        if (view.getId() == R.id.floatingAdd) {
            validateAndAddRow();
        } else if (view.getId() == R.id.timesheet_view_img) {
            Intent intent = new Intent(getActivity(), TimeSheetActivity.class);
            startActivityForResult(intent, 1000);
        }else if (view.getId() == R.id.txtDateView) {
            showDatePicker();
        } else if (view.getId() == R.id.btnSubmitLog) {
            submitLog();
        }
    }
}
