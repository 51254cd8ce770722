/*
 * Shows an employee headcount report for a chosen company and date range. On create it checks the
 * network, then asks the server for the user's company list. On success, setupViews fills the
 * spinner with an ALL entry plus those companies, sets default dates and fires the first count
 * request. Each later search tap or spinner change checks that fromDate is not after toDate and
 * calls fetchReportCount, whose response fills employeeStatusList and designationList before
 * showReportCounts writes them into the views. The two date listeners keep the date texts in step
 * with the picked days and refuse days after today.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.ProjectSpinnerAdapter2;
import app.AppSession;
import app.BaseActivity;
import model2.DateRange;
import model2.RangeSettings;
import model2.Review;
import network2.DeviceRequester;
import network2.TokenRequester;
import prefs.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited isNetworkConnected, the showProgressDialog2/hideProgressDialog2 pair and
 * showSessionExpiredDialog.
 */
public class EmployeeAttendanceReportActivity extends BaseActivity {
    private AppCompatSpinner companySpinner;
    private AppCompatTextView fromDateText, toDateText;
    /**
     * The bounds of the range check: from is set to the default start shown, to starts at
     * construction time; both change when a date is picked in a dialog.
     */
    Date fromDate = new Date();
    Date toDate=new Date();
    Context context;
    /**
     * Today's year, month (1-based) and day, set in setupViews. The to-date picker opens on them,
     * and the from-date picker takes its year from here.
     */
    private int day, month, year;
    /**
     * Id of the spinner's current company. "0" is the ALL entry added in loadCompanyList, for
     * which fetchReportCount leaves out the CompanyId parameter.
     */
    private String selectedCompanyId;
    /**
     * Rebuilt from each successful count response and cleared when the status is not Success or
     * the range is invalid. showReportCounts reads it together with employeeStatusList.
     */
    private ArrayList<Review> designationList = new ArrayList<>();
    private Review designationItem;
    private ArrayList<RangeSettings> employeeStatusList = new ArrayList<>();
    private RangeSettings employeeStatusItem;
    private AppCompatTextView activeEmpTotalText;
    private AppCompatTextView regEmpTotalText;
    private AppCompatTextView newJoineeTotalText;
    private AppCompatTextView totalText;

    private TextView maleText;
    private TextView femaleText;
    private TextView employeeText;
    private TextView associateText;
    private TextView svpText;
    private TextView vpText;
    private TextView avpText;
    private TextView srManagerText;
    private TextView managerText;
    private TextView asstManagerText;
    private TextView officerText;
    private TextView offText;
    private TextView othersText;
    private AppSession appSession;
    /**
     * Counts from the last status row shown. totalCount is their sum.
     */
    private int activeEmpCount,inactiveEmpCount,newEmpCount,totalCount;
    private ImageView searchImage;
    RelativeLayout networkErrorLayout;
    /**
     * Spinner items in adapter order, so a spinner position indexes straight into this list.
     * Position 0 is the ALL entry.
     */
    private ArrayList<DateRange> companyList;
    Button okButton;
    /**
     * Validates a picked start day and shows it in fromDateText.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are 0-based, and both branches add one, so March (2) becomes 3.
            if (month < 10) {
                month += Integer.parseInt("0") + 1;
            }else{
                month = month + 1;
            }

            // Adding zero leaves day unchanged, so it is printed without a leading zero.
            if (day < 10) {
                day = day + Integer.parseInt("0");
            }
            Date today = new Date();
            // For 7 March 2024 this gives "3/7/2024", which the MM/dd/yyyy pattern still parses.
            String date = month + "/" + day + "/" + year;

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            try {
                fromDate = sdf.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Formatting now and parsing it back drops the time of day. Today is therefore
            // midnight, and a day picked as today compares equal rather than later.
            sdf = new SimpleDateFormat("MM/dd/yyyy");
            String data = sdf.format(Calendar.getInstance().getTime());
            try {
                today = sdf.parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Past days and today both format the same way. A later day shows a toast and returns,
            // so the shown text keeps its old value.
            if (fromDate.compareTo(today) < 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else if (fromDate.compareTo(today) == 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                return;
            }

            String strDate = sdf.format(fromDate);
            fromDateText.setText(strDate);
        }
    };
    /**
     * Same steps as fromDateListener, applied to toDate and toDateText.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (month < 10) {
                month += Integer.parseInt("0") + 1;
            }else{
                month = month + 1;
            }

            if (day < 10) {
                day = day + Integer.parseInt("0");
            }
            Date today = new Date();
            String date = month + "/" + day + "/" + year;

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            try {
                toDate = sdf.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            sdf = new SimpleDateFormat("MM/dd/yyyy");
            String data = sdf.format(Calendar.getInstance().getTime());
            try {
                today = sdf.parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // As in fromDateListener, today is accepted and any later day is refused with a toast.
            if (toDate.compareTo(today) < 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else if (toDate.compareTo(today) == 0) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
            } else {
                Toast.makeText(context, "Can't Set Date More than current Date", Toast.LENGTH_LONG).show();
                return;
            }

            String strDate = sdf.format(toDate);
            toDateText.setText(strDate);
        }
    };

    /**
     * Back closes the activity, and the home arrow in onOptionsItemSelected routes here too.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the listeners and callbacks have a Context for toasts, dialogs, the adapter and
        // UserPrefs.
        context = this;
        appSession = AppSession.getInstance();
        setContentView(R.layout.activity_employee_attendance_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employee Report");
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);
        okButton = (Button) findViewById(R.id.btnOk);
        // OK only hides the error panel; it does not retry loading.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });
        // The company list must load first, because the views, listeners and first report fetch
        // are all set up from its success callback.
        if(isNetworkConnected()){
            showProgressDialog2();
            loadCompanyList();
        }
        else{
            // With no connection nothing further is set up, so the spinner and date fields stay
            // unbound.
            networkErrorLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the count URL from the shown date texts and the company, and sends it with the
     * session id and device registration id. On a parsed response it rebuilds both lists and
     * refreshes the views.
     */
    private void fetchReportCount(String companyId) {
        String reportCountUrl = "https://beta.api.example/Profile_API/api/EmpEngage/GetEmployeeReportCount";
        // Branches on the field rather than the parameter; every caller passes the field's value,
        // so they agree. Integer.valueOf needs a numeric id.
        if(selectedCompanyId.equalsIgnoreCase("0")){
            // With the defaults on 7 March 2024, the query is
            // ?StartDate=04/01/2023&EndDate=3/7/2024.
            reportCountUrl += "?StartDate="+fromDateText.getText().toString()+"&EndDate="+toDateText.getText().toString();
        }
        else{
            reportCountUrl += "?StartDate="+fromDateText.getText().toString()+"&EndDate="+toDateText.getText().toString()+"&CompanyId="+
                    Integer.valueOf(companyId);
        }

        UserPrefs userPrefs = new UserPrefs(context);
        String devId  = userPrefs.getDevRegId();
        String sessionId = appSession.getSessionId();
        Log.i("DevID", "111" + devId);
        DeviceRequester requester = new DeviceRequester(sessionId,devId,reportCountUrl);
        requester.sendDeviceRequest(new DeviceRequester.ResponseListener() {
            @Override
            public void onError(String errorMsg) {

                Log.i("OnError", "111" + errorMsg);
                hideProgressDialog2();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("OnSuccess", "111" + response);
                // Turns a quoted, backslash-escaped body into plain JSON. All backslashes go
                // first, then one leading and one trailing quote, so "{\"a\":1}" becomes {"a":1}.
                String jsonRes = response.replaceAll("\\\\", "");
                jsonRes = jsonRes.replaceAll("^\"|\"$", "");
                try {
                    JSONObject jsonObject = new JSONObject(jsonRes);
                    JSONArray statusListArray = jsonObject.getJSONArray("tbl_EmployeeStatusCount");
                    JSONArray desigListArray = jsonObject.getJSONArray("tbl_EmployeeDesignationCount");
                    JSONArray statusArray = jsonObject.getJSONArray("message");
                    String status = null;
                    // The status used is the message of the last element in the message array.
                    for (int i = 0; i < statusArray.length(); i++) {
                        JSONObject json = statusArray.getJSONObject(i);
                        status = json.getString("message");
                    }
                    if (status.equalsIgnoreCase("Success")) {
                        // Fresh lists are built so rows from the previous response don't carry
                        // over.
                        employeeStatusList = new ArrayList<>();
                        designationList = new ArrayList<Review>();
                        for (int i = 0; i < statusListArray.length(); i++) {
                            employeeStatusItem = new RangeSettings();
                            JSONObject json = statusListArray.getJSONObject(i);
                            // Each count arrives as a string and is parsed to an int; a
                            // non-numeric value throws NumberFormatException, which this catch
                            // does not handle.
                            employeeStatusItem.setActiveEmpCount(Integer.valueOf(json.getString("ActiveEmpCount")));
                            employeeStatusItem.setInActiveEmpCount(Integer.valueOf(json.getString("InActiveEmpCount")));
                            employeeStatusItem.setNewEmpCount(Integer.valueOf(json.getString("NewEmpCount")));
                            employeeStatusItem.setActiveEmployee(Integer.valueOf(json.getString("ActiveEmployee")));
                            employeeStatusItem.setActiveAssociates(Integer.valueOf(json.getString("ActiveAssociates")));
                            employeeStatusItem.setMaleEmployee(Integer.valueOf(json.getString("MaleEmployee")));
                            employeeStatusItem.setFemaleEmployee(Integer.valueOf(json.getString("FemaleEmployee")));
                            employeeStatusList.add(employeeStatusItem);
                        }
                        for (int i = 0; i < desigListArray.length(); i++) {
                            designationItem = new Review();
                            JSONObject json = desigListArray.getJSONObject(i);
                            designationItem.setCount(Integer.valueOf(json.getString("Count")));
                            designationItem.setGrade(json.getString("Grade"));
                            designationItem.setGradeId(Integer.valueOf(json.getString("GradeId")));
                            designationItem.setSerialNo(Integer.valueOf(json.getString("SerialNo")));
                            designationList.add(designationItem);
                        }
                    }
                    else{
                        // A non-Success status empties both lists, so showReportCounts below shows
                        // zeros and bare labels.
                        employeeStatusList.clear();
                        designationList.clear();
                        hideProgressDialog2();
                    }
                    // Runs after both status branches; only a JSONException skips the view
                    // refresh.
                    hideProgressDialog2();
                    showReportCounts();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog2();
                }
            }
        });


    }
    /**
     * Fetches the companies for this user. Only a Success response builds companyList and calls
     * setupViews, so the spinner, date and search wiring all depend on this call succeeding.
     */
    private void loadCompanyList() {
        UserPrefs userPrefs = new UserPrefs(context);
        String devId  = userPrefs.getDevRegId();
        String sessionId = appSession.getSessionId();
        String companyUrl = "https://beta.api.example/Profile_API/api/EmpEngage/GetuserCompanyList";
        TokenRequester token = new TokenRequester(devId,sessionId,companyUrl);
        token.sendToken(new TokenRequester.ResponseListener() {
            @Override
            public void onError(String errorMsg) {

                // Any request error is handled as an expired session.
                Log.i("Error", "333" + errorMsg);
                hideProgressDialog2();
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("Res", "333" + response);
                String jsonRes = response.replaceAll("\\\\", "");
                jsonRes = jsonRes.replaceAll("^\"|\"$", "");
                try {
                    JSONObject jsonObject = new JSONObject(jsonRes);
                    JSONArray comArray = jsonObject.getJSONArray("tbl_CompanyList");
                    JSONArray statusArray = jsonObject.getJSONArray("message");
                    String status = "";
                    for (int i = 0; i < statusArray.length(); i++) {
                        JSONObject json = statusArray.getJSONObject(i);
                        status = json.getString("message");
                    }
                    if (status.equalsIgnoreCase("Success")) {
                        companyList = new ArrayList<>();
                        // The ALL entry with id "0" goes first, so spinner position 0 means all
                        // companies.
                        DateRange allCompaniesItem = new DateRange();
                        allCompaniesItem.setCompanyId("0");
                        allCompaniesItem.setCompanyName("ALL");
                        companyList.add(allCompaniesItem);

                            for (int i = 0; i < comArray.length(); i++) {
                                DateRange companyItem = new DateRange();
                                JSONObject json = comArray.getJSONObject(i);
                                companyItem.setCompanyId(json.getString("CompanyId"));
                                companyItem.setCompanyName(json.getString("CompanyName"));
                                companyList.add(companyItem);
                            }
                        // Called only after companyList is complete, because setupViews hands it
                        // to the adapter and indexes it at once.
                        setupViews();
                    }
                    hideProgressDialog2();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog2();
                }
            }
        });
    }
    /**
     * Looks the views up on every call and writes both lists into them, so call it only after the
     * lists hold the wanted rows.
     */
    private void showReportCounts() {
        activeEmpTotalText = findViewById(R.id.txt_act_emp_total);
        regEmpTotalText = findViewById(R.id.txt_reg_emp_total);
        newJoineeTotalText = findViewById(R.id.txt_newjoinee_total);
        totalText = findViewById(R.id.txt_total);
        maleText = findViewById(R.id.squale_male_text);
        femaleText = findViewById(R.id.squale_female_text);
        employeeText = findViewById(R.id.squale_employee_text);
        associateText = findViewById(R.id.squale_ass_text);
        svpText = findViewById(R.id.squale_svp_text);
        vpText = findViewById(R.id.squale_vp_text);
        avpText = findViewById(R.id.squale_avp_text);
        srManagerText = findViewById(R.id.squale_sr_man_text);
        managerText = findViewById(R.id.squale_man_text);
        asstManagerText = findViewById(R.id.squale_ass_man_text);
        officerText = findViewById(R.id.squale_officer_text);
        offText = findViewById(R.id.squale_off_text);
        othersText = findViewById(R.id.squale_others_text);


        if(employeeStatusList.size()>0) {
            // With more than one status row, each pass overwrites the same views, so the last row
            // is what stays shown.
            for (int i = 0; i < employeeStatusList.size(); i++) {
                employeeStatusItem = employeeStatusList.get(i);
                activeEmpTotalText.setText("" + employeeStatusItem.getActiveEmpCount());
                regEmpTotalText.setText("" + employeeStatusItem.getInActiveEmpCount());
                newJoineeTotalText.setText("" + employeeStatusItem.getNewEmpCount());
                activeEmpCount = employeeStatusItem.getActiveEmpCount();
                inactiveEmpCount = employeeStatusItem.getInActiveEmpCount();
                newEmpCount = employeeStatusItem.getNewEmpCount();
                // Total is active + inactive + new; for example 120 + 30 + 5 = 155. The inactive
                // count is the one shown in regEmpTotalText.
                totalCount = activeEmpCount+inactiveEmpCount+newEmpCount;
                totalText.setText("" + totalCount);

                maleText.setText("Male -" + employeeStatusItem.getMaleEmployee());
                femaleText.setText("Female -" + employeeStatusItem.getFemaleEmployee());
                employeeText.setText("Employee -" + employeeStatusItem.getActiveEmployee());
                associateText.setText("Associate -" + employeeStatusItem.getActiveAssociates());
            }
        }
        else{
            // For an empty status list the counts read 0 and the gender and type labels keep only
            // their captions.
            activeEmpTotalText.setText("0");
            regEmpTotalText.setText("0");
            newJoineeTotalText.setText("0");
            totalText.setText("0");

            maleText.setText("Male -");
            femaleText.setText("Female -");
            employeeText.setText("Employee -");
            associateText.setText("Associate -");
        }
        if(designationList.size()>0) {
            for (int i = 0; i < designationList.size(); i++) {
                designationItem = designationList.get(i);
                // Grades are matched case-insensitively against fixed labels, and an unmatched
                // grade is ignored. A label whose grade is absent from a non-empty list keeps its
                // earlier text.
                if (designationItem.getGrade().equalsIgnoreCase("Senior Vice President")) {
                    svpText.setText("SVP-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Vice President")) {
                    vpText.setText("VP-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Assistant Vice President")) {
                    avpText.setText("AVP-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Senior Manager")) {
                    srManagerText.setText("Sr.Manager-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Manager")) {
                    managerText.setText("Manager-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Asst. Manager")) {
                    asstManagerText.setText("Asst. Manager-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Senior Officer")) {
                    officerText.setText("Sr.Officer-" + designationItem.getCount());
                }
                if (designationItem.getGrade().equalsIgnoreCase("Officer")) {
                    offText.setText("Officer-" + designationItem.getCount());
                } if (designationItem.getGrade().equalsIgnoreCase("Not Specified")) {
                    othersText.setText("Others-" + designationItem.getCount());
                }
            }
        }
        else{
            // With no designation rows, every grade label shows its caption with no number.
            svpText.setText("SVP-");
            vpText.setText("VP-");
            avpText.setText("AVP-");
            srManagerText.setText("Sr.Manager-");
            managerText.setText("Manager-");
            asstManagerText.setText("Asst. Manager-");
            officerText.setText("Sr.Officer-");
            offText.setText("Officer-");
            othersText.setText("Others-");
        }
    }

    /**
     * Needs companyList filled. It wires the spinner, sets the default dates, attaches the picker,
     * search and spinner listeners, and starts the first fetch for the spinner's initial position.
     */
    private void setupViews() {
        companySpinner = (AppCompatSpinner) findViewById(R.id.spinner_com_list);
        ProjectSpinnerAdapter2 companyAdapter = new ProjectSpinnerAdapter2(context, companyList);
        companySpinner.setAdapter(companyAdapter);
        fromDateText = findViewById(R.id.txt_from_date);
        toDateText = findViewById(R.id.txt_to_date);
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added and month runs 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The default start is 1 April of the current financial year. The end defaults to today.
        String fromDateStr = "04/01/" + (month < 4 ? year - 1 : year);
        // In March 2024 month is 3, below 4, so the start is 04/01/2023; in May 2024 it would be
        // 04/01/2024.
        fromDateText.setText(fromDateStr);
        try {
            // Keeps fromDate in step with the shown default, so the first range check compares
            // against 1 April at midnight.
            fromDate = new SimpleDateFormat("MM/dd/yyyy").parse(fromDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prefixing "0" and parsing back yields the same int, so month and day stay as plain
        // numbers such as 3 and 7.
        if (month < 10) {
            month = Integer.valueOf("0" + String.valueOf(month));
        }
        if (day < 10) {
            day = Integer.valueOf("0" + String.valueOf(day));
        }
        // toDate is not set here; it keeps the moment the activity was constructed.
        String toDateStr = month + "/" + day + "/" + year;
        toDateText.setText(toDateStr);
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and day come from the shown text, while the year comes from the year
                // field, which holds the current year.
                String[] date = fromDateText.getText().toString().split("/");
                int month = Integer.parseInt(date[0]);
                int day = Integer.parseInt(date[1]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, fromDateListener, year, month, day);
                // updateDate takes a 0-based month, hence month - 1.
                datePickerDialog.getDatePicker().updateDate(year, month - 1, day);
                // Caps the picker at the current moment; the listener still checks for a later
                // day.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, toDateListener, year, month, day);
                datePickerDialog.updateDate(year, month - 1, day);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
        searchImage = (ImageView)findViewById(R.id.search);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the spinner's current position, then checks the range before fetching.
                int selectedSpinner =  companySpinner.getSelectedItemPosition();
                DateRange item = companyList.get(selectedSpinner);
                selectedCompanyId = item.getCompanyId();
                // Equal dates count as valid, so a one-day range passes.
                boolean isDateValid = fromDate.before(toDate) || fromDate.equals(toDate);
                if (isDateValid) {
                    showProgressDialog2();
                    fetchReportCount(selectedCompanyId);
                } else {
                    // An invalid range clears both lists and redraws zeros before warning.
                    employeeStatusList.clear();
                    designationList.clear();
                    showReportCounts();
                    Toast.makeText(context, "From Date can not greater than To Date", Toast.LENGTH_LONG).show();

                }
            }
        });
      // The first fetch runs here for the spinner's initial position, before the selection
      // listener is attached.
      int selectedSpinnerItem =  companySpinner.getSelectedItemPosition();
        DateRange companyItem = companyList.get(selectedSpinnerItem);
        selectedCompanyId = companyItem.getCompanyId();
        showProgressDialog2();
        fetchReportCount(selectedCompanyId);
        // Each spinner selection repeats the search button's range check and fetch.
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int spinnerPos, long l) {
                int selectedSpinner =  companySpinner.getSelectedItemPosition();
                DateRange item = companyList.get(selectedSpinner);
                selectedCompanyId = item.getCompanyId();
                boolean isDateValid = fromDate.before(toDate) || fromDate.equals(toDate);
                if (isDateValid) {
                    showProgressDialog2();
                    fetchReportCount(selectedCompanyId);
                } else {
                    employeeStatusList.clear();
                    designationList.clear();
                    showReportCounts();
                    Toast.makeText(context, "From Date can not greater than To Date", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow acts, yet every item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
