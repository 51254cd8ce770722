/*
 * Shows the text of a tapped push notification from the "message" extra; OK closes the screen.
 */
package com.garnerex.ilfsets.emp_profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.BaseActivity;

/**
 * Opened from a tapped push notification; shows the message passed in the "message" extra.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        getSupportActionBar().setTitle("Notification");

        TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
        // A missing extra gives null, which shows as empty text.
        messageTextView.setText(getIntent().getStringExtra("message"));

        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This returns to the previous activity in the task, if there is one.
                finish();
            }
        });
    }
}
