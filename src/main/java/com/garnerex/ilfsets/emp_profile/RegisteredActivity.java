/*
 * Runs the registration screen. On create it loads a fixed background image, asks for location,
 * phone, camera, storage and phone-state permissions on Android M and later, and wires up the
 * email and mobile fields. Pressing register checks connectivity, validates both fields, shows the
 * progress dialog and posts the entered details together with the device id and device info. A
 * success reply stores the returned device registration id and the trimmed mobile number in
 * UserPrefs and opens VerifyOtpActivity. An invalid reply shows an alert, and transport or parse
 * failures reveal the network error panel, while text watchers clear field errors as soon as a
 * field has text.
 */
package com.garnerex.ilfsets.emp_profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.BaseActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import network2.EmailRegistrationRequest;

import prefs.UserPrefs;

import utils.DeviceInfo;

import validation.Validator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {

    /**
     * Preferences store that receives the device registration id and mobile number after a
     * successful registration; it is created in onCreate.
     */
    UserPrefs registrationPrefs;

    /**
     * Set to this activity in onCreate and used as the context for device info, the request,
     * dialogs and intents, so it is null until onCreate has assigned it.
     */
    Context activityContext;
    AppCompatEditText emailInput, mobileInput;
    AppCompatButton registerButton;
    Validator validator;

    TextInputLayout emailErrorLayout, phoneErrorLayout;
    RelativeLayout networkErrorLayout;
    Button okButton;

    /**
     * Written by the registration callback: status holds the message of the last element of the
     * reply array, and deviceRegId holds the id read on success.
     */
    String deviceRegId, status;

    /**
     * Reacts only to the register button. Without network it shows the error panel and hides the
     * keyboard. With network it validates the lowercased, trimmed email and the raw mobile text,
     * and only when both pass does it show the progress dialog and send the request; the request
     * callbacks later hide that dialog.
     */
    View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == registerButton) {
                if (isNetworkConnected()) {
                    boolean valid = validateInputs(emailInput.getText().toString().toLowerCase().
                            trim(), mobileInput.getText().toString());

                    if (valid) {
                        showProgressDialog2();
                        checkRegistration();
                    }
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(networkErrorLayout.
                            getWindowToken(), 0);
                }
            }
        }
    };

    // explains which permissions are missing before requesting them
    private void showPermissionDialog(String description, final List<String> required) {
        // The dialog cannot be cancelled, so the user must choose: OK dismisses it and requests
        // every permission in required with request code 124, and Cancel only dismisses it without
        // requesting anything.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(false);
        final TextView textViewTitle = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView textViewBody = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        textViewTitle.setText("PROFile");
        textViewBody.setText(description);
        Button okButton = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button cancelButton = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestPermissions(
                        required.toArray(new String[required.size()]), 124);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Adds the permission to permissionsRequired when it is not granted. Returns false only when
     * it is missing and the system says no rationale should be shown, and true when it is granted
     * or a rationale applies. Example: an ungranted CAMERA with no rationale is added to the list
     * and yields false.
     */
    private boolean addIfPermissionMissing(List<String> permissionsRequired,
                                           String requiredPermission) {
        /**
         * this method is to check the permission is given or not
         */
        if (checkSelfPermission(requiredPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(requiredPermission);
            if (!shouldShowRequestPermissionRationale(requiredPermission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every missing permission into permissionsDenied. For each check that returned
     * false, a readable label also goes into requiredPermissions. Nothing happens when all six
     * permissions are granted.
     */
    private void requestRequiredPermissions() {
        List<String> permissionsDenied = new ArrayList<String>();
        List<String> requiredPermissions = new ArrayList<String>();
        boolean permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!permissionAdded) {
            requiredPermissions.add("Location");
        }
        permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.CALL_PHONE);
        if (!permissionAdded) {
            requiredPermissions.add("Phone Call");
        }

        permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.CAMERA);
        if (!permissionAdded) {
            requiredPermissions.add("Camera");
        }

        permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!permissionAdded) {
            requiredPermissions.add("Read Storage");
        }

        permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionAdded) {
            requiredPermissions.add("Write Storage");
        }

        permissionAdded = addIfPermissionMissing(permissionsDenied,
                Manifest.permission.READ_PHONE_STATE);
        if (!permissionAdded) {
            requiredPermissions.add("Read Phone State");
        }

        if (permissionsDenied.size() > 0) {

            // When there are labels, the dialog explains before requesting; for example, the
            // labels Location and Camera give "You need to grant access to Location, Camera".
            // Without labels the request goes straight to the system with the same code 124.
            if (requiredPermissions.size() > 0) {
                String description = "You need to grant access to " + requiredPermissions.get(0);
                for (int i = 1; i < requiredPermissions.size(); i++)
                    description = description + ", " + requiredPermissions.get(i);
                showPermissionDialog(description, permissionsDenied);
            } else {
                requestPermissions(permissionsDenied.toArray(new
                        String[permissionsDenied.size()]), 124);
            }
        }

    }

    /**
     * Must run after setContentView because it looks up views in the loaded layout; the network
     * panel starts hidden, and its OK button only hides it again.
     */
    private void initViews() {

        emailInput = (AppCompatEditText) findViewById(R.id.email);
        mobileInput = (AppCompatEditText) findViewById(R.id.mobile);


        // The numbers 1 and 2 tell each watcher which error layout to clear. The layouts are found
        // just below, before any text can change.
        addTextWatcher(emailInput, 1);
        addTextWatcher(mobileInput, 2);

        emailErrorLayout = (TextInputLayout) findViewById(R.id.lay_error_mail);
        phoneErrorLayout = (TextInputLayout) findViewById(R.id.lay_error_phone);

        registerButton = (AppCompatButton) findViewById(R.id.registered);
        registerButton.setOnClickListener(registerClickListener);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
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
     * Builds the request from the fields' current text plus the device id and device info from
     * DeviceInfo, then posts it. Every path through both callbacks hides the progress dialog shown
     * by the click listener.
     */
    private void checkRegistration() {
        DeviceInfo deviceInfo = new DeviceInfo(activityContext);
        String deviceId = deviceInfo.getDeviceId();
        String deviceInfoString = deviceInfo.getDeviceInfo();
        EmailRegistrationRequest registrationRequest
                = new EmailRegistrationRequest(activityContext, emailInput.getText().toString(),
                mobileInput.getText().toString(), deviceId,
                deviceInfoString);
        registrationRequest.submitEmailRegistration("https://beta.test.example/Profile_API/api/EmpEngage/CheckRegistration",
                new EmailRegistrationRequest.ResponseListener() {
                    @Override
                    public void onError(String error) {
                        Log.i("Error", "succerss" + error);

                        hideProgressDialog2();
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String success) {
                        // the response body is not logged
                        Log.i("Success", "succerss");

                        // The reply arrives as a quoted string with escaped quotes. Removing every
                        // backslash and then one leading and one trailing double quote turns a
                        // body such as "[{\"message\":\"Success\"}]" into [{"message":"Success"}].
                        success = success.replaceAll("\\\\", "");
                        String str = success.replaceAll("^\"|\"$", "");
                        try {
                            JSONObject obj = null;
                            JSONArray jsonArray = new JSONArray(str);
                            status = "";

                            // Each element overwrites status, so only the last element's message
                            // counts, and obj is left pointing at that element. An empty array
                            // leaves status empty, so neither branch below runs.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                obj = jsonArray.getJSONObject(i);
                                status = obj.getString("message");
                            }


                            // On success, saves the device registration id from that last element
                            // and the trimmed mobile number, then starts OTP verification; this
                            // activity is not finished.
                            if (status.equalsIgnoreCase("Success")) {
                                deviceRegId = obj.getString("userDeviceRegId");

                                registrationPrefs.setDevRegId(deviceRegId);
                                registrationPrefs.setMobile(mobileInput.getText().toString().trim());

                                Intent successIntent = new Intent(activityContext, VerifyOtpActivity.class);
                                startActivity(successIntent);
                            } else if (status.equalsIgnoreCase("Invalid")) {
                                showAlertDialog("Alert", "Please enter valid details", "");
                            }

                            hideProgressDialog2();

                        } catch (
                                final JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog2();
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    //method to add Text Watcher

    public void addTextWatcher(EditText editText, final int field) {

        // Only afterTextChanged acts: once the field holds at least one character, the matching
        // error is cleared, and emptying the field leaves any error in place. A field value of 1
        // clears the email error and 2 clears the phone error.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (field == 1 && length > 0) {
                    emailErrorLayout.setError(null);
                }
                if (field == 2 && length > 0) {
                    phoneErrorLayout.setError(null);
                }
            }
        });
    }

    // method to show an alert dialog with a title and a message

    public void showAlertDialog(String head, final String body, final String next) {

        // Uses activityContext, so it must only be called after onCreate; a touch outside the
        // dialog does not close it.
        final Dialog alertDialog = new Dialog(activityContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.saverecorddialog);
        alertDialog.setCanceledOnTouchOutside(false);
        final TextView textViewTitle = (AppCompatTextView) alertDialog.findViewById(R.id.title);
        TextView textViewBody = (AppCompatTextView) alertDialog.findViewById(R.id.txt_body);
        textViewTitle.setText(head);
        textViewBody.setText(body);
        Button okButton = (AppCompatButton) alertDialog.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        alertDialog.show();


    }

    // method to validates the email id and phone number
    public boolean validateInputs(String email, String phone) {

        // Both checks always run so that both fields can show an error at once; the result is true
        // only when both pass.
        boolean isValid = true;
        if (!validator.isValidEmail(email)) {
            emailErrorLayout.setError("Please enter valid email id");
            isValid = false;
        }
        if (!validator.isValidPhone(phone)) {
            phoneErrorLayout.setError("Please enter valid phone number");
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass handler.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);

        AppCompatImageView backgroundImage = (AppCompatImageView) findViewById(R.id.imgBackground);
        // The background is a local drawable, with the placeholder and error images set to the
        // same drawable and both Picasso caches skipped. Any exception while setting up the load
        // is printed, and the screen continues without the image.
        try {
            RequestCreator myImage = Picasso.get().load(R.drawable.bg6);

            myImage.placeholder(R.drawable.bg6);
            myImage.error(R.drawable.bg6);
            myImage.networkPolicy(NetworkPolicy.NO_CACHE);
            myImage.memoryPolicy(MemoryPolicy.NO_CACHE);
            myImage.fit();
            myImage.into(backgroundImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // request location, phone, camera, storage and phone state permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs before activityContext and the views are set; the dialog it may show uses this
            // activity directly, so it does not depend on them.
            requestRequiredPermissions();
        }

        activityContext = this;
        validator = new Validator();
        registrationPrefs = new UserPrefs(activityContext);

        hideKeyboard(RegisteredActivity.this);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard(RegisteredActivity.this);
    }
}
