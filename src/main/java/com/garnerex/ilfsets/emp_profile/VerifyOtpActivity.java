/*
 * Runs a screen where the user enters a six-digit OTP (one-time password) in six single-character
 * boxes, sends it to a server for checking, and can ask for a new one. The activity itself is the
 * text, focus and key listener for all six boxes. onFocusChange records which box is active in
 * focusedBoxIndex. afterTextChanged uses that index to copy the box's first character into
 * otpDigits and move focus forward, and onKey moves focus back when delete is pressed in an empty
 * box. Confirm joins otpDigits and posts it through OtpVerifier, while resend posts the device
 * registration id through DeviceRegIdRequest. Both responses are unescaped and parsed as a JSON
 * array whose last element's "message" decides the outcome.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.Arrays;

import app.BaseActivity;
import network2.DeviceRegIdRequest;
import network2.OtpVerifier;
import prefs.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One TextWatcher instance serves all six boxes, and the Editable it receives does not say which
 * box changed, so the class depends on focusedBoxIndex to know where each edit landed.
 */
public class VerifyOtpActivity extends BaseActivity implements
        View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {

    AppCompatEditText otpBox1, otpBox2, otpBox3, otpBox4, otpBox5, otpBox6;
    AppCompatTextView resendButton;
    AppCompatButton confirmButton;
    RelativeLayout networkErrorLayout;
    Button networkErrorOkButton;
    Context activityContext;
    String enteredOtp;
    AppCompatButton dialogOkButton;
    AppCompatTextView dialogTitle, dialogBody;
    Intent intent;
    Bundle intentExtras;
    /**
     * Slot i holds the digit from box i+1. It is null before the box is ever filled and after
     * Arrays.fill, and it is "" after the box is cleared. Both null and "" add nothing when the
     * OTP is joined.
     */
    String[] otpDigits = new String[6];
    /**
     * Holds 1 to 6 once a box has had a focus change. It is 0 before that, which
     * afterTextChanged's default branch ignores.
     */
    int focusedBoxIndex;
    /**
     * Holds the "message" value of the last array element in the most recent verify or resend
     * response.
     */
    String serverMessage;

    @Override
    public void onBackPressed() {

        // Back press does not finish the activity directly. It asks for confirmation first, and
        // the confirmation closes the whole task affinity.
        showExitDialog();
    }

    /**
     * One listener serves both the resend and confirm views, and it tells them apart by comparing
     * view references.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline, neither action runs. The network error overlay is shown, and the soft
            // keyboard is hidden so it does not cover the overlay.
            if (isNetworkConnected()) {
                if (v == resendButton) {
                    if (isNetworkConnected()) {
                        // The button stays disabled until the resend response or its error arrives, so a
                        // second request cannot be started while one is pending.
                        resendButton.setEnabled(false);
                        resendOtp();
                    }
                    else
                    {
                        resendButton.setEnabled(true);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
                    }
                }
                if (v == confirmButton) {
                    // Example: the boxes hold 1, 2, 3, empty, 5, 6, so otpDigits is
                    // ["1","2","3","","5","6"] and the joined string is "12356". Its length is 5,
                    // so the alert branch below is taken.
                    StringBuilder fullOtp = new StringBuilder();
                    for (int i = 0; i < otpDigits.length; i++) {
                        if (otpDigits[i] != null) {
                            fullOtp.append(otpDigits[i]);
                        }
                    }
                    enteredOtp = fullOtp.toString();

                    // Each slot contributes at most one character, so a length of exactly 6 means
                    // every slot holds a non-empty value.
                    if(enteredOtp.length() !=6)
                    {
                        showAlertDialog("Alert !", "Please enter valid OTP ", "resend");
                        // The slots are reset so the next attempt starts empty. The dialog's OK
                        // button clears the visible boxes.
                        Arrays.fill(otpDigits, null);
                        return;
                    }
                    Log.i("FinalOtp", "Finalotp");
                    // The progress dialog stays up until one of verifyOtp's callbacks calls
                    // hideProgressDialog2.
                    showProgressDialog2();
                    if (isNetworkConnected()) {
                        verifyOtp(enteredOtp);
                    } else {
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
                    }

                }
            } else {

                networkErrorLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(networkErrorLayout.getWindowToken(), 0);
            }
        }
    };

    /**
     * Sends the OTP together with the device registration id stored in UserPrefs. The response
     * arrives in the listener, and a transport error only hides the progress dialog and shows the
     * network overlay.
     */
    private void verifyOtp(String otp) {
        UserPrefs appPrefsObj = new UserPrefs(activityContext);
        OtpVerifier checkOTPObj = new OtpVerifier(activityContext, otp, appPrefsObj.getDevRegId());
        checkOTPObj.verifyOtp("https://api.example/Profile_API/api/EmpEngage/CheckValidOTP", new OtpVerifier.ResponseListener() {
            @Override
            public void onError(String error) {

                hideProgressDialog2();
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(String response) {

                // strip escape backslashes and the surrounding quotes
                String replaceResponse = response.replaceAll("\\\\", "");
                // Drops one leading and one trailing double quote. Example: a body of
                // "[{\"message\":\"Success\"}]" becomes [{"message":"Success"}] after both
                // replacements, which parses as a JSON array.
                replaceResponse = replaceResponse.replaceAll("^\"|\"$", "");

                JSONArray jArray;
                try {
                    jArray = new JSONArray(replaceResponse);
                    // serverMessage is reset so an empty array leaves it as "". Neither branch
                    // then matches, and only the progress dialog is hidden. getString throws if
                    // "message" is missing, which lands in the catch block.
                    serverMessage = "";
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject values = jArray.getJSONObject(i);
                        serverMessage = values.getString("message");
                    }

                    // The match ignores case. Any message other than Success or Invalid produces
                    // no visible result beyond hiding the progress dialog.
                    if (serverMessage.equalsIgnoreCase("Success")) {
                        Intent intent = new Intent(activityContext, SetMpinActivity.class);
                        startActivity(intent);
                    } else if (serverMessage.equalsIgnoreCase("Invalid")) {
                        showAlertDialog("Alert", "Please enter valid OTP", "cancel");
                        Arrays.fill(otpDigits, null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    networkErrorLayout.setVisibility(View.VISIBLE);

                }
                // Reached after both the parsed path and the JSONException path, so the progress
                // dialog is hidden in either case.
                hideProgressDialog2();


            }
        });
    }

    @Override
    protected void onResume() {
        // The six visible boxes are cleared and focus returns to the first box each time the
        // activity resumes, including on return from SetMpinActivity.
        super.onResume();

        otpBox1.setText("");
        otpBox2.setText("");
        otpBox3.setText("");
        otpBox4.setText("");
        otpBox5.setText("");
        otpBox6.setText("");

        otpBox1.requestFocus();

    }

    /**
     * This must run after bindViews, because it registers the activity on the box fields that
     * bindViews assigns.
     */
    private void attachOtpListeners() {

        otpBox1.addTextChangedListener(this);
        otpBox1.setOnFocusChangeListener(this);
        otpBox1.setOnKeyListener(this);
        otpBox2.addTextChangedListener(this);
        otpBox2.setOnFocusChangeListener(this);
        otpBox2.setOnKeyListener(this);
        otpBox3.addTextChangedListener(this);
        otpBox3.setOnFocusChangeListener(this);
        otpBox3.setOnKeyListener(this);
        otpBox4.addTextChangedListener(this);
        otpBox4.setOnFocusChangeListener(this);
        otpBox4.setOnKeyListener(this);
        otpBox5.addTextChangedListener(this);
        otpBox5.setOnFocusChangeListener(this);
        otpBox5.setOnKeyListener(this);
        otpBox6.addTextChangedListener(this);
        otpBox6.setOnFocusChangeListener(this);
        otpBox6.setOnKeyListener(this);

    }

    private void readIntentExtras() {

        intent = getIntent();
        intentExtras = intent.getExtras();

        if (intentExtras != null) {

            String otp = intentExtras.getString("OTP");

        }
    }

    /**
     * Looks up the boxes and buttons and wires both buttons to the shared click listener. The
     * network overlay starts hidden, and its OK button hides it again.
     */
    private void bindViews() {

        otpBox1 = (AppCompatEditText) findViewById(R.id.edt1);
        otpBox2 = (AppCompatEditText) findViewById(R.id.edt2);
        otpBox3 = (AppCompatEditText) findViewById(R.id.edt3);
        otpBox4 = (AppCompatEditText) findViewById(R.id.edt4);
        otpBox5 = (AppCompatEditText) findViewById(R.id.edt5);
        otpBox6 = (AppCompatEditText) findViewById(R.id.edt6);


        resendButton = (AppCompatTextView) findViewById(R.id.resendotp);
        confirmButton = (AppCompatButton) findViewById(R.id.confirm);
        resendButton.setOnClickListener(buttonClickListener);
        confirmButton.setOnClickListener(buttonClickListener);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);
        networkErrorOkButton = (Button) findViewById(R.id.btnOk);
        networkErrorOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requests a new OTP for the stored device registration id. The progress dialog is shown
     * before the request and is hidden by each callback.
     */
    private void resendOtp() {
        UserPrefs appPrefsObj = new UserPrefs(activityContext);
        DeviceRegIdRequest deviceRegIdRequestObj = new DeviceRegIdRequest(activityContext, appPrefsObj.getDevRegId());
        showProgressDialog2();

        deviceRegIdRequestObj.submitDeviceRegId("https://api.example/Profile_API/api/EmpEngage/ResendOTP", new DeviceRegIdRequest.ResponseListener() {
            @Override
            public void onError(String error) {
                hideProgressDialog2();
                resendButton.setEnabled(true);
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(String response) {

                // strip escape backslashes and the surrounding quotes
                String replaceResponse = response.replaceAll("\\\\", "");
                replaceResponse = replaceResponse.replaceAll("^\"|\"$", "");

                JSONArray jArray;
                try {
                    jArray = new JSONArray(replaceResponse);
                    serverMessage = "";
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject values = jArray.getJSONObject(i);
                        serverMessage = values.getString("message");
                    }

                    // Only a Success message shows the confirmation dialog. Other messages just
                    // re-enable the button.
                    if (serverMessage.equalsIgnoreCase("Success")) {

                        resendButton.setEnabled(true);
                        showAlertDialog("Success", "A new OTP has been sent to your registered mobile no.", "resend");

                    }
                    // The button is re-enabled after any response, not only after Success.
                    resendButton.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that cannot be parsed still re-enables resend, so the user can
                    // try again.
                    resendButton.setEnabled(true);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                hideProgressDialog2();


            }

        });
    }

    /**
     * Builds a custom dialog that a touch outside it cannot dismiss. Its OK button dismisses it,
     * empties all six boxes and focuses the first box. dialogTitle, dialogBody and dialogOkButton
     * are reassigned on every call.
     */
    public void showAlertDialog(String title, String body, final String event) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCanceledOnTouchOutside(false);
        dialogTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        dialogBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        dialogTitle.setText(title);
        dialogBody.setText(body);
        dialogOkButton = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                    otpBox1.setText("");
                    otpBox2.setText("");
                    otpBox3.setText("");
                    otpBox4.setText("");
                    otpBox5.setText("");
                    otpBox6.setText("");
                    otpBox1.requestFocus();

            }
        });

        dialog.show();

    }

    @Override
    public void afterTextChanged(Editable editable) {

        String text = editable.toString();

        EditText nextBox;

        int textLength = text.length();

        // The branch is picked by the focused box, not by the Editable. Example: focus is in box 3
        // and the user types 7. otpDigits[2] becomes "7" and focus moves to box 4. Clearing a box
        // stores "" and returns without moving focus, and box 6 has no next box, so it returns
        // after storing.
        switch (focusedBoxIndex) {
            case 1:
                if (otpBox1.getText().toString().length() > 0) {
                    // Only the first character is kept, so a box holding "78" stores "7".
                    otpDigits[0] = String.valueOf(otpBox1.getText().toString().charAt(0));
                    nextBox = otpBox2;
                } else {
                    otpDigits[0] = "";
                    return;
                }
                break;
            case 2:
                if (otpBox2.getText().toString().length() > 0) {
                    otpDigits[1] = String.valueOf(otpBox2.getText().toString().charAt(0));
                    nextBox = otpBox3;
                } else {
                    otpDigits[1] = "";
                    return;
                }
                break;
            case 3:
                if (otpBox3.getText().toString().length() > 0) {
                    otpDigits[2] = String.valueOf(otpBox3.getText().toString().charAt(0));
                    nextBox = otpBox4;
                } else {
                    otpDigits[2] = "";
                    return;
                }
                break;
            case 4:
                if (otpBox4.getText().toString().length() > 0) {
                    otpDigits[3] = String.valueOf(otpBox4.getText().toString().charAt(0));
                    nextBox = otpBox5;
                } else {
                    otpDigits[3] = "";
                    return;
                }
                break;
            case 5:
                if (otpBox5.getText().toString().length() > 0) {
                    otpDigits[4] = String.valueOf(otpBox5.getText().toString().charAt(0));
                    nextBox = otpBox6;
                } else {
                    otpDigits[4] = "";
                    return;
                }
                break;

            case 6:
                if (otpBox6.getText().toString().length() > 0) {
                    otpDigits[5] = String.valueOf(otpBox6.getText().toString().charAt(0));
                } else {
                    otpDigits[5] = "";
                    return;
                }
                return;

            default:

                return;

        }

        // Moving focus fires onFocusChange on the next box, which updates focusedBoxIndex before
        // the next edit arrives.
        nextBox.requestFocus();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // The background is loaded with Picasso with its network and memory cache policies set to
        // NO_CACHE, using the same drawable as placeholder and error image. Any exception is
        // printed so the rest of onCreate still runs.
        AppCompatImageView backgroundImage = (AppCompatImageView) findViewById(R.id.imgBackground);
            try {
                RequestCreator rq = com.squareup.picasso.Picasso.get()
                        .load(R.drawable.bg6);
                rq.placeholder(R.drawable.bg6);
                rq.error(R.drawable.bg6);
                rq.networkPolicy(NetworkPolicy.NO_CACHE);
                rq.memoryPolicy(MemoryPolicy.NO_CACHE);
                rq.fit();
                rq.into(backgroundImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // activityContext must be set before any dialog or request in this class is built, because they
        // all take it as their Context.
        activityContext = this;

        // Hides the up arrow so back navigation goes only through onBackPressed and its exit
        // dialog.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Verify OTP");


        // Order matters: the views must exist before the listeners are attached to them.
        bindViews();
        readIntentExtras();
        attachOtpListeners();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Inflates main_menu. Item selection is left entirely to the superclass.
        menuInflater.inflate(R.menu.main_menu, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * hasFocus is not checked, so a box that loses focus also writes its index. The field ends
     * with the value from whichever box's callback ran last.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int i = v.getId();
        if (i == R.id.edt1) {
            focusedBoxIndex = 1;
        } else if (i == R.id.edt2) {
            focusedBoxIndex = 2;
        } else if (i == R.id.edt3) {
            focusedBoxIndex = 3;
        } else if (i == R.id.edt4) {
            focusedBoxIndex = 4;
        } else if (i == R.id.edt5) {
            focusedBoxIndex = 5;
        } else if (i == R.id.edt6) {
            focusedBoxIndex = 6;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    /**
     * Delete on an empty box from 2 to 6 moves focus to the previous box, and box 1 has no
     * previous box. The method returns false so the event is not consumed and the box still
     * handles the key itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                int i = v.getId();
                if (i == R.id.edt2) {
                    if (otpBox2.getText().toString().isEmpty()) {
                        otpBox1.requestFocus();
                    }
                } else if (i == R.id.edt3) {
                    if (otpBox3.getText().toString().isEmpty()) {
                        otpBox2.requestFocus();
                    }
                } else if (i == R.id.edt4) {
                    if (otpBox4.getText().toString().isEmpty()) {
                        otpBox3.requestFocus();
                    }
                } else if (i == R.id.edt5) {
                    if (otpBox5.getText().toString().isEmpty()) {
                        otpBox4.requestFocus();
                    }
                } else if (i == R.id.edt6) {
                    if (otpBox6.getText().toString().isEmpty()) {
                        otpBox5.requestFocus();
                    }
                }


            }
        }
        return false;
    }

    /**
     * Builds an exit confirmation that back press cannot cancel. Cancel only dismisses it, and Ok
     * calls finishAffinity to close this activity and those below it in the task. The platform
     * method is used on Jelly Bean and later, and ActivityCompat is used before that.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activityContext);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Alert ! ");
        dialogBuilder.setMessage("Do you want to exit from app");

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    finishAffinity();
                }else{ ActivityCompat.finishAffinity(VerifyOtpActivity.this);}
            }
        });

        dialogBuilder.show();
    }

}
