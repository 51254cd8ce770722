/*
 * Confirms an In or Out attendance mark. It writes the USERNAME and GREETING extras into the view
 * and picks the message line from FROM. The OK button and the back key both open the dashboard as
 * the root of a new task.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.BaseActivity;

/**
 * Shown after attendance is marked In or Out (the task was cleared by AttendanceActivity). It
 * greets the user and OK, or Back, goes on to the dashboard.
 */
public class InOutSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out_success);
        getSupportActionBar().setTitle("Attendance");

        Intent intent = getIntent();
        // A missing extra gives null here, and setText(null) shows an empty field.
        String userName = intent.getStringExtra("USERNAME");
        String greeting = intent.getStringExtra("GREETING");
        String from = intent.getStringExtra("FROM");

        TextView nameTextView = (TextView) findViewById(R.id.nameTextView);
        TextView greetingTextView = (TextView) findViewById(R.id.greetingTextView);
        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
        Button okButton = (Button) findViewById(R.id.btn_ok);

        nameTextView.setText(userName);
        greetingTextView.setText(greeting);
        // FROM is "In" or "Out"
        if ("Out".equalsIgnoreCase(from)) {
            // The sign-out text is shown only for "Out" in any letter case; a null or any other
            // value gets the sign-in text.
            messageTextView.setText("You have signed out for the day.");
        } else {
            messageTextView.setText("You have signed in for the day.");
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDashboard();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the attendance flow; it goes to the dashboard like OK does.
        openDashboard();
    }

    private void openDashboard() {
        Intent intent = new Intent(InOutSuccessActivity.this, DashBoardActivity.class);
        // The new task is cleared first, so this screen is removed and pressing back from the
        // dashboard cannot come back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
