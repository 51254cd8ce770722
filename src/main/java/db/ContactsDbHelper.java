/*
 * Opens contacts.db at schema version 1 with two tables: contacts with a selection flag, and
 * notifications keyed by a unique id. SQLiteOpenHelper calls onCreate the first time the file is
 * opened and onUpgrade when DATABASE_VERSION rises above the stored version.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the chosen emergency contacts and the received notifications.
 */
public class ContactsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "contacts.db";
    private static final int DATABASE_VERSION = 1;

    private static final String CREATE_CONTACTS = "CREATE TABLE IF NOT EXISTS contacts_master ("
            + "name TEXT, "
            + "number TEXT, "
            + "isSelected INTEGER, "
            + "image TEXT)";

    /**
     * UNIQUE on id makes a second insert with the same notification id fail under the default
     * conflict rule.
     */
    private static final String CREATE_NOTIFICATIONS = "CREATE TABLE IF NOT EXISTS notification_master ("
            + "id TEXT UNIQUE, "
            + "title TEXT, "
            + "body TEXT, "
            + "category TEXT, "
            + "status INTEGER, "
            + "clear INTEGER, "
            + "datetime TEXT, "
            + "created_date TEXT)";

    public ContactsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONTACTS);
        db.execSQL(CREATE_NOTIFICATIONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops both tables and recreates them, so raising DATABASE_VERSION deletes
        // every stored contact and notification.
        db.execSQL("DROP TABLE IF EXISTS contacts_master");
        db.execSQL("DROP TABLE IF EXISTS notification_master");
        onCreate(db);
    }
}
