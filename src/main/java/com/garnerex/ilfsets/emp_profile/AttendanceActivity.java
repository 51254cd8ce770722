/*
 * Runs the employee's daily attendance screen. On creation and on each restart it asks the server
 * for today's attendance state, then shows one of three layouts (sign in, sign out, or disabled)
 * or moves on to the history screen. Signing in or out follows one chain: check the input, check
 * location settings, take one high-accuracy fix with a 20-second timeout, reverse-geocode it, then
 * post the coordinates, address, status and remark. Fields filled from the status reply (name,
 * greeting, statusId, outTime) are read later by the layout and submit code, and bindViews must
 * run after every setContentView before any view field is used.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import adapter.AttendanceTypeAdapter;

import app.AppSession;
import app.BaseActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import de.hdodenhof.circleimageview.CircleImageView;

import model2.CodeLabel;

import network2.AttendanceRequester;
import network2.DeviceRegistrationFetcher;

import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress dialog shown before a request is hidden on each path that ends it: both callbacks
 * of the status query, both submit callbacks, the timeout, a denied permission, missing Play
 * services and an empty location result.
 */
public class AttendanceActivity extends BaseActivity {

    private Spinner statusSpinner;
    private EditText remarkEditText;

    private TextView greetingTextView,nameTextView;
    private CircleImageView userImageView;
    private AppSession userSession;
    /**
     * Status code taken from the spinner when signing in and read later by submitAttendance.
     * markOut never sets it, so a sign-out sends whatever it last held, which is 0 if markIn never
     * ran.
     */
    private  int selectedStatusId;
    private GoogleApiClient googleApiClient;
    /**
     * Created again on every location request; the timeout runnable uses the latest client to stop
     * updates.
     */
    private com.google.android.gms.location.FusedLocationProviderClient locationClient;
    /**
     * Rebuilt by prepareLocationCallback for each attempt, so it always carries that attempt's
     * "In" or "Out" tag.
     */
    private LocationCallback locationCallback;
    /**
     * A new handler is made for each request. The callback cancels the pending timeout on it
     * before it submits.
     */
    private Handler timeoutHandler;

    private Button inSubmitButton,outSubmitButton,homeButton;
    private String userName;
    // "null" (the server's text) until the day is signed out; a reply without OutTime keeps it
    private String outTime = "null";
    private String profileImageUrl;
    private String greetingMessage;
    /**
     * Today's status code from the server, separate from selectedStatusId. A reply without
     * statusId keeps the value from an earlier query. For a signed-in user, 5 or 6 sends the
     * screen straight to history.
     */
    private int statusId;
    /**
     * Taken from the "Data" flag of today's first attendance row. It decides between the
     * sign-out/history branch and the sign-in/disabled branch.
     */
    private boolean isCheckedIn;
    /**
     * Compared only with 1. When it is 1 and the user is not signed in, the disabled layout is
     * shown instead of the sign-in form.
     */
    private int logOutTimePassed;

    /**
     * Both items are stored in onCreateOptionsMenu and read in onPrepareOptionsMenu, which
     * dereferences them and so depends on that order.
     */
    private MenuItem leaveManagementItem;
    private MenuItem regularizationItem;
    /**
     * Bound again by bindViews after each layout change. The sign-in and sign-out click handlers
     * show it when there is no connection.
     */
    RelativeLayout networkErrorLayout;
    Button okButton;

    /**
     * Runs 20 seconds after updates are requested unless the callback cancels it first. It stops
     * the pending single update so a late fix cannot submit after the user has been told to retry.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgressDialog2();
            locationClient.removeLocationUpdates(locationCallback);
            showConfirmDialog("Location Timeout, Please try again", true);

        }
    };

    /**
     * Returns the first address line for the point. It returns null when the geocoder finds no
     * address and "" when the lookup throws, for example the IOException Geocoder raises without a
     * network. The callback submits only a non-null address, so a null result ends in the timeout
     * dialog while "" is still sent.
     */
    private String resolveAddress(double latitude, double longitude){
        String addressLine = null;

        List<Address> addressList = new ArrayList<>();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if(addressList != null && !addressList.isEmpty()){
                Address returnedAddress = addressList.get(0);
                addressLine = returnedAddress.getAddressLine(0);
                Log.w("ADDRESS",addressLine);
            }

        } catch (Exception e) {
            e.printStackTrace();
            addressLine = "";
        }

        return addressLine;
    }

    /**
     * Starts the single location update built by createLocationRequest and arms the 20-second
     * timeout. The null looper delivers callbacks on the calling thread, which here is the click
     * handler's main thread.
     */
    private void requestLocationUpdates(LocationRequest locationRequest){
        locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
        int locationPermission;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            locationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(AttendanceActivity.this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);

            if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                timeoutHandler = new Handler();
                // The 20 000 ms delay matches the request's expiration, so the timeout fires about
                // when the fused provider gives up on this request.
                timeoutHandler.postDelayed(timeoutRunnable, 20000);
            }
            else{

                hideProgressDialog2();
                // Request code 5. This call starts no location request itself, so marking needs
                // another tap once permission is granted.
                android.support.v4.app.ActivityCompat.requestPermissions(AttendanceActivity.this, new String[]
                        {android.Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }


        }
        else {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(timeoutRunnable, 20000);
        }



    }

    /**
     * Entry point for both sign-in and sign-out once input checks pass. The callback has to be
     * prepared first because requestLocationUpdates passes whatever locationCallback the field
     * holds at that moment.
     */
    private void locateAndMark(final String from, LocationRequest locationRequest){
        if(checkPlayServices()){
            prepareLocationCallback(from);
            requestLocationUpdates(locationRequest);

        }
        else{
            hideProgressDialog2();
            Toast.makeText(AttendanceActivity.this,"Please install Google play services to continue.",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills the header of whichever layout bindViews just bound.
     */
    private void showUserInfo(String userName, String greeting){
        nameTextView.setText(userName);
        greetingTextView.setText(greeting);

        profileImageUrl = userSession.getUser().getProfilePicUrl();

        if(profileImageUrl != null && !profileImageUrl.isEmpty()){
            // Picasso skips both its network and memory caches, so a changed profile picture is
            // fetched again each time. The placeholder shows while it loads, and fit() scales the
            // image to the view's measured size.
            RequestCreator request = Picasso.get().load(userSession.getUser().getProfilePicUrl());
            request.networkPolicy(NetworkPolicy.NO_CACHE);
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.placeholder(R.drawable.users);
            request.fit();
            request.into(userImageView);
        }
        else{
            // A null or empty URL skips the network and shows the bundled avatar.
            userImageView.setImageResource(R.drawable.users);
        }


    }

    /**
     * Posts one attendance record. The from tag ("In" or "Out") goes both to the requester and to
     * the success screen.
     */
    private void submitAttendance(String latitude, String longitude , String address, final String from){

        String sessionId = userSession.getSessionId();
        UserPrefs prefs = new UserPrefs(this);
        String userDevRegId = prefs.getDevRegId();
        // This local string shadows the statusId field. It is built from the spinner choice, not
        // from the server's status.
        String statusId = String.valueOf(selectedStatusId);
        String message = remarkEditText.getText().toString().trim();


        AttendanceRequester attendanceRequester = new AttendanceRequester(userDevRegId,
                latitude,longitude,statusId,message,address,sessionId);

        String url = "https://hr-portal.example/Profile_API/api/EmpEngage/SubmitUserAttendance";

        // The server's reply is parsed as a JSON array whose first object carries a "message"
        // field.
        attendanceRequester.sendAttendance(url, new AttendanceRequester.ResponseListener() {
            @Override
            public void onError(String message) {
                Log.w("ATTENDANCE",message);
                hideProgressDialog2();
                // Any transport error is handled as an expired session.
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String message) {
                Log.w("ATTENDANCE",message);
                // The body is a JSON string with escaped quotes. Removing every backslash and one
                // leading and one trailing quote turns "[{\"message\":\"success\"}]" into
                // [{"message":"success"}].
                String correctedResponse = message.replaceAll("\\\\","")
                                                    .replaceAll("^\"|\"$", "");

                try {
                    JSONArray jsonArray = new JSONArray(correctedResponse);
                    // Only the first element is checked. An empty array throws JSONException,
                    // which is only logged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String responseMessage = jsonObject.getString("message");

                    if(responseMessage.equalsIgnoreCase("success")){
                        Intent intent = new Intent(AttendanceActivity.this, InOutSuccessActivity.class);
                        intent.putExtra("USERNAME",userName);
                        intent.putExtra("GREETING",greetingMessage);
                        intent.putExtra("FROM",from);
                        // Clearing the task means Back from the success screen cannot return to
                        // this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        AttendanceActivity.this.startActivity(intent);
                    }
                    else{
                        Toast.makeText(AttendanceActivity.this,
                                "Failed to mark attendance. Please try again later,or contact to administrator.",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after both branches and after a JSONException, so the progress dialog
                // always closes once a reply arrives.
                hideProgressDialog2();
            }
        },from);



    }

    /**
     * Replaces the spinner's adapter. Element 0 is the "Select Status" entry with code 0, which
     * markIn rejects.
     */
    private void populateStatusSpinner(ArrayList<CodeLabel> statusList){

        AttendanceTypeAdapter spinnerAdapter = new AttendanceTypeAdapter(AttendanceActivity.this,
                R.layout.revised_attendance_spinner,statusList);

        statusSpinner.setAdapter(spinnerAdapter);

    }

    //check if location is enabled from GPS settings
    private void resolveLocationSettings(LocationRequest locationRequest){
        // Asks the Settings API whether the device meets the request's needs. markIn and markOut
        // return right after calling this, so no fix is requested on this tap.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(locationRequest);

        // setAlwaysShow shows the enable-location dialog without a "never" choice.
        builder.setAlwaysShow(true);

        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                result.getLocationSettingsStates();
                int statusCode = status.getStatusCode();

                switch (statusCode) {

                    // settings already satisfied
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;

                    // settings can be fixed by asking the user
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {

                            // Opens the system dialog to turn location on, with request code 1.
                            // The fix is attempted only on a later tap, once isLocationEnabled
                            // passes.
                            status.startResolutionForResult(AttendanceActivity.this, 1);

                        } catch (IntentSender.SendIntentException e) {

                            //failed to show
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    //prepare the location callback
    private void prepareLocationCallback(String from){

        // The one-element arrays act as mutable holders, because the anonymous callback can only
        // capture final locals.
        final String inFrom = from;
        final double[] lat = new double[1];
        final double[] lon = new double[1];
        final String[] address = new String[1];

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if(locationResult!=null){

                    // Takes the first non-null location in the batch. With setNumUpdates(1), at
                    // most one batch arrives.
                    for (Location location : locationResult.getLocations()) {

                        if (location != null) {

                            lat[0] = location.getLatitude();
                            lon[0] = location.getLongitude();

                            address[0] = resolveAddress(lat[0],lon[0]);
                            break;
                        }
                    }

                    // Exact zero coordinates count as no fix. If the test fails, nothing is
                    // submitted and the timeout later reports a failure, since no second update
                    // comes.
                    if(lat[0] !=0 && lon[0] !=0 && address[0] != null){
                        if(timeoutHandler!=null)
                            timeoutHandler.removeCallbacks(timeoutRunnable);

                        submitAttendance(String.valueOf(lat[0]),
                                String.valueOf(lon[0]),
                                String.valueOf(address[0]),inFrom);
                    }

                }
                else{
                    // A null result ends the attempt at once, without waiting for the timeout.
                    hideProgressDialog2();
                    Toast.makeText(AttendanceActivity.this,"Please try again later",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // Only logs availability; it does not stop the request or the timeout.
                Log.w("ISLOCATIONAVAILABLE",String.valueOf(locationAvailability.isLocationAvailable()));
            }

        };
    }


    //create location request
    private LocationRequest createLocationRequest(){

        // Asks for exactly one high-accuracy fix with no wait between updates. The request expires
        // after 20 000 ms, matching the handler timeout.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(0L);
        mLocationRequest.setNumUpdates(1);
        mLocationRequest.setFastestInterval(0L);
        mLocationRequest.setExpirationDuration(20000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;

    }

    /**
     * Used when the device is offline at creation or restart, before any layout has been chosen.
     */
    private void showNetworkError(){

        final RelativeLayout networkLayout = (RelativeLayout) findViewById(R.id.relNetworkError);

        final Button ok = (Button) findViewById(R.id.btnOk);

        // findViewById returns null when the current content has no relNetworkError view, and in
        // that case the dialog below is used instead.
        if(networkLayout !=null){
            networkLayout.setVisibility(View.VISIBLE);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkLayout.setVisibility(View.GONE);
                }
            });

        }
        else{
           showNoInternetDialog();
        }


    }

    /**
     * Picks the screen from the server's view of today. A signed-in user goes to history when
     * statusId is 5 or 6 or when outTime is set, and otherwise gets the sign-out layout. A user
     * who is not signed in gets the disabled layout when the sign-out time has passed, and
     * otherwise gets the sign-in form with the status list.
     */
    private void fetchAttendanceStatus(){


        final UserPrefs prefs = new UserPrefs(AttendanceActivity.this);
        String userDevRegId = prefs.getDevRegId();
        String sessionId = userSession.getSessionId();

        DeviceRegistrationFetcher fetcher = new DeviceRegistrationFetcher(userDevRegId,sessionId);
        // The device registration id is sent both in the query string and to the fetcher.
        String url = "https://hr-portal.example/Profile_API/api/EmpEngage/GetUserAttendanceStatus?userDeviceRegId="+userDevRegId;

        fetcher.fetchDeviceInfo(url, new DeviceRegistrationFetcher.ResponseListener() {
            @Override
            public void onError(String message) {
                hideProgressDialog2();
                showSessionExpiredDialog();
            }

            @Override
            public void onSuccess(String message) {

                // Same unescaping as in submitAttendance. Here the result is an object whose
                // "message" array holds the outcome, next to the data tables.
                String correctedResponse = message.replaceAll("\\\\","")
                                            .replaceAll("^\"|\"$", "");

                Log.d("Attendance status",correctedResponse);

                try {
                                        JSONObject jsonObject = new JSONObject(correctedResponse);
                    JSONArray messageArray = jsonObject.getJSONArray("message");
                    JSONObject messageObject = messageArray.getJSONObject(0);
                    String responseMessage = messageObject.getString("message");

                    if(responseMessage.equalsIgnoreCase("Success")){

                        ArrayList<CodeLabel> statusList = new ArrayList<>();

                        JSONArray todaysAttendanceArray = jsonObject.getJSONArray("tbl_TodaysAttendance");
                        // Only the first row is read. A missing "Data" or "IsPassedLogOutTime"
                        // throws into the outer catch, which closes the progress dialog and leaves
                        // no layout set.
                        isCheckedIn = todaysAttendanceArray.getJSONObject(0).getBoolean("Data");
                        logOutTimePassed = todaysAttendanceArray.getJSONObject(0).getInt("IsPassedLogOutTime");

                        // The optional keys have their own try, so a bad statusId or OutTime keeps
                        // the earlier value instead of cancelling the whole screen.
                        try {
                            if(todaysAttendanceArray.getJSONObject(0).has("statusId")){
                                statusId = todaysAttendanceArray.getJSONObject(0).getInt("statusId");
                            }

                            if(todaysAttendanceArray.getJSONObject(0).has("OutTime")){
                                outTime = todaysAttendanceArray.getJSONObject(0).getString("OutTime");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        JSONArray userInfoArray = jsonObject.getJSONArray("tbl_UserInfo");
                        userName = userInfoArray.getJSONObject(0).getString("UserName");
                        greetingMessage = userInfoArray.getJSONObject(0).getString("GreetingMessage");
                        if(isCheckedIn){
                            if(statusId == 6 || statusId == 5){

                                Intent intent = new Intent(AttendanceActivity.this,
                                        AttendanceHistory.class);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(0,0);

                            }
                            else{
                                // outTime holds the server's text "null" while the day is still
                                // open, so this shows the sign-out button.
                                if(isCheckedIn && outTime.equalsIgnoreCase("null")){
                                    setContentView(R.layout.activity_attendance_out);
                                    bindViews();
                                    showUserInfo(userName,greetingMessage);

                                    outSubmitButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(isNetworkConnected()){
                                                confirmSignOut();
                                            }
                                            else{
                                                // No request is sent while offline; the inline error
                                                // panel is shown instead.
                                                networkErrorLayout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    });

                                }
                                else if(isCheckedIn && !outTime.equalsIgnoreCase(null)){
                                    // Reached whenever outTime is not the text "null".
                                    // equalsIgnoreCase(null) returns false, so the negated test
                                    // always holds here.
                                    Intent intent = new Intent(AttendanceActivity.this,
                                            AttendanceHistory.class);

                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    overridePendingTransition(0,0);
                                }
                            }

                            // Covers both the history redirect and the sign-out layout.
                            hideProgressDialog2();
                        }
                        else{
                            // Once the sign-out time has passed, the disabled layout only offers a
                            // way to the dashboard.
                            if(logOutTimePassed == 1){
                              setContentView(R.layout.attendance_disabled);
                              bindViews();
                              showUserInfo(userName,greetingMessage);

                                homeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AttendanceActivity.this,
                                                DashBoardActivity.class);
                                      // Unlike onBackPressed, this starts the dashboard without
                                      // clearing the task, so this screen stays on the back stack.
                                      startActivity(intent);
                                    }
                                });
                            }
                            else{
                                setContentView(R.layout.activity_attendance_in);
                                bindViews();
                                showUserInfo(userName,greetingMessage);

                                // getJSONArray throws when the table is absent, and the outer
                                // catch then closes the progress dialog after the layout has
                                // already been set.
                                JSONArray statusArray  = jsonObject.getJSONArray("tbl_RevisedAttendanceStatus");

                             if(statusArray.length()>0){
                                 // The placeholder with code 0 is added only when real statuses
                                 // exist. For an empty array no adapter is set, getSelectedItem
                                 // returns null, and markIn asks the user to select a status.
                                 statusList.add(new CodeLabel(0,"Select Status"));

                                 for(int i=0;i<statusArray.length();i++){

                                        statusList.add(new CodeLabel(statusArray.getJSONObject(i).getInt("statusId"),
                                                statusArray.getJSONObject(i).getString("status")));

                                 }

                                 populateStatusSpinner(statusList);

                             }

                                inSubmitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if(isNetworkConnected()){
                                            markIn();
                                        }
                                        else{
                                            networkErrorLayout.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });
                            }

                            // Closes the progress dialog for both the disabled layout and the
                            // sign-in layout.
                            hideProgressDialog2();

                        }




                    }
                    else{
                        hideProgressDialog2();
                        Toast.makeText(AttendanceActivity.this,
                                "Failed to get attendance status. Please try again later, or contact to administrator",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    hideProgressDialog2();
                    e.printStackTrace();
                }


            }
        });



    }

    /**
     * A new client is built and connected on every sign-in or sign-out tap. connect() is
     * asynchronous, and resolveLocationSettings uses this client right away.
     */
    private void buildGoogleApiClient() {

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(com.google.android.gms.location.LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();

    }

    /**
     * Each layout is bound through the same ids, so views a layout lacks come back null.
     * relNetworkError and btnOk are dereferenced, so every layout passed through here must contain
     * both.
     */
    private void bindViews(){
        statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
        remarkEditText = (EditText) findViewById(R.id.remarkEditText);
        greetingTextView = (TextView) findViewById(R.id.greetingTextView);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
        inSubmitButton = (Button) findViewById(R.id.inSubmitButton);
        outSubmitButton = (Button) findViewById(R.id.outSubmitButton);
        homeButton = (Button) findViewById(R.id.homeButtom);
        userImageView = (CircleImageView) findViewById(R.id.userImageView);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        // The error panel starts hidden each time a layout is bound.
        networkErrorLayout.setVisibility(View.GONE);

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For an error the user can fix, it shows
     * Google's error dialog with request code 1 and still returns false, so the caller's toast
     * appears as well.
     */
    private boolean checkPlayServices(){

        boolean isPlayServicesAvailable = false;
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(AttendanceActivity.this);

        if(result != ConnectionResult.SUCCESS){

            if(googleAPI.isUserResolvableError(result)) {
                Dialog errorDialog = googleAPI.getErrorDialog(this, result, 1);
                errorDialog.show();
                errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
            }
            else {
                isPlayServicesAvailable=false;
            }

        }
        else{
            isPlayServicesAvailable =true;
        }

      return isPlayServicesAvailable;

    }

    /**
     * Both the GPS and the network providers must be on. If either is off, the flow goes to the
     * settings dialog instead of taking a fix.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    /**
     * Sign-out goes through this confirmation. Only OK continues to markOut; Cancel or dismissing
     * the dialog does nothing more.
     */
    private void confirmSignOut(){

        final Dialog dialog = new Dialog (AttendanceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView (R.layout.confirm_dialg);

        dialog.setCancelable(true);
        AppCompatTextView title = (AppCompatTextView)dialog.findViewById(R.id.title);
        AppCompatTextView txt_body = (AppCompatTextView)dialog.findViewById(R.id.txt_body);
        title.setText("PROFile");
        txt_body.setText("Are you sure you want to sign out for the day?");
        Button ok = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button cancel = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                markOut();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

       // isShowing is false for a dialog created just above, so it is always shown.
       if(!dialog.isShowing())
           dialog.show();


    }

    /**
     * The settings check comes before any validation, so with location off a tap only brings up
     * the settings dialog. After that, code 0 or no selection is rejected, and the status is
     * recorded before the fix is requested.
     */
    private void markIn(){

        String message;
        LocationRequest locationRequest = createLocationRequest();
        buildGoogleApiClient();

        if(!isLocationEnabled()){
            resolveLocationSettings(locationRequest);
        }
        else{

            CodeLabel selectedItem = (CodeLabel) statusSpinner.getSelectedItem();
            // Saved before the checks below; submitAttendance later sends this value.
            selectedStatusId = selectedItem == null ? 0 : selectedItem.getCode();

            if(selectedItem == null || String.valueOf(selectedItem.getCode()).equalsIgnoreCase("0")){
                message = "Please select status";
                showConfirmDialog(message,true);

            }
            else if(String.valueOf(selectedItem.getCode()).equalsIgnoreCase("1")){
                // Code 1 needs no remark. Any other nonzero code requires remark text that is not
                // blank after trimming.
                showProgressDialog2();
                locateAndMark("In",locationRequest);
            }
            else{
                if(remarkEditText.getText().toString().trim().length() == 0){
                    message = "Please enter remarks";
                    showConfirmDialog(message,true);
                }
                else{
                    showProgressDialog2();
                    locateAndMark("In",locationRequest);
                }
            }


        }

    }

    /**
     * Sign-out checks no status or remark. It sends selectedStatusId and the remark field as they
     * are at that moment.
     */
    private void markOut(){


        LocationRequest locationRequest = createLocationRequest();
        buildGoogleApiClient();

        if(!isLocationEnabled()){
            resolveLocationSettings(locationRequest);
        }
        else{

            showProgressDialog2();
            locateAndMark("Out",locationRequest);

        }



    }


    /**
     * Always goes to the dashboard and clears the task, so Back never returns to an earlier
     * attendance screen. overridePendingTransition(0,0) removes the transition animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AttendanceActivity.this,
                DashBoardActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0,0);

    }

    /**
     * No content view is set here. The layout is chosen only when the status reply arrives, so the
     * screen has no attendance layout until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AppSession.getInstance();

        if(isNetworkConnected()){
            showProgressDialog2();
            fetchAttendanceStatus();
        }
        else{
            showNetworkError();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each return from the stopped state asks for the status again and rebuilds the layout, so the
     * form reflects any sign-in or sign-out made elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if(isNetworkConnected()){
            showProgressDialog2();
            fetchAttendanceStatus();
        }
        else{
            showNetworkError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.attendance_menu,menu);

        leaveManagementItem = menu.findItem(R.id.showLeaveManagement);
        regularizationItem = menu.findItem(R.id.showRegularization);
        // Triggers onPrepareOptionsMenu, which sets the item visibility from the user's role.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the super call below; showAttendanceHistory is the last
        // case, so it needs no break.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.showLeaveManagement:

                Intent leaveManIntent = new Intent(AttendanceActivity.this, LeaveManagement.class);
                startActivity(leaveManIntent);

                break;

            case R.id.showRegularization:
                Intent regIntent = new Intent(AttendanceActivity.this, LeaveRegularizationActivity.class);
                startActivity(regIntent);
                break;


            case R.id.showAttendanceHistory:

                Intent intent = new Intent(AttendanceActivity.this, AttendanceHistory.class);
                // The FROM extra tells the history screen that it was opened from here.
                intent.putExtra("FROM", "ATTENDANCE_ACTIVITY");
                startActivity(intent);


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The role id is parsed to int and turned back into text, so "04" matches as "4". A
        // non-numeric role throws NumberFormatException.
        int userRoleId = Integer.parseInt(userSession.getUser().getRoleId());
        String userType = userSession.getUser().getUserType();

        String[] hrSupervidorRoles = {"2","4","5"};

        // The leave and regularization items show only for user type "Employee" (case-insensitive)
        // with role 2, 4 or 5. For example, role "4" with type "employee" shows both, while role
        // "3" hides both.
        if(userType.equalsIgnoreCase("Employee") &&
                Arrays.asList(hrSupervidorRoles).contains(String.valueOf(userRoleId))){

            leaveManagementItem.setVisible(true);
            regularizationItem.setVisible(true);

        }
        else{

            leaveManagementItem.setVisible(false);
            regularizationItem.setVisible(false);

        }
        return super.onPrepareOptionsMenu(menu);
    }
}
