/*
 * Shows the "Check PF" screen from its layout with an up arrow, and has no other logic.
 */
package com.garnerex.ilfsets.emp_profile;

import android.os.Bundle;
import android.view.MenuItem;

import app.BaseActivity;

/**
 * "Check PF" screen opened from the official profile; it shows its title.
 */
public class PFActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pf);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Check PF");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
