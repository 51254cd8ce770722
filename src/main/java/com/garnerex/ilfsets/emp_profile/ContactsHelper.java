/*
 * Static helpers used by several screens. getSavedContacts and getEmergencyContacts both go
 * through readContacts, which queries contacts_master with an optional WHERE clause and maps each
 * row to a Contact. The remaining methods check connectivity, location providers and the
 * fine-location permission through system services, and showMessage posts a short Snackbar.
 */
package com.garnerex.ilfsets.emp_profile;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import db.ContactsDbHelper;
import model2.Contact;

/**
 * Static helpers: saved emergency contacts, network and location checks, short messages.
 */
public class ContactsHelper {

    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Every contact stored in contacts_master.
     */
    public static List<Contact> getSavedContacts(Context context) {
        // A null selection and null arguments return every row, ticked or not.
        return readContacts(context, null, null);
    }

    /**
     * The stored contacts that are ticked, to whom the emergency SMS goes.
     */
    public static List<Contact> getEmergencyContacts(Context context) {
        // Only rows whose isSelected column equals 1 are returned; an empty table or nothing
        // ticked gives an empty list.
        return readContacts(context, "isSelected = ?", new String[]{"1"});
    }

    private static List<Contact> readContacts(Context context, String selection, String[] selectionArgs) {
        List<Contact> contacts = new ArrayList<>();
        SQLiteDatabase database = new ContactsDbHelper(context).getReadableDatabase();
        // The column order here fixes the cursor indices used below: 0 is name, 1 is number, 2 is
        // isSelected and 3 is image.
        Cursor cursor = database.query("contacts_master", new String[]{"name", "number", "isSelected", "image"},
                selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            // The first constructor argument is always an empty string. The selected flag is true
            // only when the stored value is exactly 1, so for example 0 or 2 both give false.
            contacts.add(new Contact("", cursor.getString(0), cursor.getString(1),
                    cursor.getInt(2) == 1, cursor.getString(3)));
        }
        cursor.close();
        return contacts;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isOnline(Context context) {
        // This returns the same result as isNetworkAvailable.
        return isNetworkAvailable(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This is true when either the GPS or the network provider is on, so network-only location
        // counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, so a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
