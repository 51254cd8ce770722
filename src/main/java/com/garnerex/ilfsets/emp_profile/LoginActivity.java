/*
 * Runs the MPIN login screen, where four single-character fields together form a four-digit PIN.
 * Focus moves forward or back as digits are typed or deleted, and afterTextChanged writes each
 * digit into pinDigits at the slot given by focusedPinIndex, which onFocusChange keeps current. A
 * complete PIN is joined, the keyboard is hidden, and validateMpin posts it with the stored device
 * registration id and Firebase token. A successful response fills a Product and UserPrefs, stores
 * the profile in AppSession, and opens the next screen according to CheckAttendance. The class
 * also runs a forgot-MPIN OTP request and a press-and-hold emergency SMS to saved contacts, which
 * includes the current location when it can get one.
 */
package com.garnerex.ilfsets.emp_profile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppController;
import app.AppSession;
import app.BaseActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import model2.Contact;
import model2.Product;

import network2.DeviceRegIdRequest;
import network2.MpinRegistrationRequest;

import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.ConnectivityReceiver;

/**
 * Serves as the focus, key and text listener for all four PIN fields, and as the connectivity
 * listener that onResume registers with AppController.
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher, ConnectivityReceiver.ConnectivityListener
{
    private EditText pinField1;

    private EditText pinField2;

    private EditText pinField3;

    private EditText pinField4;

    private AppCompatTextView forgetPinView;

    /**
     * 1-based index of the PIN field whose focus last changed. A single TextWatcher serves all
     * four fields, so afterTextChanged reads this index to know which field was edited. While it
     * is still 0, no case in afterTextChanged matches.
     */
    private int focusedPinIndex;

    private AppCompatButton loginButton;

    private Button iceButton;

    private AppSession appDataManager;

    /**
     * One entry per PIN field. A slot is null when never filled or after Arrays.fill, and "" after
     * its field is cleared. Both add nothing when the slots are joined, so the joined PIN has
     * length 4 only when every slot holds one character.
     */
    private String[] pinDigits = new String[4];

    /**
     * Joined PIN from the most recent attempt, rebuilt from pinDigits before each validation.
     */
    private String mpin;

    /**
     * Set in onCreate before anything else reads it. Dialogs, UserPrefs and network requests use
     * it as their context.
     */
    private Context activityContext;

    /**
     * Progress dialog for the emergency SMS flow only. It is kept apart from the login progress
     * dialog, which is shown and hidden through showProgressDialog2 and hideProgressDialog2.
     */
    private ProgressDialog smsProgressDialog;

    /**
     * Overlay shown whenever a request fails, a response cannot be parsed, or the device is
     * offline. Only its OK button hides it again.
     */
    RelativeLayout networkErrorLayout;

    Button networkErrorOkButton;

    /**
     * Local receiver for the "registrationComplete" and "pushNotification" actions. It is
     * registered in onResume and unregistered in onPause and onStop.
     */
    private BroadcastReceiver registrationReceiver;

    ConnectivityReceiver connectivityReceiver;

    UserPrefs sessionPrefs;

    /**
     * Filled from a successful login response and handed to AppSession.
     */
    Product userProfile;

    private final String tag = LoginActivity.class.getSimpleName();

    private FusedLocationProviderClient fusedLocationClient;

    private LocationCallback locationCallback;

    /**
     * Set by sendEmergencySms and read later by the location callback, so it must be loaded before
     * location updates are requested.
     */
    private List<Contact> emergencyContacts;


    /**
     * Tells the login button and the forgot-PIN text apart by comparing view identity. Both
     * branches check connectivity first, so no request is sent while offline.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            if (v == loginButton)
            {
                StringBuilder sb = new StringBuilder();

                if (isNetworkConnected())
                {
                    // Null slots are skipped. For example, slots {"1","2",null,"4"} join to "124",
                    // which has length 3 and leads to the invalid-input dialog.
                    for (int i = 0; i < pinDigits.length; i++)
                    {
                        if (pinDigits[i] != null)
                        {
                            sb.append(pinDigits[i]);
                        }
                    }

                    mpin = sb.toString();

                    if (mpin.length() == 4)
                    {
                        // The progress dialog goes up before the keyboard is hidden and the
                        // request is sent. Each response branch of validateMpin takes it down.
                        showProgressDialog2();
                        LinearLayout loginEditArea = findViewById(R.id.lay_login_editarea);

                        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(loginEditArea.getWindowToken(), 0);

                        validateMpin(mpin);
                    }
                    else
                    {
                        showInfoDialog("Invalid Input", "Please enter your mpin");
                        // Clears the stored digits so stale ones cannot join a later attempt. The
                        // dialog's OK button clears the visible fields.
                        Arrays.fill(pinDigits, null);
                    }
                }
                else
                {
                    networkErrorLayout.setVisibility(View.VISIBLE);

                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
                }
            }

            if (v == forgetPinView)
            {
                if (isNetworkConnected())
                {
                    // Asks for confirmation before an OTP is requested. The request itself is sent
                    // by that dialog's OK button.
                    showResendOtpDialog("PROFile", "You will receive an OTP to reset your MPIN");
                }
                else
                {
                    loginButton.setEnabled(true);
                    networkErrorLayout.setVisibility(View.VISIBLE);

                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
                }
            }


        }
    };

    /**
     * Creates a new non-cancelable dialog on each call and keeps the reference so
     * dismissProgressDialog can close it later.
     */
    private void showProgressDialog()
    {
        smsProgressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
        smsProgressDialog.setTitle("Loading...");
        smsProgressDialog.setCancelable(false);
        smsProgressDialog.setMessage("Sending message please wait...");
        if (!smsProgressDialog.isShowing())
        {
            smsProgressDialog.show();
        }
    }

    /**
     * Reverse-geocodes one coordinate pair to the first address line of the first match. It
     * returns null when the geocoder finds nothing and "" when the lookup throws. When
     * concatenated into the SMS text, a null prints as "null".
     */
    private String getAddressFromLocation(double latitude, double longitude)
    {
        List<Address> addressList = new ArrayList<>();
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String address;
        try
        {
            // Asks for at most one result, because only the first address is used.
            addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && !addressList.isEmpty())
            {
                Address fetchedAddress = addressList.get(0);
                address = fetchedAddress.getAddressLine(0);
                Log.w("ADDRESS", address);
            }
            else
            {
                address = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            address = "";
        }

        return address;
    }


    /**
     * A single shared instance is used so that the touch handler's removeCallbacks can cancel
     * exactly the runnable it posted.
     */
    private final Runnable sendSmsRunnable = new Runnable()
    {
        public void run()
        {
            sendEmergencySms();
        }
    };

    /**
     * Explains why the listed permissions are needed. OK dismisses the dialog and then requests
     * the whole list under request code 124; Cancel only dismisses, so nothing is requested.
     */
    private void showPermissionRationale(final String rationale, final List<String> permissions)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(false);
        TextView title = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);

        title.setText("PROFile");

        txtBody.setText(rationale);

        Button btnOK = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and no rationale is due, which Android reports before the first
     * request and after "don't ask again". Granted permissions, and missing ones that do need a
     * rationale, return true.
     */
    private boolean addMissingPermission(List<String> missingPermissions, String permission) {
        boolean isMissing = checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
        if (isMissing) {
            missingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks six permissions in a fixed order. Every missing one goes into permissions, and the
     * label of every one that returned false goes into permissionRequirement. On a first launch
     * with Location and Camera missing, both return false, so the message reads "You need to grant
     * access to Location, Camera" before both are requested. When every missing permission
     * returned true, they are requested directly without the dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions()
    {
        List<String> permissionRequirement = new ArrayList<>();
        List<String> permissions = new ArrayList<>();

        if (!addMissingPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION))
        {
            permissionRequirement.add("Location");
        }

        if (!addMissingPermission(permissions, Manifest.permission.CALL_PHONE))
        {
            permissionRequirement.add("Phone Call");
        }

        if (!addMissingPermission(permissions, Manifest.permission.CAMERA))
        {
            permissionRequirement.add("Camera");
        }

        if (!addMissingPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            permissionRequirement.add("Read Storage");
        }

        if (!addMissingPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            permissionRequirement.add("Write Storage");
        }

        if (!addMissingPermission(permissions, Manifest.permission.READ_PHONE_STATE))
        {
            permissionRequirement.add("Read Phone State");
        }


        if (permissions.size() > 0)
        {
            if (permissionRequirement.size() > 0)
            {
                // Labels are joined with ", " in the order they were checked.
                String message = "You need to grant access to " + permissionRequirement.get(0);

                for (int i = 1; i < permissionRequirement.size(); i++)
                {
                    message += ", " + permissionRequirement.get(i);
                }

                showPermissionRationale(message, permissions);
            }
            else
            {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
            }
        }
    }

    /**
     * Asks for one high-accuracy fix as soon as possible: zero intervals and a single update, so
     * the provider stops after delivering it.
     */
    private LocationRequest buildLocationRequest()
    {
        LocationRequest request = new LocationRequest();
        request.setInterval(0);
        request.setNumUpdates(1);
        request.setFastestInterval(0);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    /**
     * Reads "regId" from the "ah_firebase" preferences, or null when it was never stored, logs it,
     * and returns it unchanged.
     */
    private String getFirebaseRegId()
    {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(tag, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.e(tag, "Firebase reg id: " + regId);
        else
            Log.e(tag, "Firebase reg id: " + regId);
        return regId;
    }


    /**
     * On Android M and above without fine-location permission, this closes the SMS progress dialog
     * and asks for the permission under request code 5, so no message goes out on that press.
     * Otherwise it starts updates delivered to locationCallback, which createLocationCallback must
     * have created first.
     */
    private void requestLocationUpdates()
    {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationRequest request = buildLocationRequest();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            dismissProgressDialog();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
        }
        else
        {
            fusedLocationClient.requestLocationUpdates(request, locationCallback, null);
        }
    }

    /**
     * Handles the single location fix. For each non-null location it stops updates and sends every
     * emergency contact a message with the user's name and mobile from UserPrefs, the geocoded
     * address, and a map search link built from latitude and longitude. It then closes the
     * progress dialog.
     */
    private void createLocationCallback()
    {
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                for (Location location : locationResult.getLocations())
                {
                    if (location != null)
                    {
                        // Stops the update stream first, so later fixes do not trigger another
                        // round of messages.
                        fusedLocationClient.removeLocationUpdates(this);
                        SmsManager smsManager = SmsManager.getDefault();
                        for (int i = 0; i < emergencyContacts.size(); i++)
                        {
                            // divideMessage splits the text into SMS-sized parts, and
                            // sendMultipartTextMessage sends them as one message. The address is
                            // looked up synchronously on the callback thread for each contact.
                            ArrayList<String> message = smsManager.divideMessage(new UserPrefs(LoginActivity.this).getUsername() + " (" + new UserPrefs(LoginActivity.this).getMobile() + ") needs help\nAddress: " + getAddressFromLocation(location.getLatitude(), location.getLongitude()) + "\nGoogle Maps Url - https://www.google.com/maps/search/?api=1&query=" + location.getLatitude() + "," + location.getLongitude());
                            smsManager.sendMultipartTextMessage(emergencyContacts.get(i).getPhoneNumber(), null, message, null, null);

                        }
                        dismissProgressDialog();
                    }
                }
            }
        };
    }

    /**
     * The null check is needed because the SMS dialog exists only once an emergency send has
     * started.
     */
    private void dismissProgressDialog()
    {
        if (smsProgressDialog != null && smsProgressDialog.isShowing())
        {
            smsProgressDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView because it looks up views by id. The login button, the
     * emergency button and the network overlay all start hidden, and only the forgot-PIN text gets
     * clickListener here.
     */
    private void initViews()
    {
        pinField1 = findViewById(R.id.edt1);
        pinField2 = findViewById(R.id.edt2);
        pinField3 = findViewById(R.id.edt3);
        pinField4 = findViewById(R.id.edt4);
        forgetPinView = findViewById(R.id.txt_forget_pin);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setVisibility(View.GONE);
        forgetPinView.setOnClickListener(clickListener);

        iceButton = findViewById(R.id.iceButton);
        iceButton.setVisibility(View.GONE);

        networkErrorLayout = findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);
        networkErrorOkButton = findViewById(R.id.btnOk);

        networkErrorOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches this activity as focus, key and text listener to all four fields. It must run after
     * initViews, which assigns the fields.
     */
    private void setupListeners()
    {
        pinField1.setOnFocusChangeListener(this);
        pinField1.setOnKeyListener(this);
        pinField1.addTextChangedListener(this);

        pinField2.setOnFocusChangeListener(this);
        pinField2.setOnKeyListener(this);
        pinField2.addTextChangedListener(this);

        pinField3.setOnFocusChangeListener(this);
        pinField3.setOnKeyListener(this);
        pinField3.addTextChangedListener(this);

        pinField4.setOnFocusChangeListener(this);
        pinField4.setOnKeyListener(this);
        pinField4.addTextChangedListener(this);

        iceButton.setOnTouchListener(new View.OnTouchListener()
        {
            // This Handler is created while onCreate runs on the main thread, so sendSmsRunnable
            // also runs on the main thread.
            Handler h = new Handler();
            long startTime;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Records the press time so ACTION_UP can tell whether the hold lasted
                        // 2000 ms.
                        startTime = System.currentTimeMillis();
                        h.postDelayed(sendSmsRunnable, 2000); // sends the SMS after a 2 second hold

                        // Consuming ACTION_DOWN is what lets this listener receive the ACTION_UP
                        // of the same gesture.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Pressed at time t and released at t+1500, the condition is true, so the
                        // pending send is cancelled and a hint is shown. After a hold of 2000 ms
                        // or more, the runnable has already run.
                        if (startTime + 2000 > System.currentTimeMillis())
                        {
                            h.removeCallbacks(sendSmsRunnable);
                            Toast.makeText(activityContext, "Press for 2 seconds to send SMS", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, fall through here and leave any posted
                // runnable in place.
                return false;
            }
        });
    }


    /**
     * Shows a single-button message. OK clears all four fields and refocuses the first. Each
     * setText("") also runs afterTextChanged for the currently indexed field, which writes "" to
     * that slot and can move focus, so the final requestFocus returns the cursor to field 1.
     */
    public void showInfoDialog(String title, String body)
    {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        // Taps outside the dialog do not close it, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        txtTitle.setText(title);
        txtBody.setText(body);

        Button btnOK = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                pinField1.setText("");
                pinField2.setText("");
                pinField3.setText("");
                pinField4.setText("");
                pinField1.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * The action string decides extra behavior. With "error", the title background becomes the
     * error color. With "forgetMpin", OK opens the OTP verification screen and clears the PIN
     * fields. Every action closes the dialog on OK.
     */
    public void showDialogWithAction(String title, String body, final String action)
    {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCanceledOnTouchOutside(false);
        AppCompatTextView txtTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        txtTitle.setText(title);
        txtBody.setText(body);

        if (action.equalsIgnoreCase("error"))
        {
            txtTitle.setBackgroundResource(R.color.errorcolor);
        }
        Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (action.equalsIgnoreCase("forgetMpin"))
                {
                    Intent intent = new Intent(activityContext, VerifyOtpActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    pinField1.setText("");
                    pinField2.setText("");
                    pinField3.setText("");
                    pinField4.setText("");
                    pinField1.requestFocus();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * AppController calls this after onResume registers the activity. On reconnect, a PIN whose
     * four slots are all filled is validated at once; otherwise the partial digits are dropped
     * with no dialog, while the visible fields keep their text. On disconnect, the network overlay
     * is shown and the keyboard hidden.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected)
    {
        if (isConnected)
        {
            if (pinDigits.length > 0)
            {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < pinDigits.length; i++)
                {
                    if (pinDigits[i] != null)
                    {
                        sb.append(pinDigits[i]);
                    }
                }

                mpin = sb.toString();

                if (mpin.length() == 4)
                {
                    showProgressDialog2();
                    LinearLayout loginEditArea = findViewById(R.id.lay_login_editarea);

                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(loginEditArea.getWindowToken(), 0);

                    // Uses the same login sequence as the button and the fourth field: progress,
                    // hide keyboard, validate.
                    validateMpin(mpin);
                }
                else
                {
                    Arrays.fill(pinDigits, null);
                }
            }
        }
        else
        {
            networkErrorLayout.setVisibility(View.VISIBLE);
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
        }
    }

    /**
     * Maps the edited field to its slot through focusedPinIndex. Non-empty text stores its first
     * character and moves focus forward. Empty text stores "" and moves focus back, except in
     * field 1. Typing 1, 2, 3, 4 fills the slots while focus moves 1→2→3→4; after the fourth digit
     * the slots join to "1234", which is validated.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        String str = s.toString();
        int length = str.length();

        switch (focusedPinIndex)
        {
            case 1:
            {
                //If no text in pinfield1, clear the pinfield1 unused value and return
                if (length <= 0)
                {
                    pinDigits[0] = "";
                    return;
                }

                //Save pinfield1 value in pinDigits array
                pinDigits[0] = String.valueOf(pinField1.getText().toString().charAt(0));

                //Select/Focus the next field
                pinField2.requestFocus();

                break;
            }
            case 2:
            {
                if (length <= 0)
                {
                    pinDigits[1] = "";
                    pinField1.requestFocus();
                    return;
                }

                pinDigits[1] = String.valueOf(pinField2.getText().toString().charAt(0));
                pinField3.requestFocus();
                break;
            }
            case 3:
            {
                if (length <= 0)
                {
                    pinDigits[2] = "";
                    pinField2.requestFocus();
                    return;
                }

                pinDigits[2] = String.valueOf(pinField3.getText().toString().charAt(0));
                pinField4.requestFocus();
                break;
            }
            case 4:
            {
                if (length <= 0)
                {
                    pinDigits[3] = "";
                    pinField3.requestFocus();
                    return;
                }

                // The fourth digit is stored before joining, so it takes part in the length check
                // below.
                pinDigits[3] = String.valueOf(pinField4.getText().toString().charAt(0));

                StringBuilder sb = new StringBuilder();
                // Once the last digit is entered, login is attempted automatically, with the same
                // connectivity check and four-character rule as the login button.
                if (isNetworkConnected())
                {
                    for (int i = 0; i < pinDigits.length; i++)
                    {
                        if (pinDigits[i] != null)
                        {
                            sb.append(pinDigits[i]);
                        }
                    }

                    mpin = sb.toString();

                    if (mpin.length() == 4)
                    {
                        showProgressDialog2();
                        LinearLayout loginEditArea = findViewById(R.id.lay_login_editarea);

                        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(loginEditArea.getWindowToken(), 0);

                        validateMpin(mpin);
                    }
                    else
                    {
                        showInfoDialog("Invalid Input", "Please enter your mpin");
                        Arrays.fill(pinDigits, null);
                    }
                }
                else
                {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
                }

                break;
            }
        }
    }

    /**
     * OK opens the registration screen and finishes this activity, so back does not return to the
     * login screen.
     */
    public void showRegisterDialog(String title, String body)
    {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        txtTitle.setText(title);
        txtBody.setText(body);

        Button btnOK = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Intent intent = new Intent(LoginActivity.this, RegisteredActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Confirms the OTP reset. OK shows progress, submits the stored device registration id to the
     * resend-OTP endpoint, and closes the confirmation without waiting for the reply. A "Success"
     * message opens a dialog whose OK leads to OTP verification. Any other message only hides
     * progress.
     */
    public void showResendOtpDialog(String title, String body)
    {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);

        txtTitle.setText(title);

        txtBody.setText(body);

        Button btnOK = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                showProgressDialog2();
                UserPrefs userPrefs = new UserPrefs(activityContext);

                DeviceRegIdRequest request = new DeviceRegIdRequest(activityContext, userPrefs.getDevRegId());
                request.submitDeviceRegId("https://api.example/Profile_API/api/EmpEngage/ResendOTP", new DeviceRegIdRequest.ResponseListener()
                {
                    @Override
                    public void onError(String message)
                    {
                        hideProgressDialog2();
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String response)
                    {
                        // Turns a JSON-encoded string into raw JSON by removing every backslash
                        // and one leading and trailing quote. For example,
                        // "[{\"message\":\"Success\"}]" inside quotes becomes
                        // [{"message":"Success"}]. Backslashes inside values are removed too.
                        String responseString = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");

                        String message = "";

                        try
                        {
                            JSONArray deviceRegResponseArray = new JSONArray(responseString);


                            // Each element overwrites message, so only the last one counts. An
                            // empty array leaves "" and shows no dialog.
                            for (int i = 0; i < deviceRegResponseArray.length(); i++)
                            {
                                JSONObject object = deviceRegResponseArray.getJSONObject(i);

                                message = object.getString("message");


                            }


                            if (message.equalsIgnoreCase("Success"))
                            {
                                showDialogWithAction("Success","A new OTP has been sent to your registered mobile no","forgetMpin");

                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }

                        // Reached after both the parsed and the JSONException paths. The onError
                        // path hides progress itself.
                        hideProgressDialog2();

                    }
                });

                // Runs as soon as the request is submitted, before any response arrives.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Sends the PIN with the stored device registration id and Firebase token. The reply's first
     * element decides the outcome. "Success" builds the profile and user preferences and then
     * navigates. "Invalid" resets the digits and asks again. "token not found" sends the user to
     * register again. Network errors and parse failures re-enable the login button, hide progress
     * and show the network overlay.
     */
    public void validateMpin(String mpin)
    {
        UserPrefs userPrefs = new UserPrefs(activityContext);

        getFirebaseRegId();
        String fcmToken =getFirebaseRegId();

        MpinRegistrationRequest registrationRequest = new MpinRegistrationRequest(activityContext, mpin, userPrefs.getDevRegId(),fcmToken);
        registrationRequest.submitMpinRegistration("https://api.example/Profile_API/api/EmpEngage/ValidateMLogin", new MpinRegistrationRequest.ResponseListener()
        {
            @Override
            public void onError(String message)
            {
                loginButton.setEnabled(true);
                hideProgressDialog2();
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response)
            {
                // Uses the same unescaping as the OTP response, so the body parses as a JSON
                // array.
                String responseString = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                Log.d("Response login",""+response);


                JSONArray loginResponseArray;

                try
                {
                    loginResponseArray = new JSONArray(responseString);

                    // Only the first element is read. An empty array throws JSONException and
                    // lands in the catch block.
                    JSONObject jsonObject = loginResponseArray.getJSONObject(0);

                    // getString throws when a key is absent. The same holds for every profile
                    // field below, so any missing key sends the whole response to the catch block.
                    String registerMessage = jsonObject.getString("message");

                    if (registerMessage.equalsIgnoreCase("Success"))
                    {

                        userProfile = new Product();

                        userProfile.setFirstName(jsonObject.getString("Firstname"));
                        userProfile.setLastName(jsonObject.getString("LastName"));
                        userProfile.setCompanyId(jsonObject.getString("CompanyId"));
                        userProfile.setProfilePicUrl(jsonObject.getString("Profile_pic_url"));
                        userProfile.setCompany(jsonObject.getString("Company"));
                        userProfile.setMobile(jsonObject.getString("Mobile"));
                        userProfile.setDesignation(jsonObject.getString("Designation"));
                        userProfile.setDepartmentId(jsonObject.getString("DepartmentId"));
                        userProfile.setDepartment(jsonObject.getString("Department"));
                        userProfile.setEmailId(jsonObject.getString("EmailId"));
                        userProfile.setRoleId(jsonObject.getString("RoleId"));
                        userProfile.setCurrentAddress(jsonObject.getString("CurrentAddress"));
                        userProfile.setPermanentAddress(jsonObject.getString("PermanentAddress"));
                        userProfile.setCheckAttendance(jsonObject.getString("CheckAttendance"));
                        userProfile.setActiveMenu(jsonObject.getString("isActiveMenu"));
                        userProfile.setEmpType(jsonObject.getString("EmpType"));
                        userProfile.setUserId(jsonObject.getString("UserId"));
                        userProfile.setDoj(jsonObject.getString("DOJ"));
                        userProfile.setAppVersion(jsonObject.getString("AppVersion"));
                        userProfile.setMonthResigned(jsonObject.getString("IsMonthResigned"));
                        userProfile.setGroupId(jsonObject.getString("GroupId"));

                        // CheckAttendance is read a second time as an int to choose the next
                        // screen. org.json converts a numeric string such as "1" to 1 and throws
                        // on anything else.
                        int chkAtt = jsonObject.getInt("CheckAttendance");

                        UserPrefs userPrefs = new UserPrefs(activityContext);
                        userPrefs.setUsername(jsonObject.getString("Firstname") + " " + jsonObject.getString("LastName"));
                        userPrefs.setMobile(jsonObject.getString("Mobile"));
                        // Only "1", in any case, counts as resigned this month; any other value
                        // stores false.
                        userPrefs.setMonthResigned(jsonObject.getString("IsMonthResigned").equalsIgnoreCase("1") ? true : false);



                        // The AppSession singleton keeps the profile available to the screens
                        // opened next.
                        appDataManager.setUser(userProfile);

                        loginButton.setEnabled(true);
                        hideProgressDialog2();

                        Intent intent;

                        // A value of 1 opens the dashboard and any other value opens the
                        // attendance screen. In both cases, finish keeps the login screen off the
                        // back stack.
                        if (chkAtt == 1)
                        {
                            intent = new Intent(LoginActivity.this, DashBoardActivity.class);

                            finish();
                            startActivity(intent);
                        }
                        else
                        {
                            intent = new Intent(LoginActivity.this, AttendanceActivity.class);
                            finish();
                            startActivity(intent);
                        }
                    }
                    else if (registerMessage.equalsIgnoreCase("Invalid"))
                    {
                        hideProgressDialog2();
                        showInfoDialog("Alert", "Please enter correct MPIN");
                        // Clears the stored digits. The info dialog's OK clears the visible
                        // fields.
                        Arrays.fill(pinDigits, null);
                        loginButton.setEnabled(true);
                    }
                    else if (registerMessage.equalsIgnoreCase("token not found"))
                    {
                        hideProgressDialog2();
                        showRegisterDialog("Alert", "Please register again with correcct EmailID");
                    }
                }
                catch (JSONException e)
                {
                    loginButton.setEnabled(true);
                    e.printStackTrace();
                    hideProgressDialog2();
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * Asks for confirmation instead of leaving the screen right away.
     */
    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    /**
     * The order of steps matters. activityContext must be set before UserPrefs is built from it,
     * and initViews must come before setupListeners, which uses the fields initViews assigns.
     * Runtime permissions are requested only on Android M and above.
     */
    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);

        /*Background Image*/
        AppCompatImageView imageView = (AppCompatImageView) findViewById(R.id.imgBackground);

        try
        {
            // Loads the background drawable with memory and network caching off and sized to fit
            // the view. Any exception is printed and the screen continues without it.
            RequestCreator requestCreator = Picasso.get().load(R.drawable.bg6);
            requestCreator.placeholder(R.drawable.bg6);
            requestCreator.error(R.drawable.bg6);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.fit();
            requestCreator.into(imageView);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        connectivityReceiver = new ConnectivityReceiver();

        activityContext = this;

        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

        // Subscribes this install to the "global" messaging topic each time the screen is created.
        FirebaseMessaging.getInstance().subscribeToTopic("global");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestRequiredPermissions();
        }

        appDataManager = AppSession.getInstance();
        sessionPrefs = new UserPrefs(activityContext);
        sessionPrefs.setDialogShown(false);

        registrationReceiver = new BroadcastReceiver()
        {
            // On "registrationComplete", it subscribes to "global" again and logs the stored
            // token. "pushNotification" is received but nothing is done with it.
            @Override
            public void onReceive(Context context, Intent intent)
            {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete"))
                {
                    // registration completed, now subscribe to the `global` topic

                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    getFirebaseRegId();

                }

                else if (intent.getAction().equals("pushNotification"))
                {
                    // new push notification is received
                }
            }
        };

        // Reads the stored token only to log it; the value returned here is not kept.
        getFirebaseRegId();

        initViews();
        setupListeners();
    }

    /**
     * hasFocus is ignored, so both gaining and losing focus set the index. The view losing focus
     * is notified before the one gaining it, so after a move the index names the new field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.edt1:
            {
                focusedPinIndex = 1;
                break;
            }
            case R.id.edt2:
            {
                focusedPinIndex = 2;
                break;
            }
            case R.id.edt3:
            {
                focusedPinIndex = 3;
                break;
            }
            case R.id.edt4:
            {
                focusedPinIndex = 4;
                break;
            }
        }
    }

    /**
     * Deleting in an already-empty field produces no text change, so afterTextChanged never sees
     * it. This moves focus back instead. Field 1 has no earlier field to move to. Returning false
     * lets the field still handle the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        switch (v.getId())
        {
            case R.id.edt2:
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    if (pinField2.getText().toString().isEmpty())
                    {
                        pinField1.requestFocus();
                    }
                }
                break;
            }

            case R.id.edt3:
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    if (pinField3.getText().toString().isEmpty())
                    {
                        pinField2.requestFocus();
                    }
                }
                break;
            }
            case R.id.edt4:
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    if (pinField4.getText().toString().isEmpty())
                    {
                        pinField3.requestFocus();
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Stops local broadcasts while the screen is not in the foreground.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    /**
     * Registers the system connectivity receiver, sets this activity as the connectivity listener,
     * and registers the same local receiver once for each of its two actions. onStop unregisters
     * the connectivity receiver.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // register connection status listener
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        AppController.getInstance().setConnectivityListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("pushNotification"));
    }

    /**
     * Unregisters the connectivity receiver that onResume registered, and the local receiver
     * again.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * Unlike the other confirmation dialogs, this one can be cancelled with back or an outside
     * tap. OK calls finishAffinity, which closes this activity and those below it in the task that
     * share its affinity.
     */
    public void showExitDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(true);
        TextView title = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView txtBody;
        txtBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);

        title.setText("PROFile");

        txtBody.setText("Do you want to exit from app");

        Button btnOK = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button btnCancel = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        btnOK.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishAffinity();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Loads the emergency contacts, and shows a toast when there are none. With location on and
     * permitted, the messages go out later from the location callback. Otherwise each contact gets
     * a one-line message right away, with a toast naming them. Any exception is shown in a long
     * toast.
     */
    public void sendEmergencySms()
    {
        try
        {
            emergencyContacts = ContactsHelper.getEmergencyContacts(this);

            if (emergencyContacts != null && !emergencyContacts.isEmpty())
            {
                // The dialog stays up until the location callback, the permission branch of
                // requestLocationUpdates, or the fallback path below closes it.
                showProgressDialog();
                if (ContactsHelper.isLocationEnabled(this) && ContactsHelper.hasLocationPermission(this))
                {
                    createLocationCallback();
                    requestLocationUpdates();
                }
                else
                {
                    Handler handler = new Handler(Looper.getMainLooper());
                    for (int i = 0; i < emergencyContacts.size(); i++)
                    {
                        // A copy of i that the anonymous Runnable can capture.
                        int finalI = i;
                        // Posting the toasts to the main looper with no delay queues them until
                        // this method returns.
                        handler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                Toast.makeText(getApplicationContext(), "Sending SMS to - " + emergencyContacts.get(finalI).getName() + " : " + emergencyContacts.get(finalI).getPhoneNumber(), Toast.LENGTH_SHORT).show();
                            }
                        }, 0);

                        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
                        // A single-part message with only the name and mobile, since no location
                        // is available on this path. No sent or delivery intents are passed, so
                        // the outcome is not reported back.
                        smsManager.sendTextMessage(emergencyContacts.get(i).getPhoneNumber(), null, new UserPrefs(this).getUsername() + " (" + new UserPrefs(this).getMobile() + ") needs help", null, null);
                    }
                    // Closed as soon as every message has been handed to SmsManager.
                    dismissProgressDialog();
                }
            }
            else
            {
                Toast.makeText(this, "Please select atleast 1 contact from emergency tab to send sms", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
}
