/*
 * Lists the rows of notification_master, newest created_date first. All rows are read into
 * PostalAddress objects before any status changes, so the list still shows what was unread at the
 * moment the screen opened. Right after reading, every status 0 row is set to 1. An empty table
 * shows the empty view instead of the list.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import adapter.NotificationAdapter;

import app.BaseActivity;

import db.ContactsDbHelper;

import model2.PostalAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notifications that the dashboard stored in notification_master, newest first, and
 * marks them read so the dashboard's unread count (status = 0) clears.
 */
public class NotificationActivity extends BaseActivity {

    /**
     * One helper serves both the read in loadNotifications and the write in markNotificationsRead.
     */
    private ContactsDbHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
        TextView emptyView = (TextView) findViewById(R.id.emptyView);

        databaseHelper = new ContactsDbHelper(this);
        // Loading must come before marking. If the order were swapped, every item would already
        // carry status 1 when passed to the adapter.
        List<PostalAddress> notifications = loadNotifications();
        markNotificationsRead();

        if (notifications.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new NotificationAdapter(this, notifications));
        }
    }

    /**
     * Reads the stored notifications, newest created_date first.
     */
    private List<PostalAddress> loadNotifications() {
        List<PostalAddress> notifications = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        String[] columns = {"id", "title", "body", "category", "status", "clear", "datetime", "created_date"};
        Cursor cursor = database.query("notification_master", columns, null, null, null, null, "created_date DESC");
        // moveToFirst is false when the table has no rows, so the do-while body is skipped and the
        // list stays empty.
        if (cursor.moveToFirst()) {
            do {
                PostalAddress notification = new PostalAddress();
                // Columns are looked up by name, so reordering the columns array above does not
                // change the mapping.
                notification.setNotificationId(cursor.getString(cursor.getColumnIndex("id")));
                notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notification.setDescription(cursor.getString(cursor.getColumnIndex("body")));
                notification.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                notification.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                notification.setClearStatus(cursor.getInt(cursor.getColumnIndex("clear")));
                notification.setNotificationDate(cursor.getString(cursor.getColumnIndex("datetime")));
                notification.setCreatedDate(cursor.getString(cursor.getColumnIndex("created_date")));
                notifications.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notifications;
    }

    /**
     * status 0 is unread, 1 is read
     */
    private void markNotificationsRead() {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", 1);
        // Every unread row is marked read as soon as the screen opens, whether or not it is
        // scrolled into view. Rows already at 1 are left untouched.
        database.update("notification_master", values, "status = ?", new String[]{"0"});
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
