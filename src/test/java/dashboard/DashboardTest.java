/*
 * Drives the signed-in dashboard end to end against a locally started HR server. Each test first
 * calls start with the app version the server reports and the user ids already In today, then
 * signIn, then asserts on grid and drawer titles, the toolbar, badges, dialogs and the
 * notification table. Navigation goes through two helpers: opens expects a fragment in the
 * container and pops it with back, while starts expects a new activity and finishes it to get
 * back. Each server lives for one test and is stopped by the inherited After method.
 */
package dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.garnerex.ilfsets.emp_profile.AttendanceActivity;
import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.LndELearningActivity;
import com.garnerex.ilfsets.emp_profile.LogActivity;
import com.garnerex.ilfsets.emp_profile.NotificationActivity;
import com.garnerex.ilfsets.emp_profile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.AppSession;
import db.ContactsDbHelper;
import fragments.AddressBookFragment;
import fragments.BirthdayFragment;
import fragments.KnowledgeFragment;
import fragments.LeaderboardFragment;
import fragments.ManualFragment;
import fragments.ProfileFragment;
import fragments.ReportFragment;
import fragments.TimeSheetFragment;
import prefs.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall h1000dp screen matters because titles and row read only the RecyclerView's attached
 * children, and a RecyclerView attaches only the rows that fit. On a shorter screen the lower
 * tiles, such as Reports, would be missing from the lists and could not be tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DashboardTest extends DashboardSteps {

    /**
     * A fragment tile or row must leave the user on a fragment of the given class, with the given
     * toolbar title and the notification bell hidden. A single back must then empty the container,
     * so the next call starts from home.
     */
    private void opens(String title, Class<? extends Fragment> fragment, String toolbarTitle, boolean fromDrawer) {
        if (fromDrawer) drawer(title); else tile(title);
        // The message includes the fragment actually found, which may be null, so a wrong mapping
        // shows both classes.
        assertTrue(title + " opens " + fragment.getSimpleName() + ", not " + fragment(), fragment.isInstance(fragment()));
        assertEquals(toolbarTitle, text(R.id.title));
        // A fragment replaces the home toolbar, so the bell must be hidden.
        assertFalse(title + " hides the bell", shown(R.id.notificationImageView));
        driver.run("back");
        assertNull(fragment());
    }

    /** Picasso has put the downloaded picture in the view. */
    private boolean loaded(int id) {
        // A view with no drawable yet is not loaded. Matching on the simple class name avoids
        // importing the library's drawable class.
        android.graphics.drawable.Drawable picture = ((ImageView) view(id)).getDrawable();
        return picture != null && picture.getClass().getSimpleName().equals("PicassoDrawable");
    }

    /**
     * Unlike opens, a tile or row here must start a separate activity. leave finishes it, and the
     * dashboard must be current again, ready for the next call.
     */
    private void starts(String title, Class<? extends Activity> screen, boolean fromDrawer) {
        if (fromDrawer) drawer(title); else tile(title);
        assertTrue(title + " starts " + screen.getSimpleName() + ", not " + driver.current(), screen.isInstance(driver.current()));
        leave(driver.current());
        assertTrue(driver.current() instanceof DashBoardActivity);
    }

    /** An Employee with L&D and reports gets the whole grid; each tile opens its screen, the toolbar following. */
    @Test
    public void employeeTilesOpenTheirScreens() throws Exception {
        // Version "1" matches the app, so no update prompt appears. User 101 is already In today.
        start("1", 101);
        signIn("asha.mehta@lotus.example", "9876543210");
        assertEquals("Asha Mehta", text(R.id.usernameTextView));
        // The photo comes over the network, so the test polls for up to 10000 ms instead of the
        // fixed settle used elsewhere.
        assertTrue("photo", driver.waitFor(() -> loaded(R.id.userImageView), 10000));
        assertEquals(Arrays.asList("My Profile", "Address Book", "Attendance", "Leader board", "Time Sheet", "Employee Handbook",
                "L&D", "Knowledge Management", "Reports"), titles(R.id.dashBoardRecyclerView));
        opens("My Profile", ProfileFragment.class, "My Profile", false);
        opens("Address Book", AddressBookFragment.class, "Address Book", false);
        opens("Leader board", LeaderboardFragment.class, "Leader board", false);
        // The Time Sheet tile's toolbar reads "Fill Log", not the tile's own title.
        opens("Time Sheet", TimeSheetFragment.class, "Fill Log", false);
        opens("Employee Handbook", ManualFragment.class, "Employee Handbook", false);
        opens("Knowledge Management", KnowledgeFragment.class, "Knowledge Management", false);
        opens("Reports", ReportFragment.class, "Reports", false);
        // Attendance and L&D are activities, not fragments, so they go through starts.
        starts("Attendance", AttendanceActivity.class, false);
        starts("L&D", LndELearningActivity.class, false);
    }

    /** The drawer of the same user, Home and Logout around the grid's items, each row opening its screen. */
    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        start("1", 101);
        signIn("asha.mehta@lotus.example", "9876543210");
        // The drawer lacks "Leader board", which the grid has, and wraps the rest between Home and
        // Logout.
        assertEquals(Arrays.asList("Home", "My Profile", "Address Book", "Attendance", "Time Sheet", "Employee Handbook", "L&D",
                "Knowledge Management", "Reports", "Logout"), titles(R.id.drawerRecyclerView));
        opens("My Profile", ProfileFragment.class, "My Profile", true);
        opens("Address Book", AddressBookFragment.class, "Address Book", true);
        opens("Time Sheet", TimeSheetFragment.class, "Fill Log", true);
        opens("Employee Handbook", ManualFragment.class, "Employee Handbook", true);
        opens("Knowledge Management", KnowledgeFragment.class, "Knowledge Management", true);
        opens("Reports", ReportFragment.class, "Reports", true);
        starts("Attendance", AttendanceActivity.class, true);
        starts("L&D", LndELearningActivity.class, true);
        // A fragment is opened first so that Home has something to clear.
        drawer("Address Book");
        drawer("Home");
        assertNull(fragment());
        // Home must restore the home toolbar: the bell is shown and the Address Book filter bar is
        // gone.
        assertTrue(shown(R.id.notificationImageView) && !shown(R.id.FilterLayout));
        drawer("Logout");
        assertTrue(dialogText(), dialogText().contains("Are you sure you want to logout?"));
    }

    /** An Associate: the unread count on the bell; the list shows them, marks them read and the badge goes; none is stored twice. */
    @Test
    public void notificationsAreStoredCountedListedAndRead() throws Exception {
        // No user ids are given, so no attendance rows are added to the seed.
        start("1");
        signIn("neha.singh@lotus.example", "9876543212");
        assertEquals(Arrays.asList("My Profile", "Address Book", "Attendance", "Leader board", "Time Sheet", "Knowledge Management"),
                titles(R.id.dashBoardRecyclerView));
        assertTrue(shown(R.id.notificationBadge));
        assertEquals("2", text(R.id.notificationBadge));
        // status 0 marks an unread row. The two stored rows match the badge's "2".
        assertEquals(2, count("status = 0"));
        driver.run("click notificationLayout");
        assertTrue(driver.current() instanceof NotificationActivity);
        assertTrue(driver.screenText(), driver.screenText().contains("Office closed on Diwali") && driver.screenText().contains("New leave policy"));
        // Opening the list alone marks every row read, so no unread row is left.
        assertEquals(0, count("status = 0"));
        leave(driver.current());
        assertFalse(shown(R.id.notificationBadge));
        driver.launch(DashBoardActivity.class, new Intent());
        // The where clause "1" is true for every row, so this counts all rows. After a fresh
        // launch fetches the notifications again, the count is still 2, so nothing was stored
        // twice.
        assertEquals(2, count("1"));
        assertFalse(shown(R.id.notificationBadge));
        // a reply that is not JSON leaves the dashboard as it was, with no progress showing
        server.answer("GetRecentNotification", 200, "Service unavailable");
        // The answer stubbed above applies to this relaunch. The dashboard must survive it, and an
        // empty dialogText shows that no progress dialog was left open.
        driver.launch(DashBoardActivity.class, new Intent());
        assertTrue(driver.current() instanceof DashBoardActivity);
        assertEquals("", dialogText());
    }

    /**
     * Opens its own helper on the app's database and counts notification_master rows that match
     * the SQL where clause.
     */
    private int count(String where) {
        SQLiteDatabase db = new ContactsDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "notification_master", where);
    }

    /** The list labels each notification by the days since it was created, newest first. */
    @Test
    public void notificationListCountsDaysAcrossMonths() throws Exception {
        start("1");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Rows are written straight into the table, with no sign-in, so the list shows only these
        // three.
        SQLiteDatabase db = new ContactsDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        Calendar day = Calendar.getInstance();
        String[] ids = {"1", "2", "3"};
        // Each pair is a Calendar field and an amount: today, one day back, one month back. Only
        // the month-back row crosses a month boundary.
        int[][] back = {{Calendar.DATE, 0}, {Calendar.DATE, -1}, {Calendar.MONTH, -1}};
        String monthAgo = null;
        for (int i = 0; i < 3; i++) {
            Calendar c = (Calendar) day.clone();
            c.add(back[i][0], back[i][1]);
            // The month-old row's label is its dd-MM-yyyy date rather than a day word. It is
            // formatted from the same Calendar value, so the expectation matches whatever today
            // is.
            if (i == 2) monthAgo = new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
            ContentValues v = new ContentValues();
            v.put("id", ids[i]);
            v.put("title", "Title " + i);
            v.put("body", "Body " + i);
            v.put("status", 0);
            // created_date is stored as ISO local time with no zone, which the list parses to work
            // out each label.
            v.put("created_date", iso.format(c.getTime()));
            db.insert("notification_master", null, v);
        }
        driver.launch(NotificationActivity.class, new Intent());
        // The screen text is every text joined with " | ", newest row first. Rows after the first
        // show "Birthday" and not their stored title, so the expected string pins that as well.
        assertEquals("Title 0 | Body 0 | Today | Birthday | Body 1 | Yesterday | Birthday | Body 2 | " + monthAgo + " | Notifications | ",
                driver.screenText());
    }

    /** A Consultant: the badge counts today's birthdays, the banner shows today's festival, the cake opens the birthdays. */
    @Test
    public void birthdayBadgeAndFestivalBanner() throws Exception {
        start("1");
        signIn("vikram.rao@lotus.example", "9876543213");
        assertEquals(Arrays.asList("My Profile", "Address Book", "Attendance", "Leader board", "Time Sheet"), titles(R.id.dashBoardRecyclerView));
        assertTrue(shown(R.id.birthdayBadge));
        assertEquals("1", text(R.id.birthdayBadge));
        // Banner and picture load asynchronously, so both visibility and the loaded drawable are
        // polled together.
        assertTrue("banner", driver.waitFor(() -> shown(R.id.dashboardImageView) && loaded(R.id.dashboardImageView), 10000));
        driver.run("click birthdayLayout");
        assertTrue(fragment() instanceof BirthdayFragment);
        assertEquals("BirthDay", text(R.id.title));
        // While the birthday fragment is open the badge is hidden. Back brings it back, so the
        // count is not cleared by viewing.
        assertFalse(shown(R.id.birthdayBadge));
        driver.run("back");
        assertTrue(shown(R.id.birthdayBadge));
    }

    /** A project manager who heads no department gets the log and project report icons on Fill Log, not the department one. */
    @Test
    public void headFlagsDecideTheFillLogReportIcons() throws Exception {
        start("1", 102);
        // The session is a shared instance reached through getInstance. Clearing it first means
        // the wait below can only pass on head details fetched for this login, not on values left
        // over from an earlier test.
        AppSession.getInstance().setHeadDetails(null);
        signIn("ravi.kumar@lotus.example", "9876543211");
        assertTrue(driver.waitFor(() -> AppSession.getInstance().getHeadDetails() != null, 10000));
        assertEquals("1", AppSession.getInstance().getHeadDetails().getProjectReportAccess());
        assertEquals("0", AppSession.getInstance().getHeadDetails().getDepartmentReportAccess());
        // The log report icon belongs to Fill Log, so it stays hidden on the home toolbar.
        assertFalse(shown(R.id.img_logReport));
        tile("Time Sheet");
        assertEquals("Fill Log", text(R.id.title));
        // With project access "1" and department access "0", Fill Log shows the view, log and
        // project icons and hides the department icon.
        assertTrue(shown(R.id.timesheet_view_img) && shown(R.id.img_logReport) && shown(R.id.img_projectReport));
        assertFalse(shown(R.id.img_DepartReport));
        driver.run("click img_logReport");
        assertTrue(driver.current() instanceof LogActivity);
        leave(driver.current());
        driver.run("back");
        // After leaving Fill Log, back must hide all three Fill Log icons again.
        assertFalse(shown(R.id.img_logReport) || shown(R.id.img_projectReport) || shown(R.id.timesheet_view_img));
    }

    /**
     * Finds a showing dialog whose text starts with "Update", keeping the last one found. It
     * returns null when none is showing, which is what proves the prompt did not come back.
     */
    private Dialog updateDialog() {
        Dialog found = null;
        // Dialogs that were dismissed are still in Robolectric's shown list, so isShowing filters
        // them out.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && texts(d.getWindow().getDecorView()).startsWith("Update")) found = d;
        return found;
    }

    /** A newer version on the server prompts once; Yes goes to the store page of the app. */
    @Test
    public void updatePromptOnceThenStoreLink() throws Exception {
        // Version "2" is newer than the app's, which triggers the prompt.
        start("2");
        signIn("neha.singh@lotus.example", "9876543212");
        Dialog prompt = updateDialog();
        assertTrue(prompt != null);
        // The flag is saved as soon as the prompt shows, before any answer. That is what stops the
        // relaunch below from prompting again.
        assertTrue(new UserPrefs(driver.current()).isDialogShown());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        // Running the main looper's queued work lets the click's startActivity happen before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.garnerex.ilfsets.emp_profile", store.getDataString());
        driver.launch(DashBoardActivity.class, new Intent());
        assertNull(updateDialog());
    }

    /** A Structure role: Back at home, the drawer's Logout and the toolbar's logout each ask first; OK closes the app. */
    @Test
    public void logoutAsksFromBackDrawerAndToolbar() throws Exception {
        start("1", 105);
        signIn("priya.nair@lotus.example", "9876543214");
        List<String> grid = titles(R.id.dashBoardRecyclerView);
        // This role has no Employee Handbook or Knowledge Management, but keeps L&D and Reports.
        assertEquals(Arrays.asList("My Profile", "Address Book", "Attendance", "Leader board", "Time Sheet", "L&D", "Reports"), grid);
        assertEquals(Arrays.asList("Home", "My Profile", "Address Book", "Attendance", "Time Sheet", "L&D", "Reports", "Logout"),
                titles(R.id.drawerRecyclerView));
        // Back with no fragment open asks to log out instead of leaving.
        driver.run("back");
        assertTrue(dialogText().contains("Are you sure you want to logout?"));
        driver.run("click btn_cancel");
        // Cancel must close the dialog, or the later asserts would see this dialog and not a new
        // one.
        assertEquals("", dialogText());
        drawer("Logout");
        assertTrue(dialogText().contains("Are you sure you want to logout?"));
        driver.run("click btn_cancel");
        driver.run("click logoutImageView");
        assertTrue(dialogText().contains("Are you sure you want to logout?"));
        driver.run("click btn_ok");
        // OK finishes the dashboard, and nothing is left current.
        assertNull("the app has closed", driver.current());
    }

    /** Back in a fragment goes through its handleBackPress, which pops it, and the home toolbar comes back. */
    @Test
    public void backInsideAFragmentReturnsHome() throws Exception {
        start("1");
        signIn("vikram.rao@lotus.example", "9876543213");
        tile("Address Book");
        assertTrue(shown(R.id.FilterLayout));
        // The Address Book fragment shows its filter bar and hides the home badges.
        assertFalse(shown(R.id.notificationBadge) || shown(R.id.birthdayImageView));
        driver.run("back");
        assertNull(fragment());
        assertEquals("", dialogText());
        assertFalse(shown(R.id.FilterLayout));
        // Only after the pop are the home badges and the logout icon back.
        assertTrue(shown(R.id.notificationBadge) && shown(R.id.birthdayBadge) && shown(R.id.logoutImageView));
        driver.run("back");
        // A second back at home reaches the logout prompt, so the first back was taken by the
        // fragment and did not close the dashboard.
        assertTrue(dialogText().contains("Are you sure you want to logout?"));
    }
}
