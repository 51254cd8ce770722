/*
 * Checks the ICE flow: from the dashboard to SafetyActivity, then to ContactsListActivity listing
 * the phone's contacts, with searching and ticking. Back on SafetyActivity at most four contacts
 * are saved through ContactsHelper, and they are ticked again on the next visit. PhoneBook is
 * registered under the contacts authority, so the app's queries read its fixed rows. tick, ticked,
 * search and recreate act on the views the way a user would.
 */
package people;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garnerex.ilfsets.emp_profile.ContactsHelper;
import com.garnerex.ilfsets.emp_profile.ContactsListActivity;
import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.SafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import model2.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ICE: the phone's contacts listed and searched, up to 4 kept in contacts_master and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest extends PeopleSteps {

    /** The phone's contacts app: its phone numbers, sorted by name. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Seven rows in which Anil Desai appears twice with the same digits spaced differently, so
         * the list is expected to show six; Amma's spaced number comes back saved as 9820000001.
         */
        static final String[][] ROWS = {{"Amma", "98200 00001"}, {"Anil Desai", "9820000002"}, {"Anil Desai", "98 2000 0002"},
                {"Bharat", "9820000003"}, {"Chitra", "9820000004"}, {"Deepa", "9820000005"}, {"Ravi Kumar", "9876543211"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // getCount throws once the cursor is closed, so a screen that reads the cursor after
            // closing it fails here as it would against a real database cursor.
            MatrixCursor cursor = new MatrixCursor(projection) {
                @Override
                public int getCount() { // as a database cursor, which cannot be read once closed
                    if (isClosed()) throw new IllegalStateException("attempt to re-open an already-closed object");
                    return super.getCount();
                }
            };
            for (int i = 0; i < ROWS.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Raw contact ids run 1 to 7 by row, so the two Anil Desai rows carry
                    // different ids (2 and 3); columns other than these three are left null.
                    if (projection[c].equals(Phone.RAW_CONTACT_ID)) row[c] = i + 1;
                    else if (projection[c].equals(Phone.DISPLAY_NAME)) row[c] = ROWS[i][0];
                    else if (projection[c].equals(Phone.NUMBER)) row[c] = ROWS[i][1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Climbs from the matching text through its parents until one contains the row's checkbox,
     * then clicks that checkbox.
     */
    private void tick(String name) {
        View row = shown(name);
        while (row.findViewById(R.id.chkEnable) == null) row = (View) row.getParent();
        row.findViewById(R.id.chkEnable).performClick();
        driver.settle(300);
    }

    private boolean ticked(String name) {
        View row = shown(name);
        while (row.findViewById(R.id.chkEnable) == null) row = (View) row.getParent();
        return ((CheckBox) row.findViewById(R.id.chkEnable)).isChecked();
    }

    private void search(String text) {
        Toolbar bar = (Toolbar) driver.find("action_bar");
        // The search item is expanded before its SearchView takes a query; submit false filters as
        // if typed, without submitting.
        bar.getMenu().findItem(R.id.search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
        driver.settle(1000);
    }

    @SuppressWarnings("unchecked")
    private void recreate() throws Exception {
        // Recreates the activity on top of the driver's stack, read through reflection, as a
        // configuration change would.
        java.lang.reflect.Field f = host.AppDriver.class.getDeclaredField("stack");
        f.setAccessible(true);
        ((java.util.Deque<org.robolectric.android.controller.ActivityController<?>>) f.get(driver)).peek().recreate();
        driver.settle(1000);
    }

    private int listed() {
        return ((ListView) driver.find("contactsListView")).getAdapter().getCount();
    }

    @Test
    public void upToFourChosenKeptAndShownAgain() throws Exception {
        // Registered before start so the contacts authority is known when the app first queries
        // it.
        Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
        start(0);
        signInNeha();
        // SafetyActivity's one way in is the dashboard's "ICE" item
        ((DashBoardActivity) driver.current()).onItemClick("ICE");
        driver.settle(1000);
        assertTrue(driver.current() instanceof SafetyActivity);
        assertEquals(0, ((ListView) driver.find("selectedContactsListView")).getAdapter().getCount());

        driver.run("click btn_choose_contacts");
        assertTrue(driver.current() instanceof ContactsListActivity);
        assertEquals("one row for a name and number however spaced", 6, listed());
        recreate(); // the phone turned
        assertEquals(6, listed());
        search("anil");
        assertEquals(1, listed());
        tick("Anil Desai");
        search("");
        assertEquals(6, listed());
        assertTrue(ticked("Anil Desai"));
        // Anil plus Amma, Chitra and Ravi Kumar make four, so Deepa, ticked last, is the one
        // refused.
        for (String name : new String[]{"Amma", "Chitra", "Ravi Kumar", "Deepa"}) tick(name);
        assertFalse("a fifth is refused", ticked("Deepa"));
        driver.run("menu add");

        assertTrue(driver.current() instanceof SafetyActivity);
        List<String> kept = new ArrayList<>();
        for (Contact c : ContactsHelper.getEmergencyContacts(RuntimeEnvironment.getApplication())) kept.add(c.getName() + " " + c.getNumber());
        java.util.Collections.sort(kept);
        // Sorted because the saved order is not asserted; the numbers come back without the spaces
        // PhoneBook gave them.
        assertEquals("[Amma 9820000001, Anil Desai 9820000002, Chitra 9820000004, Ravi Kumar 9876543211]", kept.toString());
        assertEquals(4, ((ListView) driver.find("selectedContactsListView")).getAdapter().getCount());
        assertTrue(driver.screenText(), shows("Ravi Kumar | 9876543211"));

        driver.run("click btn_choose_contacts");
        // Reopening the list ticks exactly the four saved contacts again.
        assertTrue(ticked("Amma") && ticked("Anil Desai") && ticked("Chitra") && ticked("Ravi Kumar"));
        assertFalse(ticked("Bharat") || ticked("Deepa"));
    }
}
