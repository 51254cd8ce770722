/*
 * Checks a 4-character MPIN typed twice, sends it with the stored device registration id, and on a
 * Success reply marks the device as registered and restarts the task at the login screen. The
 * click handler runs its checks in order and goes to the network only when both fields agree. The
 * request callback hides the progress dialog first, whatever the outcome.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Toast;

import app.BaseActivity;
import network2.MpinDeviceRequest;
import prefs.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reached after a valid OTP. The user enters a 4-digit MPIN twice; it is sent with the device
 * registration id, and on Success the device counts as registered and the login screen opens.
 */
public class SetMpinActivity extends BaseActivity {

    AppCompatEditText mpinEdit, confirmMpinEdit;
    AppCompatButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mpin);
        getSupportActionBar().setTitle("Set MPIN");

        mpinEdit = (AppCompatEditText) findViewById(R.id.edt_mpin);
        confirmMpinEdit = (AppCompatEditText) findViewById(R.id.edt_confirm_mpin);
        submitButton = (AppCompatButton) findViewById(R.id.btn_set_mpin);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mpin = mpinEdit.getText().toString().trim();
                String confirmMpin = confirmMpinEdit.getText().toString().trim();

                // Length is tested before the match, so a 3-character pair gets the length message
                // even when both fields agree.
                if (mpin.length() != 4) {
                    showMessageDialog("Please enter 4 digit MPIN", true);
                } else if (!mpin.equals(confirmMpin)) {
                    showMessageDialog("MPIN and confirm MPIN do not match", true);
                } else if (isNetworkConnected()) {
                    submitMpin(mpin);
                } else {
                    showNoInternetDialog();
                }
            }
        });
    }

    private void submitMpin(String mpin) {
        showProgressDialog2();
        MpinDeviceRequest mpinDeviceRequest = new MpinDeviceRequest(this, new UserPrefs(this).getDevRegId(), mpin);
        mpinDeviceRequest.submitMpinDevice("https://api.example/Profile_API/api/EmpEngage/SetMpin", new MpinDeviceRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                hideProgressDialog2();
                // strip escape backslashes and the surrounding quotes
                String replaceResponse = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                // Stays empty when the reply is not a JSON array or is an empty array, and any of
                // these cases ends in the failure dialog. With several items the last message
                // wins. If parsing fails partway, the last message read before the failure is
                // kept.
                String serverMessage = "";
                try {
                    // After stripping, a reply such as "[{\"message\":\"Success\"}]" with its
                    // outer quotes becomes [{"message":"Success"}], which parses as a one-item
                    // array.
                    JSONArray jArray = new JSONArray(replaceResponse);
                    for (int i = 0; i < jArray.length(); i++) {
                        serverMessage = jArray.getJSONObject(i).getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (serverMessage.equalsIgnoreCase("Success")) {
                    // The flag is saved before navigating away, so it is set by the time this
                    // activity leaves the task.
                    new UserPrefs(SetMpinActivity.this).setRegistered(true);
                    Toast.makeText(SetMpinActivity.this, "MPIN set successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SetMpinActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this activity and everything below it from
                    // the task, so Back from login cannot return to MPIN entry.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    showMessageDialog("Unable to set MPIN. Please try again", true);
                }
            }

            @Override
            public void onError(String error) {
                hideProgressDialog2();
                // Every error, whatever its text, is reported as a missing connection.
                showNoInternetDialog();
            }
        });
    }
}
