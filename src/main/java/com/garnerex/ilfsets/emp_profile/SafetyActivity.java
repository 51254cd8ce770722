/*
 * ICE screen. onResume lists every row of contacts_master through ContactsHelper, and the choose
 * button opens ContactsListActivity. The list is rebuilt each time the screen comes back to the
 * front, so changes made on the chooser show up without extra wiring.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import adapter.SelectedContactAdapter;

import app.BaseActivity;

/**
 * ICE: the emergency contacts saved in contacts_master, with a button to choose them from the
 * phone's contacts. The list is read again whenever the screen returns.
 */
public class SafetyActivity extends BaseActivity {

    private ListView contactsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("ICE");

        contactsListView = (ListView) findViewById(R.id.selectedContactsListView);
        TextView emptyView = (TextView) findViewById(R.id.emptyView);
        // When the adapter has no rows, the ListView hides itself and shows this text instead.
        contactsListView.setEmptyView(emptyView);

        Button chooseButton = (Button) findViewById(R.id.btn_choose_contacts);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is awaited here; the list is refreshed by onResume when this screen
                // becomes visible again.
                startActivity(new Intent(SafetyActivity.this, ContactsListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is made from a fresh database read on each resume. getSavedContacts
        // returns ticked and unticked contacts alike.
        contactsListView.setAdapter(new SelectedContactAdapter(this, ContactsHelper.getSavedContacts(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
