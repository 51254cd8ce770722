/*
 * Shows one employee's attendance for a chosen month. onCreate fetches the current month, and
 * choosing another month in a spinner dialog fetches that one. loadAttendance sends the device
 * registration id from UserPrefs, unwraps and parses the JSON reply, fills the total label, and
 * passes the parsed records to showAttendance, which binds the list and hides the progress dialog.
 * Two options-menu items are shown only for certain user types and roles. Back and Up either
 * return to the caller or restart at the dashboard, depending on how the screen was opened.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppSession;
import app.BaseActivity;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import model2.AttendanceRecord;

import network2.AuthenticatedRequester;

import prefs.UserPrefs;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.AttendanceHistoryAdapter;

public class AttendanceHistory extends BaseActivity {

	private ListView attendanceListView;
	private Calendar calendar;
	private TextView monthTextView , emptyView;
	private TextView totalHoursTextView;
	private MenuItem leaveManagementItem, regularizationItem;
	RelativeLayout networkErrorLayout;
	Button okButton;


	/**
	 * Requests one month's records; month is 1-based text, such as "3" for the third month,
	 * because each caller adds 1 to a 0-based month. The caller shows the progress dialog first,
	 * and each listener path hides it, either directly or through showAttendance. The device
	 * registration id goes in the query and is also passed as the last argument to
	 * sendAuthenticated.
	 */
	private void loadAttendance(String month, String year) {

		UserPrefs userPrefs = new UserPrefs(this);
		AuthenticatedRequester requester = new AuthenticatedRequester();
		String url = "https://portal.example/Profile_API/api/EmpEngage/GetUserMonthlyAttendance?userDeviceRegId="
				+ userPrefs.getDevRegId() + "&month=" + month + "&year=" + year;
		requester.sendAuthenticated( url,
				new AuthenticatedRequester.ResponseListener() {

					@Override
					public void onSuccess(final String response) {

						// The reply is a quoted JSON string with escaped inner quotes. Removing
						// every backslash and then one leading and one trailing quote turns
						// "{\"a\":1}" into {"a":1}, which JSONObject can parse.
						String responseData = response.replaceAll("\\\\",
								"");
						responseData = responseData.replaceAll("^\"|\"$", "");

						try {

							JSONObject jsonObject = new JSONObject(
									responseData);

							JSONArray messageArray = jsonObject
									.getJSONArray("message");
							JSONObject messageObject = messageArray
									.getJSONObject(0);

							String message = messageObject.getString("message");

							// Only "success", in any letter case, shows data; any other message
							// hides the dialog and closes the screen.
							if (message.equalsIgnoreCase("success")) {

								JSONArray totalHoursArray = jsonObject
										.getJSONArray("tbl_TotalHrs");
								JSONObject totalHoursObject = totalHoursArray
										.getJSONObject(0);
								String totalHours = totalHoursObject
										.getString("Total");

								// A blank total leaves the label with its earlier text, such as
								// the previous month's total after a new month is picked.
								if(totalHours!=null && totalHours.trim().length()>0){
									totalHoursTextView.setText("Total : "+totalHours);
								}

								JSONArray monthlyAttendanceArray = jsonObject
										.getJSONArray("tbl_MonthlyAttendance");

								List<AttendanceRecord> monthlyAttendance = new ArrayList<AttendanceRecord>();

								if (monthlyAttendanceArray.length() > 0) {

									for (int i = 0; i < monthlyAttendanceArray
											.length(); i++) {

										JSONObject monthlyAttendanceObject = monthlyAttendanceArray
												.getJSONObject(i);
										// Each row needs all five keys. A missing key makes
										// getString throw JSONException, which skips
										// showAttendance, so the previous list stays on screen.
										monthlyAttendance.add(new AttendanceRecord(
												monthlyAttendanceObject
														.getString("Date"),
												monthlyAttendanceObject
														.getString("InTime"),
												monthlyAttendanceObject
														.getString("OutTime"),
												monthlyAttendanceObject
														.getString("Hours"),
												monthlyAttendanceObject
														.getString("status")));

									}
								}
								showAttendance(monthlyAttendance);

							} else {
								hideProgressDialog2();
								AttendanceHistory.this.finish();
							}

						} catch (JSONException e) {
							hideProgressDialog2();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String message) {
						// Every request failure is handled as an expired session.
						hideProgressDialog2();
						showSessionExpiredDialog();

					}

				} , userPrefs.getDevRegId());

	}

	private void showAttendance( List<AttendanceRecord> attendance){

		// When the record list is empty, the ListView shows emptyView in place of rows.
		attendanceListView.setEmptyView(emptyView);
		AttendanceHistoryAdapter adapter = new AttendanceHistoryAdapter(
				AttendanceHistory.this, attendance);
		attendanceListView.setAdapter(adapter);
		hideProgressDialog2();
	}

	private void initViews(){

		monthTextView = (TextView) findViewById(R.id.monthTextView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		totalHoursTextView = (TextView) findViewById(R.id.totalHoursTextView);
		attendanceListView = (ListView) findViewById(R.id.attendanceListView);
		// getMonths is indexed by Calendar.MONTH, which is 0-based; month 2 gives the third month
		// name, followed by the year.
		monthTextView.setText(new DateFormatSymbols().getMonths()[calendar
				.get(Calendar.MONTH)]
				+ " "
				+ calendar.get(Calendar.YEAR));
		monthTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The picker opens at the date in the calendar field. Only onCreate sets that
				// field, so later picks do not move the default.
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);

				SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
				builder.context(AttendanceHistory.this);
				builder.callback(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
										  int month, int day) {

						// The dialog is shown here because loadAttendance expects it to be up and
						// hides it on every outcome.
						showProgressDialog2();
						String selectedMonth = new DateFormatSymbols()
								.getMonths()[month];
						monthTextView.setText(selectedMonth + " " + year);

						// The picker's month is 0-based like Calendar, so a picked 0 is sent as
						// "1".
						loadAttendance(String.valueOf(month + 1),
								String.valueOf(year));
					}
				});
				// Only month and year are used, so the day spinner is hidden, though defaultDate
				// still takes the day.
				builder.showDaySpinner(false);
				builder.defaultDate(year, month, day);
				DatePickerDialog dialog = builder.build();
				dialog.show();
			}
		});

		networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
		networkErrorLayout.setVisibility(View.GONE);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK only hides the error overlay; it does not retry the load.
				networkErrorLayout.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// A FROM extra of "ATTENDANCE_ACTIVITY" (any case) means back simply pops this screen.
		// Otherwise DashBoardActivity starts as a new task that clears the current one, with no
		// transition animation.
		String fromActivity = getIntent().getStringExtra("FROM");
		if(fromActivity!=null && fromActivity.equalsIgnoreCase("ATTENDANCE_ACTIVITY")){
			// Go to previous activity:
			super.onBackPressed();
		}else {

			Intent gotoDashboardActivity = new Intent(this, DashBoardActivity.class);
			gotoDashboardActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(gotoDashboardActivity);
			overridePendingTransition(0, 0);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_history);

		// calendar must be set before initViews, which reads it to build the month label.
		calendar = Calendar.getInstance();
		initViews();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// With no network, no request is made and the error overlay stays visible.
		if(isNetworkConnected()){
			showProgressDialog2();
			loadAttendance(String.valueOf(calendar.get(Calendar.MONTH) + 1),
					String.valueOf(calendar.get(Calendar.YEAR)));
		}else{
			networkErrorLayout.setVisibility(View.VISIBLE);
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.attendance_menu_history, menu);
		leaveManagementItem = menu.findItem(R.id.showLeaveManagement);
		regularizationItem = menu.findItem(R.id.showRegularization);
		invalidateOptionsMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes through onBackPressed, so it follows the same FROM-based route.
			onBackPressed();
			break;
		case R.id.showLeaveManagement:
			Intent gotoLeavePageIntent = new Intent(AttendanceHistory.this, LeaveManagement.class);
			startActivity(gotoLeavePageIntent);
			break;
		case R.id.showRegularization:
			Intent gotoLeaveRegularizationIntent = new Intent(AttendanceHistory.this , LeaveRegularizationActivity.class);
			startActivity(gotoLeaveRegularizationIntent);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The role id is stored as text and parsed here, so a non-numeric value throws
		// NumberFormatException. The two item fields are set in onCreateOptionsMenu.
		int userRoleId = Integer.parseInt(AppSession.getInstance().getUser().getRoleId());

		// Both items are visible only for user type "Employee" (any case) with role id 2, 4 or 5;
		// in every other case both are hidden.
		if(AppSession.getInstance().getUser().getUserType().equalsIgnoreCase("Employee") &&
				(userRoleId == 2 || userRoleId == 4 || userRoleId == 5)){
			leaveManagementItem.setVisible(true);
			regularizationItem.setVisible(true);
		}else{
			leaveManagementItem.setVisible(false);
			regularizationItem.setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
