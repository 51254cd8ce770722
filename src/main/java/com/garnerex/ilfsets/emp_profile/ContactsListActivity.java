/*
 * Lists the phone's contacts that have numbers so the user can tick some and save them. Once
 * READ_CONTACTS is granted, a CursorLoader queries phone rows sorted by name; onLoadFinished drops
 * repeated name and number pairs, marks rows that match contacts saved before, and hands the list
 * to ContactListAdapter. The search view filters that adapter as the text changes, and the add
 * menu item replaces the contacts_master table with the adapter's selected contacts and closes the
 * page. Loader id 1 and permission request code 1 tie the request, the result callback and the
 * loader together.
 */
package com.garnerex.ilfsets.emp_profile;

import android.Manifest;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import db.ContactsDbHelper;

import adapter.ContactListAdapter;

import model2.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsListActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SearchView.OnQueryTextListener {

    private ListView contactsListView;
    private TextView emptyView;

    /**
     * Columns read from each phone row; onLoadFinished looks each one up by name, so any column it
     * reads must be listed here.
     */
    final String[] projection = new String[]{
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
    };

    private ContactListAdapter contactsAdapter;
    private List<Contact> selectedContacts;
    private SQLiteDatabase database;
    private ContactsDbHelper dbHelper;

    /**
     * Empties contacts_master first, so afterwards the table holds exactly the given list. One
     * ContentValues is reused; each pass sets the same four keys, overwriting the previous row's
     * values before its insert.
     */
    private void saveContacts(List<Contact> contacts) {

        database = dbHelper.getWritableDatabase();
        clearContacts();

        ContentValues cv = new ContentValues();
        for (int i = 0; i < contacts.size(); i++) {
            cv.put("name", contacts.get(i).getName());
            cv.put("number", contacts.get(i).getNumber());
            cv.put("isSelected", contacts.get(i).isSelected());
            cv.put("image", contacts.get(i).getPhotoUri());
            database.insert("contacts_master", null, cv);
        }

    }

    /**
     * A null or empty list leaves any earlier adapter in place; the empty view is registered so
     * the ListView shows it whenever its adapter has no rows.
     */
    private void showContacts(List<Contact> contacts) {
        if (contacts != null && !contacts.isEmpty()) {
            contactsAdapter = new ContactListAdapter(ContactsListActivity.this, contacts);
            contactsListView.setAdapter(contactsAdapter);
        }
        emptyView.setVisibility(View.VISIBLE);
        contactsListView.setEmptyView(emptyView);
    }

    private void clearContacts() {
        database = dbHelper.getWritableDatabase();
        database.delete("contacts_master", null, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        contactsListView = (ListView) findViewById(R.id.contactsListView);
        emptyView = (TextView) findViewById(R.id.emptyView);

        dbHelper = new ContactsDbHelper(getBaseContext());
        // Contacts saved earlier, read once here and used by onLoadFinished to pre-mark
        // selections.
        selectedContacts = ContactsHelper.getSavedContacts(ContactsListActivity.this);

        // Check for READ_CONTACTS permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // Loads at once when permission is already granted; otherwise
            // onRequestPermissionsResult starts the same loader after the user answers.
            getLoaderManager().initLoader(1, null, this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    1);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (contactsAdapter != null) {
            contactsAdapter.getFilter().filter(newText.trim());
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries phone rows, so a contact with two numbers yields two rows; sorting by display
        // name ascending keeps the shown list alphabetical.
        return new CursorLoader(this, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        Log.w("Contacts:onLoadFinished", String.valueOf(data.getCount()));

        List<Contact> contacts = new ArrayList<Contact>();
        if (data.getCount() > 0) {
            if (data.moveToFirst()) {
                int i = 0;
                do {
                    String id = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                    String name = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String img = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // Whitespace is removed so spaced and unspaced forms compare equal, e.g. 98
                    // 765 43210 becomes 9876543210.
                    String replacedNumber = number.replaceAll("\\s+", "");

                    // Skip entries whose name and number were already added
                    boolean isDuplicate = false;
                    if (!contacts.isEmpty()) {
                        // A linear scan over the contacts kept so far, so the whole load grows
                        // with the square of the row count.
                        for (int j = 0; j < contacts.size(); j++) {
                            if (name.equalsIgnoreCase(contacts.get(j).getName()) &&
                                    replacedNumber.equalsIgnoreCase(contacts.get(j).getNumber())) {
                                isDuplicate = true;
                                break;
                            }

                        }
                    }

                    if (!isDuplicate) {
                        // Mark contacts that were saved earlier as selected
                        boolean isSelected = false;
                        if (selectedContacts != null && !selectedContacts.isEmpty()) {
                            // The name and cleaned number are joined and compared, ignoring case,
                            // with each saved contact's joined pair, e.g. Ana with 123 gives
                            // Ana123.
                            String nameAndNumber = name + replacedNumber;
                            for (int j = 0; j < selectedContacts.size(); j++) {
                                String savedNameAndNumber = selectedContacts.get(j).getName() + selectedContacts.get(j).getNumber();
                                if (nameAndNumber.equalsIgnoreCase(savedNameAndNumber)) {
                                    isSelected = true;
                                    break;
                                }

                            }
                        }

                        contacts.add(new Contact(id, name, replacedNumber, isSelected, img));
                        Log.w("Contacts:onLoadFinished", String.valueOf(contacts.get(i).getId() +
                                " : " + contacts.get(i).getName() + " : " + contacts.get(i).getNumber()));
                        // i counts only kept contacts, so contacts.get(i) above is the one just
                        // added.
                        i++;
                    }
                } while (data.moveToNext());
            }
        }


        // The loader is destroyed after a single delivery so later data changes do not call this
        // again; by now the rows are copied into Contact objects.
        getLoaderManager().destroyLoader(1);
        data.close();
        showContacts(contacts);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.add:
                if (contactsAdapter != null) {
                    // The selection lives in the adapter; when none is ticked nothing is saved and
                    // the page stays open.
                    List<Contact> sContacts = contactsAdapter.getSelectedContacts();
                    if (sContacts != null && !sContacts.isEmpty()) {
                        saveContacts(sContacts);
                        finish();
                    } else {
                        ContactsHelper.showMessage(findViewById(android.R.id.content),
                                "Please select atleast 1 contact");
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLoaderManager().initLoader(1, null, this);
                } else {
                    // Without the permission no loader runs, and the empty view explains why.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText("Please accept READ CONTACTS permission to see list of contacts");
                }
            }
        }
    }
}
