/*
 * Drives the app's real screens under Robolectric against a replacement HR server that is started
 * fresh for each test. Each test checks what an attendance flow shows on screen and what it stores
 * on the server. Helpers wait for screens, tap views found by id or by text, answer picker and
 * alert dialogs, and inject a GPS fix. They also read the server's private record lists by
 * reflection to check stored fields. Several tests override single server replies with answer to
 * exercise how the screens handle empty, failed or malformed data.
 */
package attendance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.AttendanceActivity;
import com.garnerex.ilfsets.emp_profile.AttendanceHistory;
import com.garnerex.ilfsets.emp_profile.AttendanceReport;
import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.EmployeeAttendanceReportActivity;
import com.garnerex.ilfsets.emp_profile.InOutSuccessActivity;
import com.garnerex.ilfsets.emp_profile.LeaveManagement;
import com.garnerex.ilfsets.emp_profile.LeaveRegularizationActivity;
import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.SetMpinActivity;
import com.garnerex.ilfsets.emp_profile.SplashScreen;
import com.garnerex.ilfsets.emp_profile.VerifyOtpActivity;

import model2.AttendanceRecord;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import host.AppDriver;
import host.DeviceGeocoder;
import hrserver.HrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance: the status on open, In and Out at the device's location, the history, regularization and the reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AttendanceTest {
    /**
     * Both are reassigned in the close-time test, which restarts the server from a changed seed.
     */
    private HrServer server;
    private AppDriver driver;

    @Before
    public void start() {
        // A new server for each test keeps records written by one test, such as today's In mark,
        // out of the next; stop shuts it down after every test.
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private void await(Supplier<Boolean> condition) {
        // The test fails at once if the condition is not met within the given limit, then the UI
        // is allowed to settle so the following asserts see the finished screen.
        assertTrue(driver.waitFor(condition, 30000));
        driver.settle(300);
    }

    private void awaitScreen(Class<?> screen, String text) {
        // Checking the text as well as the class waits until the screen shows the expected
        // content, not merely until the activity is current.
        await(() -> screen.isInstance(driver.current()) && driver.screenText().contains(text));
    }

    /** Registers the device for the employee, sets the MPIN 1234 and logs in, waiting for each screen. */
    private void signIn(String email, String mobile) {
        driver.signIn(email, mobile, "1234");
    }

    /** Taps the view; the app asks for the location at once, and the device reports where it is. */
    private void clickAtLocation(String id) {
        driver.find(id).performClick();
        // These coordinates are the values the In test expects in the stored Latitude and
        // Longitude, and the fix is stamped with the current time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.9256);
        here.setLongitude(72.8242);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(here);
        driver.settle(500);
    }

    /** Taps a dashboard tile by its title. */
    private void tap(String title) {
        // A title is often drawn by a child TextView inside the clickable tile, so the walk climbs
        // through parents until it meets a view with a click listener.
        View view = withText(driver.current().getWindow().getDecorView(), title);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first shown TextView whose text equals the title
        // exactly; hidden views are skipped, so an invisible copy of a title is never chosen.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing contributes text, so an empty result means no dialog
        // is open or the latest one was dismissed.
        if (dialog != null && dialog.isShowing()) AppDriver.texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Presses a button of the showing alert (a date or time picker's OK is BUTTON_POSITIVE). */
    private void press(int which) {
        // Platform and support-library alert dialogs each declare their own getButton, so the
        // latest dialog is cast to whichever type it has.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        driver.settle(500);
    }

    private void pickDate(String field, LocalDate date) {
        // The picker takes a zero-based month, so the LocalDate month is reduced by one; April,
        // month 4, is passed as 3.
        driver.run("click " + field);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private void select(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        // The settle gives the spinner's selection handling time to run before the test goes on.
        driver.settle(300);
    }

    /** Whether the action bar's menu offers the item. */
    private boolean menuShows(int item) {
        // The item must be present in the first Toolbar found in the window; only its visibility
        // decides the result.
        return bar(driver.current().getWindow().getDecorView()).getMenu().findItem(item).isVisible();
    }

    private static android.support.v7.widget.Toolbar bar(View view) {
        if (view instanceof android.support.v7.widget.Toolbar) return (android.support.v7.widget.Toolbar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.support.v7.widget.Toolbar found = bar(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The replacement server's records (the list of that name in HrServer). */
    @SuppressWarnings("unchecked")
    private List<JSONObject> records(String name) throws Exception {
        // Reading the private list shows exactly what the app sent, independent of how the server
        // answers later calls.
        Field field = HrServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (List<JSONObject>) field.get(server);
    }

    private JSONObject today(int userId) throws Exception {
        for (JSONObject a : records("attendance")) {
            // A record matches on the user id and on a Date equal to today in ISO form, as
            // LocalDate.toString gives yyyy-MM-dd; null means nothing was marked today.
            if (a.optInt("UserId") == userId && a.optString("Date").equals(LocalDate.now().toString())) return a;
        }
        return null;
    }

    @Test
    public void markInSendsStatusAndPlaceThenTheStatusAsksForOut() throws Exception {
        signIn("asha.mehta@lotus.example", "9876543210");
        awaitScreen(AttendanceActivity.class, "Mark your attendance for today");
        select(driver.find("statusSpinner"), 1); // Present: no remark needed
        clickAtLocation("inSubmitButton");
        awaitScreen(InOutSuccessActivity.class, "You have signed in for the day.");
        assertTrue(driver.screenText().contains("Asha Mehta") && driver.screenText().startsWith("Good "));
        // User 101 is the employee signed in above; the status id, both coordinates and the
        // geocoded address must all reach the stored record.
        JSONObject in = today(101);
        assertEquals(1, in.getInt("statusId"));
        assertEquals("18.9256", in.getString("Latitude"));
        assertEquals("72.8242", in.getString("Longitude"));
        assertEquals("Nariman Point, Mumbai", in.getString("Address"));

        driver.run("click btn_ok");
        await(() -> driver.current() instanceof DashBoardActivity);
        // With an In and no Out today, opening Attendance again must land on the sign-out form.
        tap("Attendance");
        awaitScreen(AttendanceActivity.class, "Sign out for the day");
    }

    @Test
    public void markInNeedsStatusRemarkAndBothLocationProviders() throws Exception {
        signIn("ravi.kumar@lotus.example", "9876543211");
        awaitScreen(AttendanceActivity.class, "Select Status");
        driver.run("click inSubmitButton");
        // A submit with no status chosen is refused by a dialog, and no record is written.
        assertTrue(dialogText().contains("Please select status"));
        driver.run("click btn_ok");
        select(driver.find("statusSpinner"), 5); // Work From Home
        driver.run("click inSubmitButton");
        // The chosen status requires a remark, which is checked only once a status is set.
        assertTrue(dialogText().contains("Please enter remarks"));
        driver.run("click btn_ok; remarkEditText=Plumber visit at home");

        // With the network provider off, the click must not mark In even though a GPS fix arrives:
        // the screen stays and no record exists for today.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        clickAtLocation("inSubmitButton");
        assertTrue(driver.current() instanceof AttendanceActivity);
        assertNull(today(102));

        // Turning the provider back on lets the same click go through.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        clickAtLocation("inSubmitButton");
        awaitScreen(InOutSuccessActivity.class, "You have signed in for the day.");
        assertEquals(5, today(102).getInt("statusId"));
        assertEquals("Plumber visit at home", today(102).getString("Remark"));

        // working from home: the day needs no Out, so Attendance goes on to the history
        driver.run("click btn_ok");
        await(() -> driver.current() instanceof DashBoardActivity);
        tap("Attendance");
        awaitScreen(AttendanceHistory.class, "Total : ");
        assertFalse(menuShows(R.id.showRegularization) || menuShows(R.id.showLeaveManagement)); // role 1
    }

    @Test
    public void markOutAfterConfirmThenTheStatusGoesToHistory() throws Exception {
        signIn("neha.singh@lotus.example", "9876543212"); // In since 09:10
        await(() -> driver.current() instanceof DashBoardActivity);
        tap("Attendance");
        awaitScreen(AttendanceActivity.class, "Sign out for the day");
        driver.run("click outSubmitButton");
        assertTrue(dialogText().contains("Are you sure you want to sign out for the day?"));
        // Only the dialog's btn_ok goes on to ask for the location, which is why the confirmed tap
        // below goes through clickAtLocation while the cancel is a plain click.
        driver.run("click btn_cancel");
        assertFalse(today(103).has("OutTime"));

        driver.run("click outSubmitButton");
        clickAtLocation("btn_ok");
        awaitScreen(InOutSuccessActivity.class, "You have signed out for the day.");
        assertTrue(today(103).has("OutTime"));

        driver.run("click btn_ok");
        await(() -> driver.current() instanceof DashBoardActivity);
        tap("Attendance");
        awaitScreen(AttendanceHistory.class, "Total : ");
        ListView days = (ListView) driver.find("attendanceListView");
        // The test takes today's row at day of month minus one, so the list holds one row per day
        // from the first; on the 15th that is row 14.
        AttendanceRecord row = (AttendanceRecord) days.getAdapter().getItem(LocalDate.now().getDayOfMonth() - 1);
        // The In time comes from the seeded record and is shown in 12-hour form.
        assertEquals("09:10 AM", row.getInTime());
        assertFalse(row.getOutTime().isEmpty());
    }

    @Test
    public void statusWithoutStatusListOrOutTimeKeepsTheScreen() {
        String day = "{'message':[{'message':'Success'}],'tbl_UserInfo':[{'UserName':'Asha Mehta','GreetingMessage':'Hello'}],"
                + "'tbl_TodaysAttendance':[{'IsPassedLogOutTime':0,";
        // With Data false and an empty status list, the In form must still open and still refuse a
        // submit that has no status.
        server.answer("GetUserAttendanceStatus", 200, day + "'Data':false}],'tbl_RevisedAttendanceStatus':[]}");
        signIn("asha.mehta@lotus.example", "9876543210");
        await(() -> driver.current() instanceof AttendanceActivity);
        driver.run("click inSubmitButton");
        assertTrue(dialogText().contains("Please select status"));
        driver.run("click btn_ok; back");
        await(() -> driver.current() instanceof DashBoardActivity);
        server.answer("GetUserAttendanceStatus", 200, day + "'Data':true,'statusId':1}]}"); // In, with no OutTime
        tap("Attendance");
        awaitScreen(AttendanceActivity.class, "Sign out for the day");
    }

    @Test
    public void afterTheCloseTimeAttendanceIsClosed() throws Exception {
        // This test needs a seed with another close time, so the default server is stopped and a
        // new one is started from a changed copy of the seed file.
        server.stop();
        File seed = File.createTempFile("seed", ".json");
        seed.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // Moving the close time from 23:59 to 00:00 places every moment of the test day at or
        // after it.
        Files.write(seed.toPath(), text.replace("\"AttendanceCloseTime\": \"23:59\"", "\"AttendanceCloseTime\": \"00:00\"")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("hrserver.seed", seed.getPath());
        try {
            server = HrServer.start(0);
        } finally {
            // The property is cleared in finally, even when the start fails, so later tests read
            // the normal seed.
            System.clearProperty("hrserver.seed");
        }
        driver = new AppDriver(server, false);

        signIn("asha.mehta@lotus.example", "9876543210");
        awaitScreen(AttendanceActivity.class, "Attendance marking is closed for today");
        driver.run("click homeButtom");
        await(() -> driver.current() instanceof DashBoardActivity);
    }

    @Test
    public void onLeaveTodayTheHistoryOpensWithMonthPickerAndRoleMenu() throws Exception {
        signIn("sanjay.patil@lotus.example", "9876543215"); // on approved leave today
        // Being on leave today, the employee is taken straight from sign-in to the history instead
        // of the In form.
        awaitScreen(AttendanceHistory.class, "Total : ");
        LocalDate now = LocalDate.now();
        // The header must begin with the full month name in the default locale followed by the
        // year, and the list must include the first day of the month.
        String month = now.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.getDefault());
        assertTrue(driver.screenText().startsWith(month + " " + now.getYear()));
        assertTrue(driver.screenText().contains(now.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("EEE, dd-MM-yyyy"))));

        LocalDate last = now.minusMonths(1).withDayOfMonth(1);
        driver.run("click monthTextView");
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(last.getYear(), last.getMonthValue() - 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitScreen(AttendanceHistory.class, last.format(DateTimeFormatter.ofPattern("EEE, dd-MM-yyyy")));
        // Once the previous month has loaded, the current month's first day must no longer appear
        // anywhere on the screen.
        assertFalse(driver.screenText().contains(now.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));

        assertTrue(menuShows(R.id.showRegularization) && menuShows(R.id.showLeaveManagement)); // an Employee of role 5
        driver.run("menu showLeaveManagement");
        await(() -> driver.current() instanceof LeaveManagement);
        driver.run("back");
        await(() -> driver.current() instanceof AttendanceHistory);
        driver.run("back"); // opened by the status, not from the Attendance menu
        await(() -> driver.current() instanceof DashBoardActivity);
    }

    @Test
    @Config(qualifiers = "ko") // AM/PM markers other than English
    public void regularizesANotMarkedDayWithNatureAndTimes() throws Exception {
        // The server's private seed is edited in place before sign-in, so the stored
        // regularization must carry this department name, ampersand included, unchanged.
        Field seed = HrServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(server)).getJSONArray("DepartmentMaster").getJSONObject(0).put("Department", "R&D"); // Asha's
        signIn("asha.mehta@lotus.example", "9876543210");
        awaitScreen(AttendanceActivity.class, "Select Status");
        driver.run("menu showRegularization");
        awaitScreen(LeaveRegularizationActivity.class, "Total No. of days to be Regularized : ");
        String before = driver.screenText();
        // Extracts the count from the screen text; for example text containing Regularized : 7
        // gives 7, and the end of the test expects one fewer.
        int days = Integer.parseInt(before.replaceAll("(?s).*Regularized : (\\d+).*", "$1"));
        View row = ((ListView) driver.find("regularizationListView")).getChildAt(0);
        String date = ((TextView) row.findViewById(R.id.dateTextview)).getText().toString();

        row.findViewById(R.id.chkEnable).performClick();
        // Only the In time is picked, so the stored ToTime of 19:00 is the value the row had
        // without a pick.
        row.findViewById(R.id.inTimeEditText).performClick();
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 15);
        press(DialogInterface.BUTTON_POSITIVE);
        select(row.findViewById(R.id.attendanceTypeSpinner), 1); // On Tour
        // Approver position 1 must map to the approver mail checked in the stored record.
        select(driver.find("regularizationApproverSpinner"), 1);
        driver.run("commentsEditText=Client visit at Andheri; click regularizationSubmitButton");
        assertTrue(dialogText().contains("Are you sure you want to regularize for the selected dates?"));
        press(DialogInterface.BUTTON_NEGATIVE); // "yes"
        await(() -> dialogText().contains("Attendance regularized successfully"));

        JSONObject reg = records("regularisations").get(0);
        // The row shows dd-MM-yyyy while the server stores yyyy-MM-dd, so the date is reparsed
        // before comparing.
        assertEquals(LocalDate.parse(date, DateTimeFormatter.ofPattern("dd-MM-yyyy")).toString(), reg.getString("Date"));
        assertEquals("2", reg.getString("LeaveTypeId"));
        assertEquals("On Tour", reg.getString("LeaveType"));
        // The stored time stays in 24-hour text even under the locale set for this test.
        assertEquals("10:15", reg.getString("FromTime"));
        assertEquals("19:00", reg.getString("ToTime"));
        assertEquals("priya.nair@lotus.example", reg.getString("ApproverMail"));
        assertEquals("Client visit at Andheri", reg.getString("Reason"));
        assertEquals("R&D", reg.getString("Department"));

        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> driver.current() instanceof AttendanceActivity);
        driver.run("menu showRegularization");
        // After success the list reloads without the regularized date, so the count must drop by
        // one.
        awaitScreen(LeaveRegularizationActivity.class, "Regularized : " + (days - 1));
        assertFalse(driver.screenText().contains(date));
    }

    @Test
    public void regularizationNeedsRowNatureCommentsAndApprover() throws Exception {
        signIn("asha.mehta@lotus.example", "9876543210");
        awaitScreen(AttendanceActivity.class, "Select Status");
        driver.run("menu showRegularization");
        awaitScreen(LeaveRegularizationActivity.class, "Total No. of days to be Regularized : ");
        View row = ((ListView) driver.find("regularizationListView")).getChildAt(0);
        String[] steps = {"Please select atleast 1 record", "Nature of Regularization is mandatory for all selected dates",
                "Please enter comments", "Please select approver"};
        // Each pass supplies one more missing input and expects the next validation message, in
        // the order row, nature, comments, approver.
        for (int i = 0; i < steps.length; i++) {
            if (i == 1) row.findViewById(R.id.chkEnable).performClick();
            if (i == 2) select(row.findViewById(R.id.attendanceTypeSpinner), 4); // Work From Home
            if (i == 3) driver.run("commentsEditText=Worked from the client office");
            driver.run("click regularizationSubmitButton");
            assertTrue(steps[i], dialogText().contains(steps[i]));
            driver.run("click btn_ok");
            // The submit button must be enabled again after each refusal, so a failed validation
            // never locks the form.
            assertTrue(driver.find("regularizationSubmitButton").isEnabled());
        }
        // No validation step may reach the server.
        assertTrue(records("regularisations").isEmpty());
    }

    @Test
    public void regularizationClosesItsProgressOnOddReplies() {
        signIn("asha.mehta@lotus.example", "9876543210");
        awaitScreen(AttendanceActivity.class, "Select Status");
        String info = "{'message':[{'message':'success'}],'tbl_ApproverData':[],'tbl_LeaveData':[{'UserName':'Asha Mehta','Location':'Mumbai',"
                + "'HRContact':'Meera Joshi','PipelineBal':'1','AvailBal':'17','Company':'Lotus Infra Ltd','EmpCode':'E101'";
        // Each pair overrides one server call: an empty message list, a body that is not JSON for
        // each of the two loads, and two leave-detail replies, one with no Department and one with
        // an empty balance.
        String[][] replies = {{"GetUserLeaveDetails", "{'message':[]}"}, {"GetUserLeaveDetails", "oops"}, {"GetUserMonthlyAttendance", "oops"},
                {"GetUserLeaveDetails", info + ",'LeaveBal':'18'}]}"}, {"GetUserLeaveDetails", info + ",'LeaveBal':'','Department':'IT'}]}"}};
        for (String[] reply : replies) {
            server.answer(reply[0], 200, reply[1]);
            driver.run("menu showRegularization");
            await(() -> driver.current() instanceof LeaveRegularizationActivity);
            // The two leave-detail replies must end in the contact-HR dialog; every other bad
            // reply must leave no progress dialog open.
            if (reply[1].startsWith(info)) { // no Department, or no balance
                assertTrue(reply[1], dialogText().contains("Please contact your local HR"));
                press(DialogInterface.BUTTON_POSITIVE);
            } else {
                assertFalse(reply[1], dialogText().contains("Please wait"));
                driver.run("back");
            }
            await(() -> driver.current() instanceof AttendanceActivity);
            server.answer(reply[0], 200, null);
        }

        driver.run("menu showRegularization");
        awaitScreen(LeaveRegularizationActivity.class, "Total No. of days to be Regularized : ");
        View row = ((ListView) driver.find("regularizationListView")).getChildAt(0);
        row.findViewById(R.id.chkEnable).performClick();
        select(row.findViewById(R.id.attendanceTypeSpinner), 1);
        select(driver.find("regularizationApproverSpinner"), 1);
        // The submit reply is a bare message object rather than the list form, and it must produce
        // the server-error toast with the progress dialog closed.
        server.answer("Get_SubmitLeaveRegularisation", 200, "{'message':'success'}");
        driver.run("commentsEditText=Client visit; click regularizationSubmitButton");
        press(DialogInterface.BUTTON_NEGATIVE); // "yes"
        assertFalse(dialogText().contains("Please wait"));
        assertEquals("There is some server error. Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsShowTodaysCountsAndEmployeesByCompanyAndDates() throws Exception {
        signIn("priya.nair@lotus.example", "9876543214"); // ReportAccess 2
        awaitScreen(AttendanceActivity.class, "Select Status");
        driver.run("back");
        await(() -> driver.current() instanceof DashBoardActivity);
        tap("Reports");
        // The extra settle lets the reports screen finish opening before its button is clicked.
        driver.settle(500);
        driver.run("click btn_AttendanceReport");
        awaitScreen(AttendanceReport.class, "After 11 AM : ");
        // Neha present at 09:10, Vikram from home at 10:30, Sanjay on leave; Asha, Ravi and Priya not marked
        assertTrue(driver.screenText(), driver.screenText().contains("Total : 6 | Present today | 1 | Work from home | 1 | On leave | 1 | "
                + "Not marked | 3 | Others | 0 | In time | Before 9 AM : 0 | 9-10 AM : 1 | 10-11 AM : 1 | After 11 AM : 0"));

        driver.run("back");
        await(() -> driver.current() instanceof DashBoardActivity);
        driver.run("click btn_EmployeeReport");
        awaitScreen(EmployeeAttendanceReportActivity.class, "Total | 6 |");
        assertTrue(driver.screenText().contains("Male -3 | Female -3 | Employee -3 | Associate -1"));
        select(driver.find("spinner_com_list"), 2); // Lotus Tech Services: Neha and Vikram
        awaitScreen(EmployeeAttendanceReportActivity.class, "Active | 2 | Inactive | 0 | New joinees | 0 | Total | 2 |");

        select(driver.find("spinner_com_list"), 1); // Lotus Infra Ltd
        awaitScreen(EmployeeAttendanceReportActivity.class, "Active | 4 | Inactive | 0 | New joinees | 0 | Total | 4 |");
        // Setting only the to-date to today and searching must keep the counts of the default
        // range.
        pickDate("txt_to_date", LocalDate.now());
        driver.run("click search");
        awaitScreen(EmployeeAttendanceReportActivity.class, "Active | 4 | Inactive | 0 | New joinees | 0 | Total | 4 |");
        pickDate("txt_from_date", LocalDate.of(2025, 4, 1)); // Sanjay joined that day; Kiran left on 30/06/2025
        driver.run("click search");
        // Moving the from-date earlier brings in one new joinee and one inactive employee, which
        // raises the total from 4 to 6.
        awaitScreen(EmployeeAttendanceReportActivity.class, "Active | 4 | Inactive | 1 | New joinees | 1 | Total | 6 |");
    }

    @Test
    public void reportsCloseOrShowZerosOnOddReplies() {
        signIn("priya.nair@lotus.example", "9876543214");
        awaitScreen(AttendanceActivity.class, "Select Status");
        driver.run("back");
        await(() -> driver.current() instanceof DashBoardActivity);
        tap("Reports");
        driver.settle(500);
        // An empty statistics table under a success message must close the report, return to the
        // dashboard and show a toast.
        server.answer("GetInTimeStatistics", 200, "{'message':[{'message':'Success'}],'tbl_InTimeStatistics':[]}");
        driver.run("click btn_AttendanceReport");
        await(() -> driver.current() instanceof DashBoardActivity);
        assertEquals("There is some server error, Please try again later", ShadowToast.getTextOfLatestToast());

        // A failed count reply still opens the employee report, showing zero totals.
        server.answer("GetEmployeeReportCount", 200, "{'message':[{'message':'failed'}],'tbl_EmployeeStatusCount':[],'tbl_EmployeeDesignationCount':[]}");
        driver.run("click btn_EmployeeReport");
        awaitScreen(EmployeeAttendanceReportActivity.class, "Total | 0 |");
        pickDate("txt_to_date", LocalDate.of(2025, 3, 31)); // before the shown start, 1 April
        driver.run("click search");
        assertEquals("From Date can not greater than To Date", ShadowToast.getTextOfLatestToast());
    }
}
