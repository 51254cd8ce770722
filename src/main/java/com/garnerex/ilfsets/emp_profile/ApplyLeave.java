/*
 * Lets a signed-in user fill in and submit a leave application. The approver list and a balance
 * record arrive in the launching intent's bundle, and leave types are fetched from the server when
 * the screen opens. The user picks a from-date and a leave type, which may fix the number of days,
 * then asks the server for the end date. Changing the from-date, the days or the leave type clears
 * the end date, so it must be fetched again before validateForm will pass. Submission goes through
 * validation, a network check and a confirmation dialog, then sends a LeaveRequest built from the
 * form, the spinners and the balance record.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import app.AppSession;
import app.BaseActivity;

import adapter.LeaveTypeAdapter;
import adapter.LeaveTypeSpinnerAdapter;

import model2.Book;
import model2.KeyValue;
import model2.LabelledValue;
import model2.LeaveToDateResult;

import network2.LeaveRequest;
import network2.UserDetailsRequest;
import network2.UserStatusRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLeave extends BaseActivity{

    private EditText nameEditText, dateEditText, leaveFromEditText, daysEditText,
            leaveToEditText, reasonEditText, contactEditText;

    private TextView masterBalanceView, pipelineBalanceView, netBalanceView, endDateTextView;

    /**
     * Leave types from the server, with a placeholder of index 0 inserted at position 0 so that
     * spinner position 0 means nothing chosen.
     */
    private List<LabelledValue> leaveTypes;
    private ArrayList<KeyValue> approvers;

    private Spinner leaveTypeSpinner, approverSpinner;
    private Button submitButton;

    /**
     * Balance record from the intent; supplies the three balance labels and several employee
     * fields sent by submitLeave.
     */
    private Book leaveBalance;

    /**
     * selectedDateCalendar holds the last picked from-date and seeds the picker; minDateCalendar
     * is the earliest date the picker allows.
     */
    private Calendar selectedDateCalendar, minDateCalendar;

    /**
     * The dd-MM-yyyy pattern is used for displayed dates and for parsing the from-date in
     * fetchLeaveToDate.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerDialog datePickerDialog;

    RelativeLayout networkErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectedDateCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");

        bindViews();
        // initMinDate must run before any call to showDatePicker, which reads minDateCalendar.
        initMinDate();

        daysEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new day count makes any fetched end date stale, so it is cleared; validateForm
                // then blocks submission until 'Get Leave End Date' is tapped again. Setting the
                // days text from the leave-type listener also fires this.
                leaveToEditText.setText("");
            }
        });

        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        approvers = (ArrayList<KeyValue>)bundle.getSerializable("APPROVER_LIST");
        KeyValue selectApprover = new KeyValue("Select Approver", "Select Approver");
        // The placeholder at index 0 is what validateForm rejects when approver position 0 is
        // still selected.
        approvers.add(0, selectApprover);
        leaveBalance = (Book)bundle.getSerializable("LEAVE_DATA");

        if(approvers != null && !approvers.isEmpty()) {
            showApprovers(approvers);
        }

        if(leaveBalance != null) {
            showBalances(leaveBalance);
        }

        setTodayInDateField();

        // The leave-type listener is attached only when online; offline, the spinner has no
        // adapter and no listener.
        if(isNetworkConnected()) {
            loadLeaveTypes();
            configureLeaveTypeListener();
        }
        else {
            showNoInternetDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        dateEditText = (EditText) findViewById(R.id.dateEditText);
        leaveFromEditText = (EditText) findViewById(R.id.leaveFromEditText);
        daysEditText = (EditText) findViewById(R.id.daysEditText);
        leaveToEditText = (EditText) findViewById(R.id.leaveToEditText);
        reasonEditText = (EditText) findViewById(R.id.reasonEditText);
        contactEditText = (EditText) findViewById(R.id.contactEditText);

        masterBalanceView = (TextView) findViewById(R.id.masterBalance);
        pipelineBalanceView = (TextView) findViewById(R.id.pipelineBalance);
        netBalanceView = (TextView) findViewById(R.id.netBalance);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);

        endDateTextView = (TextView) findViewById(R.id.getEndDateTextView);

        leaveTypeSpinner = (Spinner) findViewById(R.id.leaveTypeSpinner);
        approverSpinner = (Spinner) findViewById(R.id.approverSpinner);
        submitButton = (Button) findViewById(R.id.submitButton);

        nameEditText.setText(AppSession.getInstance().getUser().getFirstName() + " " +
                             AppSession.getInstance().getUser().getLastName());

        leaveFromEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                showDatePicker();
                // Returning true consumes the touch so the keyboard does not open for this field;
                // the picker opens instead on each touch event, and showDatePicker skips show()
                // when it is already open.
                return true;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(ContactsHelper.isNetworkAvailable(ApplyLeave.this)) {
                    attemptSubmit();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        endDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(ContactsHelper.isNetworkAvailable(ApplyLeave.this)) {
                    fetchLeaveToDate();
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void setTodayInDateField() {
        Calendar today = Calendar.getInstance();
        dateEditText.setText(dateFormat.format(today.getTime()));
    }

    // Earliest selectable leave date: April 1 of the current financial year
    private void initMinDate() {
        minDateCalendar = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so incrementing gives 1 for January through 12 for
        // December.
        month++;

        // Months 1 to 4 step back one year. So in April the minimum is April 1 of the previous
        // calendar year.
        if(month == 4 || month < 4) {
            year--;
        }
        minDateCalendar.set(year, Calendar.APRIL, 1);
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedDateCalendar.set(Calendar.YEAR, year);
            selectedDateCalendar.set(Calendar.MONTH, monthOfYear);
            selectedDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = selectedDateCalendar.getTime();
            leaveFromEditText.setText(dateFormat.format(date));
            leaveFromEditText.setError(null);
            // A new from-date invalidates any fetched end date, so the end-date field is cleared.
            leaveToEditText.setText("");

        }
    };

    private void showDatePicker() {
        int year = selectedDateCalendar.get(Calendar.YEAR);
        int month = selectedDateCalendar.get(Calendar.MONTH);
        int day = selectedDateCalendar.get(Calendar.DAY_OF_MONTH);

        // The dialog is built once and reused, so its starting date comes from
        // selectedDateCalendar only on the first opening.
        if(datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, onDateSetListener, year, month, day);

        }
        // The minimum is applied again on every opening, not only when the dialog is built.
        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());

        if(!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    private void showApprovers(ArrayList<KeyValue> approvers) {
        LeaveTypeAdapter adapter = new LeaveTypeAdapter(this, R.layout.item_leave, approvers);
        approverSpinner.setAdapter(adapter);
    }

    private void showLeaveTypes(List<LabelledValue> leaveTypes) {
        LeaveTypeSpinnerAdapter adapter = new LeaveTypeSpinnerAdapter(this, R.layout.item_leave, leaveTypes);
        leaveTypeSpinner.setAdapter(adapter);
        // The progress dialog shown by loadLeaveTypes is closed here after a successful load.
        hideProgressDialog2();
    }

    private void showBalances(Book bookInfo) {
        masterBalanceView.setText(String.valueOf(bookInfo.getLeaveBalance()));
        pipelineBalanceView.setText(String.valueOf(bookInfo.getPipelineBalance()));
        netBalanceView.setText(String.valueOf(bookInfo.getAvailableBalance()));
    }


    private void configureLeaveTypeListener() {
        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LabelledValue labelledValue = (LabelledValue) leaveTypeSpinner.getSelectedItem();

                // Index 1 leaves the day count editable and allows decimals. Indexes 2 to 5 fill
                // in a fixed count of 182, 7, 1 or 0.5 and make the field unfocusable. Any other
                // index, including the placeholder 0, leaves the field as it was.
                if(labelledValue.getIndex() == 1) {
                    daysEditText.setText("");
                    leaveToEditText.setText("");
                    daysEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    daysEditText.setFocusableInTouchMode(true);
                } else if(labelledValue.getIndex() == 2) {
                    daysEditText.setText("182");
                    leaveToEditText.setText("");
                    daysEditText.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL);
                    daysEditText.setFocusable(false);
                } else if(labelledValue.getIndex() == 3) {
                    daysEditText.setText("7");
                    leaveToEditText.setText("");
                    daysEditText.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL);
                    daysEditText.setFocusable(false);
                } else if(labelledValue.getIndex() == 4) {
                    daysEditText.setText("1");
                    leaveToEditText.setText("");
                    daysEditText.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL);
                    daysEditText.setFocusable(false);
                } else if(labelledValue.getIndex() == 5) {
                    daysEditText.setText("0.5");
                    leaveToEditText.setText("");
                    daysEditText.setInputType(InputType.TYPE_NUMBER_VARIATION_NORMAL);
                    daysEditText.setFocusable(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // empty
            }
        });
    }

    private void attemptSubmit() {
        if(validateForm()) {
            if(isNetworkConnected()) {
                showConfirmDialog();

            }
            else {
                showNoInternetDialog();
            }
        }
    }

    private boolean validateForm() {
        // The keyboard is hidden first. Only the branches that ask for typed text show it again.
        toggleSoftInput(this, false);
        // Checks run in a fixed order, and the first failing check sets its message and returns
        // false.
        if(approverSpinner.getSelectedItemPosition() == 0) {
            showMessageDialog("Please select approver", true);
            return false;
        }
        else if(leaveTypeSpinner.getSelectedItemPosition() == 0) {
            showMessageDialog("Please select leave type", true);
            return false;
        }
        else if(leaveFromEditText.getText().toString().trim().length() == 0) {
            leaveFromEditText.requestFocus();
            leaveFromEditText.setError("Please select From Date");
            return false;
        }
        else if(daysEditText.getText().toString().trim().length() == 0) {
            daysEditText.requestFocus();
            toggleSoftInput(this, true);
            daysEditText.setError("Please enter no. of days");
            return false;
        }
        else if(daysEditText.getText().toString().trim().equals(".") || Float.parseFloat(daysEditText.getText().toString()) == 0) {
            daysEditText.requestFocus();
            toggleSoftInput(this, true);
            daysEditText.setError("No. of days should be greater than 0");
            return false;
        }
        else if(leaveToEditText.getText().toString().trim().length() == 0) {
            leaveToEditText.requestFocus();
            leaveToEditText.setError("Please click on 'Get Leave End Date' to get Leave to date");
            return false;
        }
        else if(reasonEditText.getText().toString().trim().length() == 0) {
            reasonEditText.requestFocus();
            toggleSoftInput(this, true);
            reasonEditText.setError("Please enter valid reason");
            return false;
        }
        else {
            return true;
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setTitle("PROFile");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Are you sure you want to apply for the leave?");
        // The button labelled no only closes the dialog. The one labelled yes calls submitLeave,
        // and only if the network check passes; otherwise the dialog closes and nothing is sent.
        dialogBuilder.setPositiveButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isNetworkConnected()) {
                    submitLeave();
                }
            }
        });

        Dialog dialog = dialogBuilder.create();
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void submitLeave() {
        // Every path through the response listener below closes this progress dialog.
        showProgressDialog2();

        LabelledValue leaveTypeLV = (LabelledValue) leaveTypeSpinner.getSelectedItem();
        KeyValue approverLV = (KeyValue) approverSpinner.getSelectedItem();

        int LeaveTypeId = leaveTypeLV.getIndex();
        String ReportingManagerCode = approverLV.getValue();
        String ReportingManagerName = approverLV.getKey();
        String NoOfDays = daysEditText.getText().toString();
        String LeaveType = leaveTypeLV.getLabel();
        // Displayed dates use dashes and are sent with slashes, so 01-04-YYYY becomes 01/04/YYYY.
        String LeaveFromDate = leaveFromEditText.getText().toString().replace("-","/");
        String LeaveToDate = leaveToEditText.getText().toString().replace("-","/");
        String Reason = reasonEditText.getText().toString();
        String Contact = contactEditText.getText().toString();
        // These values come from the balance record received in the intent, not from the form.
        String NetworkName = leaveBalance.getUserName();
        String BranchName = leaveBalance.getLocation();
        String EmployeeCode = leaveBalance.getHrContact();
        String LeaveBalance = leaveBalance.getCompany();
        String BioMetricCode = leaveBalance.getDepartment();
        String OfficialEmailId = leaveBalance.getEmpCode();

        LeaveRequest leaveRequest = new LeaveRequest(LeaveTypeId, NoOfDays, LeaveType,
                LeaveFromDate, LeaveToDate, Reason, Contact,
                ReportingManagerName, ReportingManagerCode, NetworkName,
                BranchName, EmployeeCode, LeaveBalance,
                BioMetricCode, OfficialEmailId);

        leaveRequest.submitLeaveRequest("https://beta.test.server.example/Profile_API/api/LotusLeave/SubmitLeaveDetails",
                new LeaveRequest.ResponseListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
                // Any request error is reported with the session-expired dialog.
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The result is read as a JSON array whose first object carries "message",
                    // compared without regard to case.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    String message = jsonObject.getString("message");
                    // On success the form fields are cleared, but the spinner selections are kept.
                    if(message.equalsIgnoreCase("success")) {
                        showSuccessDialog();
                        leaveFromEditText.setText("");
                        daysEditText.setText("");
                        leaveToEditText.setText("");
                        reasonEditText.setText("");
                        contactEditText.setText("");
                    }
                    else {
                        Toast.makeText(ApplyLeave.this,"Leave application failed. Please try " +
                                "again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is only logged; the user gets no message,
                    // but the progress dialog is still closed below.
                    e.printStackTrace();
                }

                hideProgressDialog2();
                    }

        }, AppSession.getInstance().getUser().getOfficialEmailId());

    }

    private void showSuccessDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        dialogBuilder.setTitle("PROFile");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Leave applied successfully");
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes this screen and opens LeaveManagement in its place.
                finish();
                Intent leaveIntent = new Intent(ApplyLeave.this, LeaveManagement.class);
                startActivity(leaveIntent);
            }
        });

        Dialog dialog = dialogBuilder.create();
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void fetchLeaveToDate() {

        UserDetailsRequest userDetailsRequest = new UserDetailsRequest();
        String leaveFromDate = leaveFromEditText.getText().toString().trim();
        // The server query takes the from-date as MM/dd/yyyy, so displayed 15-06-YYYY is rewritten
        // as 06/15/YYYY.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date = dateFormat.parse(leaveFromDate);
            leaveFromDate = format.format(date);
        } catch (ParseException e) {
            // If parsing fails, for example on an empty field, leaveFromDate keeps its raw text,
            // and the empty check below still catches it.
            e.printStackTrace();
        }
        String days = daysEditText.getText().toString().trim();
        LabelledValue leaveTypeLabelledValue = (LabelledValue) leaveTypeSpinner.getSelectedItem();
        int leaveTypeId = leaveTypeLabelledValue.getIndex();

        // Index 0 is the placeholder entry, so any id of 0 or below means no leave type was
        // chosen.
        if(leaveTypeId <= 0) {
            showMessageDialog("Please select leave type", true);
        }
        else if(leaveFromDate.length() == 0) {
            leaveFromEditText.requestFocus();
            leaveFromEditText.setError("Please select From Date");
        }
        else if(days.length() == 0) {
            daysEditText.requestFocus();
            toggleSoftInput(this, true);
            daysEditText.setError("Please enter no. of days");
        }
        else if(days.equals(".") || Float.parseFloat(days) == 0) {
            daysEditText.requestFocus();
            toggleSoftInput(this, true);
            daysEditText.setError("No. of days should be greater than 0");
        }
        else {
            showProgressDialog2();

            String url = "https://beta.test.server.example/Profile_API/api/LotusLeave/GetLeaveTodate?LeaveFromDate="
                    + leaveFromDate
                    + "&NoOfDays=" + days + "&LeaveTypeId=" + leaveTypeId;

            userDetailsRequest.fetchUserDetails(url, new UserDetailsRequest.ResponseListener() {

                @Override
                public void onError(String message) {
                    Log.w("LEAVETODATE_ERROR", message);
                    hideProgressDialog2();
                    showSessionExpiredDialog();
                }

                @Override
                public void onSuccess(String result) {
                    if(!result.isEmpty()) {

                        // The body seems to come back as a JSON string encoded a second time. All
                        // backslashes are removed, then one leading and one trailing double quote,
                        // so "{\"tbl_LeaveToDate\":[...]}" becomes {"tbl_LeaveToDate":[...]}.
                        result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("tbl_LeaveToDate");
                            // Only the first row is used. An empty array, a parse failure or an
                            // empty body all end in the same "Server Error" message.
                            if(jsonArray.length() > 0) {
                                JSONObject jObject = jsonArray.getJSONObject(0);
                                int canLeaveApply = jObject.getInt("CanLeaveApply");
                                String reasonToNotApply = jObject.getString("ReasonToNotApply");
                                String leaveToDate = jObject.getString("LeaveToDate");
                                LeaveToDateResult leaveToDateResult = new LeaveToDateResult(canLeaveApply, reasonToNotApply, leaveToDate);
                                // handleLeaveToDate closes the progress dialog on this path.
                                handleLeaveToDate(leaveToDateResult);
                            }
                            else {
                                hideProgressDialog2();
                                showMessageDialog("Server Error", true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog2();
                            showMessageDialog("Server Error", true);
                        }

                    }
                    else {
                        hideProgressDialog2();
                        showMessageDialog("Server Error", true);
                    }
                }
            }, AppSession.getInstance().getUser().getOfficialEmailId());
        }
    }

    private void handleLeaveToDate(LeaveToDateResult leaveToDateResult) {
        if(leaveToDateResult != null) {
            int canLeaveApply = leaveToDateResult.getCanLeaveApply();
            // Clears the "Get Leave End Date" error that validateForm may have left on this field.
            leaveToEditText.setError(null);

            if(canLeaveApply == 1) {
                toggleSoftInput(this, false);
                String leaveToDate = leaveToDateResult.getLeaveToDate();
                // The server's date uses slashes and is changed to the dashed display form before
                // being shown.
                leaveToDate = leaveToDate.trim().replace("/", "-");
                leaveToEditText.setText(leaveToDate);
            }
            else if(canLeaveApply == 0) {
                toggleSoftInput(this, false);
                String validationReason = leaveToDateResult.getReasonToNotApply();
                validationReason = validationReason.trim();
                showMessageDialog(validationReason, true);
                leaveToEditText.setText("");
            }

            hideProgressDialog2();
        }
    }

    private void loadLeaveTypes() {
        showProgressDialog2();

        String url = "https://beta.test.server.example/Profile_API/api/LotusLeave/GetLeaveCommonList"
                + "?TableName=LeaveTypeDetail&ColumnId=LeaveTypeId&ColumnName=LeaveType";
        final UserStatusRequest userStatusRequest = new UserStatusRequest();
        userStatusRequest.fetchUserStatus(url, AppSession.getInstance()
                .getUser().getOfficialEmailId(), new UserStatusRequest.ResponseListener() {

            @Override
            public void onError(String message) {
                hideProgressDialog2();
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String result) {
                if (!result.isEmpty()) {
                    // The same unescaping as in fetchLeaveToDate, removing backslashes and one
                    // surrounding pair of quotes.
                    result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                    leaveTypes = new ArrayList<LabelledValue>();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("tbl_CommonTable");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            int leaveTypeId = jObject.getInt("LeaveTypeId");
                            String leaveType = jObject.getString("LeaveType");
                            LabelledValue labelledValue = new LabelledValue(leaveTypeId, leaveType);
                            leaveTypes.add(labelledValue);
                        }

                        // The placeholder is inserted only after every row parses. Server rows
                        // keep their own ids, which the leave-type listener and fetchLeaveToDate
                        // rely on.
                        LabelledValue selectLeaveType = new LabelledValue(0, "Select leave type");
                        leaveTypes.add(0, selectLeaveType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(leaveTypes != null && !leaveTypes.isEmpty()) {
                        showLeaveTypes(leaveTypes);
                    }
                    else {
                        hideProgressDialog2();
                    }
                }
                else {
                    hideProgressDialog2();
                    // An empty response closes the screen, because there are no leave types to
                    // choose from.
                    finish();
                    Toast.makeText(ApplyLeave.this,"There is some server error try again later",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
