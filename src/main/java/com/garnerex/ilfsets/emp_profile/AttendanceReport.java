/*
 * Shows today's attendance summary through two requests run one after the other. loadTodayCounts
 * fetches category counts, fills five count labels and their sum, and on success calls
 * loadInTimeStatistics, which fills four in-time labels. Both requests send the device
 * registration id and the session id from sessionManager, which onCreate assigns before the first
 * request. The progress dialog shown in onCreate stays up across both requests. Parse failures
 * show a toast and close the screen, and request failures show the session-expired dialog.
 */
package com.garnerex.ilfsets.emp_profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppSession;
import app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import network2.RegIdAuthPoster;
import network2.RegIdAuthSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.UserPrefs;

public class AttendanceReport extends BaseActivity {

	private TextView before9TextView , before10TextView , tenElevenAmTextView, after11AmTextView ;
	private TextView totalCountTextView , presentCountTextView , workFromHomeTextView ,  onLeaveTextView ;
	private TextView notMarkedTextView , otherCountTextView;
	/**
	 * Assigned only in onCreate's connected branch, before the first request reads its session id.
	 */
	private AppSession sessionManager;

	RelativeLayout networkErrorLayout;
	Button okButton;

	/**
	 * First of the two chained requests. On success it does not hide the progress dialog, because
	 * loadInTimeStatistics hides it.
	 */
	private void loadTodayCounts( String devRegID ) {

		RegIdAuthPoster poster = new RegIdAuthPoster();
		String url = "https://portal.example/Profile_API/api/EmpEngage/GetCategoryTodayAttendanceCount?userDeviceRegId="
				+ devRegID;
		poster.postRegIdAuth( url, devRegID,sessionManager.getSessionId(),
				new RegIdAuthPoster.ResponseListener() {

					@Override
					public void onSuccess(final String response) {

						// Removes every backslash, then one leading and one trailing quote, so the
						// quoted, escaped JSON string parses as an object.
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

							if (message!=null && message.equalsIgnoreCase("Success")) {

								JSONArray countsArray = jsonObject
										.getJSONArray("tbl_CategoryTodayAttendanceCount");

								// These "0" defaults are displayed when the counts array is empty.
								String presentCount = "0" , onLeaveCount = "0" , wfhCount = "0"
										, notMarkedCount = "0", othersCount = "0";

								// Each pass overwrites all five values, so only the last row is
								// shown; with two rows, the second row's counts appear.
								for ( int i = 0;  i<countsArray.length(); i++){
									presentCount = countsArray.getJSONObject(i).getString("presentcount");
									onLeaveCount = countsArray.getJSONObject(i).getString("onleavecount");
									wfhCount = countsArray.getJSONObject(i).getString("workfromhomecount");
									notMarkedCount = countsArray.getJSONObject(i).getString("notmarked");
									othersCount = countsArray.getJSONObject(i).getString("otherscount");
								}

								presentCountTextView.setText( presentCount );
								onLeaveTextView.setText( onLeaveCount );
								workFromHomeTextView.setText( wfhCount );
								notMarkedTextView.setText( notMarkedCount );
								otherCountTextView.setText( othersCount );

								// Each count must be integer text for parseInt. For counts 10, 2,
								// 3, 1 and 0, the label reads "Total : 16".
								int totalCount = Integer.parseInt(presentCount) +
										Integer.parseInt(onLeaveCount) +
										Integer.parseInt( wfhCount ) + 
										Integer.parseInt( notMarkedCount ) +
										Integer.parseInt(othersCount);

								totalCountTextView.setText("Total : "+String.valueOf(totalCount));

								loadInTimeStatistics( devRegID );

							} else {
								// A non-success message hides the dialog but keeps the screen open
								// and skips the in-time request.
								hideProgressDialog2();
							}

						} catch (JSONException e) {
							hideProgressDialog2();
							Toast.makeText( AttendanceReport.this , "There is some server error, Please try again later", Toast.LENGTH_SHORT).show();

							// A malformed reply closes the screen after the toast, so the in-time
							// request never runs.
							AttendanceReport.this.finish();
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String message) {
						hideProgressDialog2();
						showSessionExpiredDialog();

					}
				});

	}

	/**
	 * Called only after loadTodayCounts succeeds, and it ends the progress dialog on every
	 * listener path.
	 */
	private void loadInTimeStatistics( String devRegID ) {

		RegIdAuthSender sender = new RegIdAuthSender();
		String url = "https://portal.example/Profile_API/api/EmpEngage/GetInTimeStatistics?userDeviceRegId="
				+ devRegID;
		sender.sendRegIdAuthRequest( url, devRegID ,sessionManager.getSessionId(),
				new RegIdAuthSender.ResponseListener() {

					@Override
					public void onSuccess(final String response) {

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

							// Filled only when the message is "Success"; otherwise the four labels
							// keep their layout text.
							List<String> titles = new ArrayList<String>();

							if (message!=null && message.equalsIgnoreCase("Success")) {

								JSONArray inTimeArray = jsonObject
										.getJSONArray("tbl_InTimeStatistics");

								// Titles map to labels by position: first to before-9, second to
								// 9–10, third to 10–11, fourth to after-11. The server's row order
								// decides where each title lands, and rows past the fourth are not
								// shown. Fewer than four rows close the screen as a server error.
								for ( int i = 0;  i<inTimeArray.length(); i++){
									titles.add(inTimeArray.getJSONObject(i).getString("title"));

								}

								before9TextView.setText(titles.get(0));
								before10TextView.setText(titles.get(1));
								tenElevenAmTextView.setText(titles.get(2));
								after11AmTextView.setText(titles.get(3));


							}

							// Reached for both success and non-success messages, so the dialog is
							// hidden either way.
							hideProgressDialog2();

						} catch (JSONException | IndexOutOfBoundsException e) {
							hideProgressDialog2();
							Toast.makeText( AttendanceReport.this , "There is some server error, Please try again later", Toast.LENGTH_SHORT).show();
							AttendanceReport.this.finish();
							e.printStackTrace();
						}

					}

					@Override
					public void onError(String message) {
						hideProgressDialog2();
						// Every request failure is handled as an expired session, as in the first
						// request.
						showSessionExpiredDialog();
					}
				});
	}

	private void initViews(){

		totalCountTextView = (TextView) findViewById(R.id.totalCountTextView);
		presentCountTextView = (TextView) findViewById(R.id.presentTodayCountTextView);
		workFromHomeTextView = (TextView) findViewById(R.id.workFromHomeCountTextView);
		onLeaveTextView = (TextView) findViewById(R.id.onLeaveCountTextView);
		notMarkedTextView = (TextView) findViewById(R.id.notMarkedCountTextView);
		otherCountTextView = (TextView) findViewById(R.id.otherCountTextView);


		before9TextView = (TextView) findViewById(R.id.before9TextView);
		before10TextView = (TextView) findViewById(R.id.nineTenAmTextView);
		tenElevenAmTextView = (TextView) findViewById(R.id.tenElevenAmTextView);
		after11AmTextView = (TextView) findViewById(R.id.after11AmTextView);

		networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
		// Starts hidden; onCreate shows it only when there is no network.
		networkErrorLayout.setVisibility(View.GONE);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				networkErrorLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_report);
		initViews();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(isNetworkConnected()){

			showProgressDialog2();
			// Must be set before loadTodayCounts, because both requests read getSessionId from it.
			sessionManager = AppSession.getInstance();
			UserPrefs userPrefs = new UserPrefs(this);
			loadTodayCounts( userPrefs.getDevRegId() );
		}else{
			// With no network, no request runs and sessionManager stays unset; OK only hides this
			// overlay.
			networkErrorLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			
			// Up closes the screen and returns to whatever activity is below it in the back stack.
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
