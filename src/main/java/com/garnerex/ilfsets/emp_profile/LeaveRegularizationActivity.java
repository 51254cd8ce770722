/*
 * Lets an employee regularize attendance for days the server reports as "Not Marked" in a chosen
 * month. onCreate computes the month picker's bounds, binds the views and, when online, fetches
 * the user's leave details and approvers; that response triggers the monthly attendance load,
 * which turns each unmarked day into a list row with default in and out times. The submit handler
 * checks the selected rows, the comment and the approver, builds per-day query parameters and asks
 * for confirmation, then sends one GET carrying the employee fields and those parameters. One
 * shared progress dialog spans each request chain and is closed on every callback path.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import adapter.LeaveTypeAdapter;
import adapter.RegularizationAdapter;

import app.AppSession;
import app.BaseActivity;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import model2.AttendanceOption;
import model2.AttendanceRecord;
import model2.Book;
import model2.FilterItem;
import model2.KeyValue;

import network2.AuthenticatedRequester;
import network2.GetRequester;
import network2.SimpleStringRequest;

import prefs.UserPrefs;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveRegularizationActivity extends BaseActivity{

    /**
     * Upper bound for the month picker, in Calendar form with 0-based months; set by
     * initDateBounds before any picker can open.
     */
    private int maxYear, maxMonth, maxDay;
    /**
     * Lower bound for the picker, also with a 0-based month; minDay is always set to 1.
     */
    private int minYear, minMonth, minDay;
    private Spinner approverSpinner;
    /**
     * Days with status "Not Marked" from the latest attendance load; replaced on each load and
     * read by populateLeaveList.
     */
    private List<AttendanceRecord> regularizationDates;
    /**
     * Rows handed to RegularizationAdapter; the submit handler reads each row's enabled flag and
     * leave type id from this same list.
     */
    private ArrayList<FilterItem> leaveEntries;
    RelativeLayout networkErrorLayout;
    private TextView emptyView;
    private TextView messageTextView;
    private TextView monthTextView;
    private ListView leaveListView;
    private Button submitButton;
    /**
     * Copied from UserPrefs in initDateBounds; when true, the default month and the picker's upper
     * bound use the current month instead of the previous one.
     */
    boolean isFiscalYear;
    /**
     * Output form for times sent to the server, e.g. "19:00".
     */
    SimpleDateFormat timeFormat24 = new SimpleDateFormat("HH:mm");
    /**
     * Parses the row times such as "09:45AM"; the English locale lets the AM/PM marker parse
     * whatever the device locale is.
     */
    SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mma", Locale.ENGLISH);
    /**
     * Built by loadUserInfo from the first tbl_LeaveData row; submitRegularization reads its name,
     * location, HR, company, department and code fields.
     */
    private Book employeeInfo;
    Button okButton;
    RelativeLayout commentLayout;
    private EditText commentsEditText;
    /**
     * The one progress dialog, created lazily by showProgress and closed through dismissProgress.
     */
    private ProgressDialog progressDialog2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_leave_regularization);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before bindViews, because it sets isFiscalYear, which bindViews uses to choose
        // the default month label.
        initDateBounds();
        bindViews();

        // Offline, no request is made; the error layout is shown and the list stays empty.
        if(isNetworkConnected()){
            // The dialog stays up across both chained requests until a callback of the last one
            // dismisses it.
            showProgress();
            fetchLeaveDetails();
        }
        else{
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads attendance for a 1-based month and year, e.g. "12" and the previous year in January,
     * then fills the list.
     */
    private void loadMonthlyAttendance(String mnt, String yr) {

        String url;
        AuthenticatedRequester authenticatedRequester = new AuthenticatedRequester();
        UserPrefs prefs = new UserPrefs(this);
        final String uid = prefs.getDevRegId();
        // Month and year go unpadded, e.g. month=3, unlike the two-digit month label.
        url = "https://api.example/Profile_API/api/EmpEngage/GetUserMonthlyAttendance?userDeviceRegId=" + uid + "&month=" + mnt + "&year=" + yr;
        authenticatedRequester.sendAuthenticated(url, new AuthenticatedRequester.ResponseListener() {
            @Override
            public void onError(String error) {
                // Any request error is treated as an expired session.
                dismissProgress(false);
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String response) {
                // Strips every backslash, then one leading and one trailing quote, turning a
                // quoted, escaped payload such as "{\"a\":1}" back into {"a":1} before parsing.
                response = response.replaceAll("\\\\", "");
                response = response.replaceAll("^\"|\"$","");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray msg_array = jsonObject.getJSONArray("message");
                    // The status sits in the first element of the "message" array; an empty array
                    // throws JSONException and lands in the catch below.
                    String msg = msg_array.getJSONObject(0).getString("message");
                    if(msg.equalsIgnoreCase("success")){
                        JSONArray attendance_array = jsonObject.getJSONArray("tbl_MonthlyAttendance");
                        // A fresh list each load, so changing month does not keep the previous
                        // month's days.
                        regularizationDates = new ArrayList<>();
                        if(attendance_array.length() > 0) {
                            AttendanceRecord monthlyAttendance;
                            for (int i = 0; i < attendance_array.length(); i++) {
                                JSONObject date = attendance_array.getJSONObject(i);
                                String status = date.getString("status");
                                // Only "Not Marked" days become candidates; every other status is
                                // skipped.
                                if(status.equalsIgnoreCase("Not Marked")){

                                    monthlyAttendance = new AttendanceRecord();
                                    String day = date.getString("Date");
                                    monthlyAttendance.setDate(stripWeekday(day));

                                    regularizationDates.add(monthlyAttendance);

                                }

                            }
                        }
                        // Both branches give the same text as the size, 0 when empty.
                        if(!(regularizationDates.isEmpty())){
                            messageTextView.setText("Total No. of days to be Regularized : "+regularizationDates.size());
                        }else{
                            messageTextView.setText("Total No. of days to be Regularized : 0");
                        }
                        populateLeaveList();
                    }else{
                        // A non-success status closes the screen and shows a toast.
                        finish();
                        Toast.makeText(LeaveRegularizationActivity.this, "There is some server error. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                    // On success the dialog closes 500 ms later rather than at once.
                    dismissProgress(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress(false);
                }
            }
        }, uid);
    }

    private void setApproverAdapter(ArrayList<KeyValue> list){

        LeaveTypeAdapter adapter = new LeaveTypeAdapter(LeaveRegularizationActivity.this, R.layout.regularization_approver_item, list);
        approverSpinner.setAdapter(adapter);

    }

    /**
     * Puts a "Select Approver" placeholder at index 0, so a real choice has position above 0,
     * which the submit handler checks. With an empty array no adapter is set, the selected
     * position is then not above 0, and submit stops at "Please select approver".
     */
    private void populateApprovers(JSONArray approverArray) {

        if(approverArray.length() > 0){

            ArrayList<KeyValue> approverNames = new ArrayList<>();
            approverNames.add(0, new KeyValue("Select Approver", "Select Approver"));
            for(int i=0; i<approverArray.length(); i++){
                try {
                    JSONObject approverObject = approverArray.getJSONObject(i);
                    // The key is the display name and the value the email; submitRegularization
                    // sends them as ApproverName and ApproverMail.
                    approverNames.add(new KeyValue(approverObject.getString("ApproverName"), approverObject.getString("ApproverEmailId")));
                    // The adapter is set again after each append, so the spinner ends with every
                    // row parsed so far; a row that fails to parse is skipped.
                    setApproverAdapter(approverNames); 
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Only the first row is used; an empty array leaves employeeInfo unchanged.
     */
    private void loadUserInfo(JSONArray jsonArray) {
        if(jsonArray.length() > 0){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // The three balances arrive as strings and are parsed to floats; non-numeric text
                // raises NumberFormatException, caught below with the JSON errors.
                employeeInfo = new Book(jsonObject.getString("UserName"),jsonObject.getString("Location"),jsonObject.getString("HRContact"),
                        Float.valueOf(jsonObject.getString("LeaveBal")),Float.valueOf(jsonObject.getString("PipelineBal")),Float.valueOf(jsonObject.getString("AvailBal")),
                        jsonObject.getString("Company"),jsonObject.getString("Department"),jsonObject.getString("EmpCode"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                // A missing key or bad number shows the HR dialog, whose OK closes the screen.
                showContactHrDialog();
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden; with shouldDelay the
     * dismiss runs 500 ms later on a new Handler.
     */
    private void dismissProgress(boolean shouldDelay) {

        if (progressDialog2 != null) {
            if (progressDialog2.isShowing()) {
                if(shouldDelay){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog2.dismiss();
                        }
                    }, 500);
                }else{
                    progressDialog2.dismiss();
                }
            }
        }

    }

    /**
     * Pads single digits with a zero: 7 gives "07", 12 gives "12".
     */
    private String twoDigits(int n) {
        return (n<=9) ? ("0"+n) : String.valueOf(n);
    }

    /**
     * Returns the text after the first comma and the space after it: "Day, rest" gives "rest".
     * Without a comma, indexOf is -1 and only the first character is dropped.
     */
    private String stripWeekday(String str){
        int index = str.indexOf(",");
        return str.substring(index + 2);
    }

    /**
     * Reorders dd-MM-yyyy to MM-dd-yyyy, so 31-12-yyyy becomes 12-31-yyyy; input that fails to
     * parse returns an empty string.
     */
    private String toMonthFirstFormat(String past){
        String newStr = "";
        SimpleDateFormat sdfo = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdfn = new SimpleDateFormat("MM-dd-yyyy");
        try {
            Date d = sdfo.parse(past);
            newStr = sdfn.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newStr;
    }

    /**
     * Turns the row's 12-hour time into 24-hour form; the defaults "09:45AM" and "07:00PM" become
     * "09:45" and "19:00".
     */
    private String convertTo24Hour(String time){
        Date d = null;
        try {
            d = timeFormat12.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatted = timeFormat24.format(d);
        return formatted;
    }

    /**
     * Confirms before sending. The dialog is not cancelable, so the submit button, left disabled
     * by the click handler, is only re-enabled by the button labelled "no" or by the request's
     * callbacks.
     */
    private void confirmSubmit(final String entries){

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle("PROFile");
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to regularize for the selected dates?");
        builder.setPositiveButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                submitButton.setEnabled(true);
                dialog.dismiss();

            }
        });
        // The button labelled "yes" sends the prepared parameter string.
        builder.setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitRegularization(entries);
            }
        });
        Dialog alertDialog = builder.create();
        if(!alertDialog.isShowing()){
            alertDialog.show();
        }

    }

    /**
     * selected is the per-day string built by the submit handler; each group starts with "&", so
     * it is appended directly.
     */
    private void submitRegularization(String selected) {

        showProgress();

        // The cast needs every spinner item to be a KeyValue; the submit handler only gets here
        // when the selected position is above 0.
        KeyValue keyValue = (KeyValue) approverSpinner.getSelectedItem();

        // Comment, approver and employee fields are URL-encoded; OfficialEmailId and the per-day
        // string are appended as they are.
        String url = "https://api.example/Profile_API/api/LotusLeave/Get_SubmitLeaveRegularisation?" +
                "OfficialEmailId=" + AppSession.getInstance().getUser().getOfficialEmailId() +
                "&RegularisationReason=" + URLEncoder.encode(commentsEditText.getText().toString().trim()) +
                "&ApproverName=" + URLEncoder.encode(keyValue.getKey()) +
                "&ApproverMail=" + URLEncoder.encode(keyValue.getValue()) +
                "&UserName=" + URLEncoder.encode(employeeInfo.getUserName()) +
                "&Location=" + URLEncoder.encode(employeeInfo.getLocation()) +
                "&HRName=" + URLEncoder.encode(employeeInfo.getHrContact()) +
                "&Company=" + URLEncoder.encode(employeeInfo.getCompany()) +
                "&Department=" + URLEncoder.encode(employeeInfo.getDepartment()) +
                "&EmpCode=" + URLEncoder.encode(employeeInfo.getEmpCode()) +
                selected;
        url.trim();
        // Whitespace left in the unencoded parts, such as "Work From Home" in LeaveType, becomes
        // %20; URLEncoder has already turned spaces in encoded values into "+".
        url = url.replaceAll("\\s", "%20");

        GetRequester getRequester = new GetRequester();
        // Every outcome below re-enables the submit button, so the user can retry after a failure.
        getRequester.request(url, new GetRequester.ResponseListener() {
            @Override
            public void onError(String error) {
                submitButton.setEnabled(true);
                dismissProgress(false);
                Toast.makeText(LeaveRegularizationActivity.this, "There is a server error. Please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {

                String stat;
                JSONArray jsonArray;
                try {
                    // The response is expected to be a JSON array whose first object holds
                    // "message".
                    jsonArray = new JSONArray(response);
                    stat = jsonArray.getJSONObject(0).getString("message");
                    dismissProgress(false);
                    if(stat.equalsIgnoreCase("success")){
                        submitButton.setEnabled(true);
                        // On success the dialog's OK closes the screen.
                        showSuccessDialog();

                    }else{
                        submitButton.setEnabled(true);
                        Toast.makeText(LeaveRegularizationActivity.this, "There is some server error. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    submitButton.setEnabled(true);
                    e.printStackTrace();
                    dismissProgress(false);
                    Toast.makeText(LeaveRegularizationActivity.this, "There is some server error. Please try again later", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Starts the load chain: fills employeeInfo and the approver spinner, then loads the default
     * month's attendance.
     */
    private void fetchLeaveDetails() {

        String url;
        url = "https://api.example/Profile_API/api/LotusLeave/GetUserLeaveDetails?officialEmailId=" + AppSession.getInstance().getUser().getOfficialEmailId();
        SimpleStringRequest simpleStringRequest = new SimpleStringRequest();
        simpleStringRequest.fetchSimpleString(url, new SimpleStringRequest.ResultListener() {
            @Override
            public void onError(String error) {
                dismissProgress(false);
                // As in loadMonthlyAttendance, an error is treated as an expired session.
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray msg_array = jobj.getJSONArray("message");
                    if (msg_array.length() > 0) {
                        String msg = msg_array.getJSONObject(0).getString("message");
                        if(msg.equalsIgnoreCase("success")){

                            // Both arrays must be present; if either is missing, JSONException
                            // skips all loading and only closes the dialog.
                            JSONArray array_names = jobj.getJSONArray("tbl_LeaveData");
                            JSONArray approver_names = jobj.getJSONArray("tbl_ApproverData");
                            // User info and approvers are filled before the attendance request;
                            // the dialog stays up until that request answers.
                            loadUserInfo(array_names);
                            populateApprovers(approver_names);
                            // Calendar.MONTH is 0-based. In January (0) the previous year's month
                            // 12 is loaded. Otherwise, with isFiscalYear false, the raw value read
                            // as 1-based is the previous month (MONTH 5 loads month 5); with it
                            // true, MONTH+1 loads the current month 6. bindViews uses the same
                            // rule, so label and data match.
                            if(Calendar.getInstance().get(Calendar.MONTH) == 0 ){
                                loadMonthlyAttendance(String.valueOf(12), String.valueOf(Calendar.getInstance().get(Calendar.YEAR)-1));
                            }else{
                                int mnth = isFiscalYear ? (Calendar.getInstance().get(Calendar.MONTH)+1) : Calendar.getInstance().get(Calendar.MONTH);
                                loadMonthlyAttendance(String.valueOf(mnth), String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                            }

                        }else if(msg.equalsIgnoreCase("Employee not exists")){

                            dismissProgress(false);
                            // A missing employee or missing leave balance shows the HR dialog,
                            // which closes the screen.
                            showContactHrDialog();

                        }else if(msg.equalsIgnoreCase("Leave balance not exists")) {

                            dismissProgress(false);
                            showContactHrDialog();

                        }else{

                            // Any other status only closes the dialog, leaving an empty list.
                            dismissProgress(false);

                        }
                    }else{
                        dismissProgress(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress(false);
                }
            }
        });

    }

    /**
     * Looks up the views and wires the network-error OK button, the month picker and submit.
     */
    private void bindViews() {

        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        commentsEditText = (EditText) findViewById(R.id.commentsEditText);
        monthTextView = (TextView) findViewById(R.id.monthSpinner);
        emptyView = (TextView) findViewById(R.id.emptyView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        leaveListView = (ListView) findViewById(R.id.regularizationListView);
        approverSpinner = (Spinner) findViewById(R.id.regularizationApproverSpinner);
        submitButton = (Button) findViewById(R.id.regularizationSubmitButton);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        // Hidden first; onCreate shows it only when offline, and its OK hides it again.
        networkErrorLayout.setVisibility(View.GONE);
        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

        // Default label in MM/yyyy form, e.g. "12/" plus the previous year in January, matching
        // the month fetchLeaveDetails loads.
        if(Calendar.getInstance().get(Calendar.MONTH) == 0){
            monthTextView.setText("12" + "/" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)-1));
        }else{
            int mnth = isFiscalYear ? (Calendar.getInstance().get(Calendar.MONTH) + 1) : Calendar.getInstance().get(Calendar.MONTH);
            monthTextView.setText((twoDigits(mnth)) + "/" + Calendar.getInstance().get(Calendar.YEAR));
        }

        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at today and is limited by the bounds from initDateBounds.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                SpinnerDatePickerDialogBuilder dialog = new SpinnerDatePickerDialogBuilder();
                dialog.context(LeaveRegularizationActivity.this);
                dialog.callback(new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        showProgress();
                        // monthOfYear is 0-based, so index 2 gives the label "03/yyyy" and the
                        // request month=3.
                        monthTextView.setText((twoDigits(monthOfYear + 1)) + "/" + year);
                        loadMonthlyAttendance(String.valueOf(monthOfYear + 1), String.valueOf(year));
                    }
                });
                dialog.defaultDate(year, month, day);
                dialog.maxDate(maxYear, maxMonth, maxDay);
                dialog.minDate(minYear, minMonth, minDay);
                dialog.build().show();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start a second submission; each failing
                // check below re-enables it.
                submitButton.setEnabled(false);
                boolean isAnyOptionSelected = false;
                boolean isReqNatureMandatorySelected = true;
                int selectCount = 0;
                boolean isSpinnerSelected = false;
                String tm="";
                int item = approverSpinner.getSelectedItemPosition();
                StringBuilder queryParams = new StringBuilder();

                // With no rows the button is re-enabled and nothing else happens.
                if (!(leaveEntries == null || leaveEntries.isEmpty())) {
                    for (FilterItem filterItem : leaveEntries) {
                        if(filterItem.isEnabled()){
                            selectCount ++;
                            // Id 0 is the blank " " option from populateLeaveList, meaning no
                            // nature of regularization was chosen.
                            if(filterItem.getLeaveTypeId() != 0){

                                String dt = toMonthFirstFormat(filterItem.getDate());
                                String st = convertTo24Hour(filterItem.getInTime());
                                String et = convertTo24Hour(filterItem.getOutTime());

                                // Each valid selected row appends five parameters, so three rows
                                // give 15; names repeat, and LeaveType goes unencoded until its
                                // spaces become %20.
                                queryParams.append("&LeaveTypeId=").append(filterItem.getLeaveTypeId());
                                queryParams.append("&LeaveType=").append(filterItem.getLeaveType());
                                queryParams.append("&RegiularizationDate=").append(dt);
                                queryParams.append("&FromTime=").append(st);
                                queryParams.append("&ToTime=").append(et);

                                isAnyOptionSelected = true;
                            }else {
                                // A selected row without a nature blocks the whole submission, but
                                // counting continues so the 15-record limit still applies.
                                isReqNatureMandatorySelected = false;
                                isAnyOptionSelected = true;
                            }
                        }
                    }

                    // The limit is checked first: 16 selected rows show the limit message even if
                    // some lack a nature.
                    if(selectCount > 15){
                        submitButton.setEnabled(true);
                        showConfirmDialog("Cannot select more than 15 records", true);
                    }else{
                        // Next comes "no selection", then "missing nature"; only the valid branch
                        // sets isSpinnerSelected.
                        if(!isAnyOptionSelected){
                            submitButton.setEnabled(true);
                            showConfirmDialog("Please select atleast 1 record", true);
                        }
                        else if (isReqNatureMandatorySelected) {

                            tm = queryParams.toString();
                            isSpinnerSelected = true;

                        } else {
                            submitButton.setEnabled(true);
                            showConfirmDialog("Nature of Regularization is mandatory for all selected dates", true);
                        }
                    }

                    // Passes only when every selected row had a nature and at most 15 were
                    // selected.
                    if(isAnyOptionSelected && isReqNatureMandatorySelected && isSpinnerSelected){

                        // The comment must be non-blank, then the approver position must be above
                        // 0, since index 0 is the placeholder.
                        if(commentsEditText.getText().toString().trim().length() > 0) {

                            if(item > 0){
                                // The button stays disabled while the confirmation is open.
                                confirmSubmit(tm);
                            }
                            else{
                                submitButton.setEnabled(true);
                                showConfirmDialog("Please select approver", true);
                            }

                        }else{
                            submitButton.setEnabled(true);
                            showConfirmDialog("Please enter comments", true);
                        }

                    }
                } else {
                    submitButton.setEnabled(true);
                }

            }
        });

    }

    // Computes the earliest and latest dates the month picker allows.
    private void initDateBounds() {

        // Also sets isFiscalYear, later read by bindViews, fetchLeaveDetails and the branches
        // below.
        isFiscalYear = new UserPrefs(getBaseContext()).isMonthResigned();
        Calendar calobj = Calendar.getInstance();
        // Splits the user's reference date on "/" and takes index 2 as year and index 1 as month;
        // fewer than three parts or non-numeric text throws here with no catch.
        String[] dateStr = AppSession.getInstance().getUser().getReferenceDate().split("/");
        int ry = Integer.valueOf(dateStr[2]);
        int rm = Integer.valueOf(dateStr[1]);
        int cy = calobj.get(Calendar.YEAR);
        // cm is 1-based while the bounds are stored 0-based for the picker, so cm-1 is the current
        // month, cm-2 the previous one, 3 is April and 2 is March.
        int cm = calobj.get(Calendar.MONTH) + 1 ;
        int cd = calobj.get(Calendar.DAY_OF_MONTH);

        // Current month 4. With reference year and month equal to the current ones and
        // isFiscalYear false: maxMonth 3, maxDay 1, minMonth 3.
        if(cm == 4){

            if(ry == cy){
                maxYear = cy;

                if(rm ==  cm){
                    maxMonth = isFiscalYear ? cm : cm - 1;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = cm-1;
                }else {
                    maxMonth = cm-2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = rm-1;
                }

            }else if(ry == cy-1){
                // Reference in the previous year: the upper bound is month index 2 of this year;
                // the lower bound is the reference month if it is 4 or later, else index 2 of last
                // year.
                maxYear = cy;
                maxMonth = 2;
                maxDay = isFiscalYear ? cd : 1;

                if(rm >= 4){
                    minYear = cy;
                    minMonth = rm-1;
                }else {
                    minYear = cy-1;
                    minMonth = 2;
                }

            }else{
                // Older reference: index 3 of last year through index 2 of this year.
                maxYear = cy;
                maxMonth = 2;
                maxDay = isFiscalYear ? cd : 1;
                minYear = cy-1;
                minMonth = 3;
            }

        }else if(cm >= 4){

            // Example: cm 8, reference in this year at month 6, isFiscalYear false: maxMonth 6
            // with maxDay 1, minMonth 5, both in this year.
            if(ry == cy){
                if(rm >= 4){
                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm-1 : cm-2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = rm-1;
                }else {
                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm - 1 : cm - 2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = 3;
                }
            }else{
                maxYear = cy;
                maxMonth = isFiscalYear ? cm-1 : cm-2;
                maxDay = isFiscalYear ? cd : 1;
                minYear = cy;
                minMonth = 3;
            }

        }else{

            // Current month 1 to 3. Example: cm 2, reference month 9 of last year, isFiscalYear
            // false: the last branch gives maxMonth 0 this year and minMonth 8 of last year.
            if(ry == cy){
                if(rm == cm){

                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm : cm-1;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = cm-1;


                }else {

                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm : cm-2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy;
                    minMonth = rm-1;
                }
            }else if(ry == cy-1){
                if(rm <= 3){

                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm-1 : cm - 2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy-1;
                    minMonth = 3;


                }else if(rm < 4){

                    maxYear = cy;
                    maxMonth = cm;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy-1;
                    minMonth = 2;


                }else {

                    maxYear = cy;
                    maxMonth = isFiscalYear ? cm-1 : cm - 2;
                    maxDay = isFiscalYear ? cd : 1;
                    minYear = cy-1;
                    minMonth = rm-1;

                }

            }else{
                maxYear = cy;
                maxMonth = isFiscalYear ? cm-1 : cm - 2;
                maxDay = isFiscalYear ? cd : 1;
                minYear = cy-1;
                minMonth = 3;
            }

        }

        // The lower bound always falls on day 1; maxDay is today's day when isFiscalYear is true,
        // else 1.
        minDay = 1;

    }
    /**
     * Reports success; OK closes the screen.
     */
    private void showSuccessDialog(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setTitle("PROFile");
        builder.setCancelable(false);
        builder.setMessage("Attendance regularized successfully");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Dialog alertDialog = builder.create();
        if(!alertDialog.isShowing()){
            alertDialog.show();
        }
    }

    /**
     * Used when the employee or leave balance is missing or user info fails to parse; OK closes
     * the screen.
     */
    private void showContactHrDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("PROFile");
        builder.setCancelable(false);
        builder.setMessage("Please contact your local HR");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Needs regularizationDates set first. Each row starts unselected with no leave type and times
     * 09:45AM to 07:00PM, which submit sends as 09:45 and 19:00.
     */
    private void populateLeaveList(){

        leaveEntries = new ArrayList<>();

        if(!(regularizationDates.isEmpty())){
            for(AttendanceRecord attendanceDate : regularizationDates){
                leaveEntries.add(new FilterItem(attendanceDate.getDate(),false,null,"09:45AM","07:00PM"));
            }
        }

        // The comment box is shown only when there is at least one row.
        if(leaveEntries.size()>0){
            commentLayout.setVisibility(View.VISIBLE);
        }else{
            commentLayout.setVisibility(View.GONE);
        }

        // Id 0 with a blank label stands for "none" and is rejected on submit; the other ids are
        // sent as LeaveTypeId.
        ArrayList<AttendanceOption> options = new ArrayList<>();
        options.add(new AttendanceOption(" ", 0));
        options.add(new AttendanceOption("On Tour", 2));
        options.add(new AttendanceOption("Field Visit", 3));
        options.add(new AttendanceOption("Out for Meeting", 4));
        options.add(new AttendanceOption("Work From Home", 5));
        options.add(new AttendanceOption("In Training", 7));
        options.add(new AttendanceOption("Others", 8));

        // The empty view shows while the list has no rows.
        leaveListView.setEmptyView(emptyView);
        // A new adapter on every load, so selections from a previous month are dropped.
        RegularizationAdapter adapter = new RegularizationAdapter(leaveEntries, options, LeaveRegularizationActivity.this);
        leaveListView.setAdapter(adapter);

    }

    /**
     * Reuses one dialog and shows it only if hidden, so chained calls never stack dialogs; not
     * cancelable, so it stays up until a callback dismisses it.
     */
    private void showProgress(){
        if (progressDialog2 == null){
            progressDialog2 = new ProgressDialog(this);
        }
        progressDialog2.setCancelable(false);
        progressDialog2.setMessage("Please wait...");
        if (!progressDialog2.isShowing()){
            progressDialog2.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow closes the screen; the item still goes to the superclass.
        if(id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

}
