/*
 * Robolectric tests that run the app's time-sheet screens against a local HrServer, which each
 * test starts from the shared seed plus extra attendance and logs. Each test signs in through
 * AppDriver, opens screens from the dashboard tiles or toolbar, and fills forms with id-based
 * script steps. It then checks screen text, visible dialogs, list sizes, pages and the CSV files
 * the download services write. The helpers share the server and driver fields that start sets up.
 * unreachable points the api.server property at a closed port and then back at the live server.
 * Expected counts shift with the day of the month through DAY.
 */
package timesheet;

import android.app.DatePickerDialog;
import android.app.IntentService;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.DeptHeadReportActivity;
import com.garnerex.ilfsets.emp_profile.EmployeeReport;
import com.garnerex.ilfsets.emp_profile.FileOpenActivity;
import com.garnerex.ilfsets.emp_profile.LogActivity;
import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.ProjectEmployeeReport;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.ReportHome;
import com.garnerex.ilfsets.emp_profile.SetMpinActivity;
import com.garnerex.ilfsets.emp_profile.SplashScreen;
import com.garnerex.ilfsets.emp_profile.TimeSheetActivity;
import com.garnerex.ilfsets.emp_profile.VerifyOtpActivity;

import adapter.ContactInfo;
import adapter.TimesheetEntry;

import app.AppSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.AppDriver;
import hrserver.HrServer;
import service.BackgroundSoundService;
import service.DepartHeadDownloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Time sheet: filling logs, the month's list, and the log, project and department-head reports with their CSV downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TimesheetTest {
    /**
     * All dates are relative to the real current day, so seeded logs move with the calendar and
     * some expected counts depend on DAY.
     */
    private static final LocalDate TODAY = LocalDate.now(), MONTH_START = TODAY.withDayOfMonth(1);
    private static final int DAY = TODAY.getDayOfMonth();
    private HrServer server;
    private AppDriver driver;

    /**
     * Runs before every test, so each test gets a freshly seeded server and a new driver.
     */
    @Before
    public void start() throws Exception {
        // The shared seed, with Asha and Priya In today (so login opens the dashboard) and more logs.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (int id : new int[]{101, 105}) {
            // Adds an attendance record for today for users 101 and 105, on top of what the shared
            // seed file holds.
            seed.getJSONArray("attendance").put(new JSONObject().put("UserId", id).put("DateDaysAgo", 0).put("InTime", "09:00").put("statusId", 1));
        }
        // The counts below feed later assertions: eleven 0:30 logs at the month's start, ten logs
        // exactly two months back, and 21 logs of 0:20 each today for user 102.
        for (int i = 0; i < 11; i++) log(seed, 103, 2, MONTH_START, 0, 30, "Ledger check " + i);
        log(seed, 103, 2, MONTH_START.minusMonths(1), 2, 0, "Sprint planning");
        for (int i = 0; i < 10; i++) log(seed, 103, 2, MONTH_START.minusMonths(2), 1, 0, "Migration " + i);
        for (int i = 0; i < 21; i++) log(seed, 102, 1, TODAY, 0, 20, "Screen " + i);
        log(seed, 102, 1, MONTH_START.minusMonths(1), 2, 0, "Last month fixes");
        log(seed, 106, 1, TODAY, 1, 0, "Code review");
        // The edited seed goes to a temp file, because HrServer takes its seed path from the
        // hrserver.seed property while it starts.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("hrserver.seed", file.getPath());
        server = HrServer.start(0);
        // Cleared once the server has read it, so the property does not leak into later starts.
        System.clearProperty("hrserver.seed");
        driver = new AppDriver(server, false);
    }

    @After
    public void stop() {
        // Stops the server after each test, so no seeded or submitted data carries into the next
        // one.
        server.stop();
    }

    /** A log filled at the start of its day, so that logs filled in a test come first. */
    private static void log(JSONObject seed, int user, int project, LocalDate day, int hours, int minutes, String text) throws Exception {
        // Created is midnight of the log's day, which the log-report CSV shows as 12:00 AM.
        seed.getJSONArray("logs").put(new JSONObject().put("UserId", user).put("projectId", project).put("Date", day.toString())
                .put("Created", day + "T00:00").put("hours", hours).put("minutes", minutes).put("activity", text));
    }

    /** Signs in from the launcher and waits for the dashboard's head-report flags. */
    private void signIn(String email, String mobile) {
        // Keeps the session's current head-details object. The wait below only passes once sign-in
        // has replaced it, compared by identity, so a dashboard still holding a previous user's
        // flags is not accepted.
        Object flags = AppSession.getInstance().getHeadDetails();
        driver.signIn(email, mobile, "1234");
        // the dashboard has the head-report flags of this user
        assertTrue(driver.waitFor(() -> driver.current() instanceof DashBoardActivity && AppSession.getInstance().getHeadDetails() != flags, 20000));
        // Extra settle time lets the dashboard finish binding its tiles before a test taps one.
        driver.settle(1000);
    }

    /** Signs in and opens the Fill Log screen from the dashboard's Time Sheet tile. */
    private void openFillLog(String email, String mobile) {
        signIn(email, mobile);
        tile("Time Sheet");
    }

    private void tile(String title) {
        tap(title);
        driver.settle(1500);
    }

    /**
     * Only children the dashboard RecyclerView has laid out are searched. A title with no matching
     * tile fails the test instead of tapping nothing.
     */
    private void tap(String title) {
        ViewGroup grid = (ViewGroup) driver.find("dashBoardRecyclerView");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((TextView) item.findViewById(R.id.drawerItemText)).getText().toString().equals(title)) {
                item.findViewById(R.id.dashboardItemLayout).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /**
     * Opens the date field's picker and confirms it. DatePickerDialog months are zero-based, so
     * getMonthValue() - 1 turns March (3) into 2.
     */
    private void pickDate(String field, LocalDate day) {
        driver.run("click " + field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(1000);
    }

    /** A view of one added row of the Fill Log form. */
    private <T extends View> T row(int index, int id) {
        // Index 0 is the first row added with floatingAdd. Later rows follow in the order they
        // were added.
        return ((ViewGroup) driver.find("linChildContainer")).getChildAt(index).findViewById(id);
    }

    /** Runs the steps while the server cannot be reached. */
    private void unreachable(String steps) {
        // Port 1 on the loopback address refuses connections, so every request in the steps fails
        // fast. The real port is set again afterwards.
        System.setProperty("api.server", "http://127.0.0.1:1");
        driver.run(steps);
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
    }

    /** Has the list bind its rows again, as scrolling or a data change does. */
    private void rebind(String list) {
        ((RecyclerView) driver.find(list)).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged makes every visible row bind again. That shows whether numbering
        // and texts survive a rebind.
        driver.settle(300);
    }

    private void pickMonth(LocalDate month) {
        driver.run("click monthTextView");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Day is fixed to 1 because only the month matters. The longer settle covers the list
        // reload from the server.
        picker.updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(2000);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        return driver.find(id).getVisibility() == View.VISIBLE;
    }

    private int rows(String list) {
        return ((RecyclerView) driver.find(list)).getAdapter().getItemCount();
    }

    /** The texts of the dialogs showing. */
    private String dialog() {
        // getShownDialogs also returns dialogs that were shown once and later dismissed, so only
        // those still showing add their texts.
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) AppDriver.texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private void closeDialogs() {
        // Dismisses every dialog ever shown, so the next dialog() check sees only new ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        driver.settle(300);
    }

    /** Taps the item of a report list (the view with this id) that shows the text. */
    private void tapRow(String list, int id, String text) {
        // Clicks the first row whose view with this id shows exactly the text, then waits for the
        // detail request. A missing row fails the test.
        ViewGroup group = (ViewGroup) driver.find(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView view = group.getChildAt(i).findViewById(id);
            if (view.getText().toString().equals(text)) {
                view.performClick();
                driver.settle(2000);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the download service that the app started, as Android would, and returns the CSV it wrote. */
    private List<String> download(Class<? extends Service> service) throws Exception {
        // Takes the service intent the app started and checks it targets the expected class. It
        // then runs that service through create and startCommand with flags 0 and start id 1, as
        // the system would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 20 s for the first notification to say it is completed. Matching on the
        // letters after the first keeps either capitalisation.
        assertTrue(driver.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty()
                && shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("ompleted"), 20000));
        // the finished notification opens the CSV that was written
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/csv", open.getType());
        File csv = new File(open.getData().getPath());
        // The CSV must sit directly in the Profile folder of external storage. The returned lines
        // include the header as element 0.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Profile"), csv.getParentFile());
        return Files.readAllLines(csv.toPath());
    }

    @Test
    public void fillLogSendsEveryRowAndOpensTheMonthList() {
        openFillLog("neha.singh@lotus.example", "9876543212");
        // she heads nothing: the toolbar offers her own list but no reports
        assertTrue(shown("timesheet_view_img"));
        assertFalse(shown("img_logReport") || shown("img_projectReport") || shown("img_DepartReport"));
        pickDate("txtDateView", TODAY);
        driver.run("txtAutoProject=Payroll Revamp; edtHrs=2; edtMin=30; edtComments=Tax rules; click floatingAdd");
        driver.run("txtChildAutoText=Payroll Revamp; edtHrsChild=1; edtMinChild=15");
        ((TextView) row(0, R.id.edtComments)).setText("Salary review");
        row(0, R.id.floatingAdd).performClick();
        driver.settle(500);
        row(1, R.id.imgDelete).performClick();
        driver.settle(500);
        assertEquals(1, ((ViewGroup) driver.find("linChildContainer")).getChildCount());
        driver.run("click btnSubmitLog");
        assertTrue(driver.current() instanceof TimeSheetActivity);
        String list = driver.screenText();
        // The list shows hours and minutes joined by a dot, so 1 h 15 min reads 1.15 and 2 h 30
        // min reads 2.30.
        assertTrue(list, list.contains("Payroll Revamp | 1.15 Hrs | Salary review"));
        assertTrue(list, list.contains("Payroll Revamp | 2.30 Hrs | Tax rules"));
        // back on the form, it has been cleared
        driver.run("back");
        // Both the main fields and the added rows must be reset after a successful submit.
        assertEquals("", text("txtDateView"));
        assertEquals("", text("edtHrs"));
        assertEquals(0, ((ViewGroup) driver.find("linChildContainer")).getChildCount());
    }

    @Test
    public void fillLogKeepsSixteenHoursADay() {
        openFillLog("neha.singh@lotus.example", "9876543212");
        pickDate("txtDateView", TODAY);
        driver.run("txtAutoProject=Payroll Revamp; edtHrs=10; edtComments=Audit; click floatingAdd");
        driver.run("txtChildAutoText=Payroll Revamp; edtHrsChild=7");
        ((TextView) row(0, R.id.edtComments)).setText("Audit notes");
        driver.run("click btnSubmitLog");
        assertTrue(dialog(), dialog().contains("Working hours can not be greater than 16 hours."));
        closeDialogs();
        // a row left without its project is refused, and can then be removed
        ((TextView) row(0, R.id.txtChildAutoText)).setText("");
        driver.run("click btnSubmitLog");
        assertTrue(dialog(), dialog().contains("Select project name"));
        closeDialogs();
        row(0, R.id.imgDelete).performClick();
        driver.settle(500);
        assertEquals(0, ((ViewGroup) driver.find("linChildContainer")).getChildCount());
        // 11 hours pass the form, but that day already holds 5:30 or more on the server, which refuses them
        pickDate("txtDateView", MONTH_START);
        driver.run("edtHrs=11; click btnSubmitLog");
        // The eleven month-start logs of 0:30 make 5:30, so 11 more hours would be 16:30. The form
        // keeps the typed 11 hours after the server refuses them.
        assertTrue(driver.current() instanceof DashBoardActivity);
        assertTrue(dialog(), dialog().contains("Working hours can not be greater than 16 hours."));
        assertEquals("11", text("edtHrs"));
        closeDialogs();
        // a form that opens as the network drops has no projects: once it is back, a submit gets the server's answer
        driver.run("back");
        // Keeps the current network so it can be restored. The form then opens and loads while no
        // network is active, and the network returns before the submit.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        tap("Time Sheet");
        shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.settle(1500);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        pickDate("txtDateView", TODAY);
        driver.run("txtAutoProject=Payroll Revamp; edtHrs=1; edtComments=Offline; click btnSubmitLog");
        assertTrue(dialog(), dialog().contains("Error occured"));
    }

    @Test
    public void monthListPagesTenRowsAndPicksAMonth() {
        openFillLog("neha.singh@lotus.example", "9876543212");
        driver.run("click timesheet_view_img");
        assertTrue(driver.current() instanceof TimeSheetActivity);
        // Eleven month-start logs, plus one more once the month is past its second day. On the
        // 15th that is 12, so the second page holds 2 rows. On the 1st it is 11, leaving 1.
        int logs = 11 + (DAY > 2 ? 1 : 0);
        assertEquals(10, rows("recycler_view"));
        assertTrue(shown("btnNext") && !shown("btnPrevious"));
        driver.run("click btnNext");
        assertEquals(logs - 10, rows("recycler_view"));
        assertTrue(!shown("btnNext") && shown("btnPrevious"));
        driver.run("click btnPrevious");
        assertEquals(10, rows("recycler_view"));
        // from the second page, another month opens on its first page
        driver.run("click btnNext");
        // Picking a month while on page two must reload from page one, so the old month's single
        // log shows.
        pickMonth(MONTH_START.minusMonths(1));
        assertTrue(driver.screenText(), driver.screenText().contains("Sprint planning"));
        // a month of exactly ten rows: its empty second page leads back
        pickMonth(MONTH_START.minusMonths(2));
        assertEquals(10, rows("recycler_view"));
        driver.run("click btnNext");
        assertTrue(shown("txtNoData") && !shown("btnNext") && shown("btnPrevious"));
        driver.run("click btnPrevious");
        assertEquals(10, rows("recycler_view"));
        // a lost connection is no expired session
        unreachable("click btnNext");
        assertTrue(shown("txtNoData"));
        assertFalse(dialog(), dialog().contains("Session Expired"));
        // no report entries for an employee who heads nothing
        Menu menu = new PopupMenu(driver.current(), null).getMenu();
        driver.current().onCreateOptionsMenu(menu);
        for (int id : new int[]{R.id.logReport, R.id.projectReport, R.id.depReport}) assertFalse(menu.findItem(id).isVisible());
    }

    @Test
    public void logReportPagesByEmployee() {
        openFillLog("asha.mehta@lotus.example", "9876543210");
        // A user with head-report flags gets all three report icons on the Fill Log toolbar.
        assertTrue(shown("img_logReport") && shown("img_projectReport") && shown("img_DepartReport"));
        driver.run("click img_logReport");
        assertTrue(driver.current() instanceof LogActivity);
        // 21 logs today, plus one more after the 1st of the month. Pages of ten leave 22 - 20 = 2
        // rows on page three, or 1 on the 1st.
        int ravi = 21 + (DAY > 1 ? 1 : 0);
        driver.run("log_edt_emp_name=ravi; click btn_search");
        assertEquals("Total Log-" + ravi, text("total_log"));
        driver.run("click btn_next; click btn_next");
        assertEquals(ravi - 20, rows("log_report_recycle"));
        assertFalse(shown("btn_next"));
        driver.run("click btn_prev; click btn_prev");
        assertEquals(10, rows("log_report_recycle"));
        // After searching, the first page lists only the searched employee.
        assertFalse(driver.screenText(), driver.screenText().contains("Sanjay"));
        driver.run("click btn_next; click btn_next");
        assertEquals(ravi - 20, rows("log_report_recycle"));
        assertFalse(shown("btn_next"));
        // a failed or unreadable answer leaves the screen usable
        unreachable("click btn_prev");
        assertFalse(dialog(), dialog().contains("Please wait"));
        // server.answer makes the next call to this endpoint return that status and body.
        server.answer("GetTimesheetactivityLogs", 200, "Not JSON");
        driver.run("click btn_prev; click btn_search");
        assertFalse(dialog(), dialog().contains("Please wait"));
    }

    @Test
    public void logReportDownloadsTheListedRows() throws Exception {
        openFillLog("asha.mehta@lotus.example", "9876543210");
        // her projects could not be loaded: search and download cover all of them
        unreachable("click img_logReport");
        driver.run("log_edt_emp_name=nobody; click btn_search");
        assertTrue(dialog(), dialog().contains("No Record Found"));
        closeDialogs();
        // An empty result keeps the download button hidden.
        assertFalse(shown("btn_download"));
        driver.run("log_edt_emp_name=Ravi Kumar; click btn_search");
        int listed = Integer.parseInt(text("total_log").replace("Total Log-", ""));
        assertTrue(shown("btn_download"));
        driver.run("click btn_download");
        List<String> csv = download(service.BackgroundSoundService.class);
        assertEquals("Project,UserName,Activity Date,Created Date,Activity,Hours,Minutes,", csv.get(0));
        // One CSV line per listed log, after the header line.
        assertEquals(listed, csv.size() - 1);
        for (String line : csv.subList(1, csv.size())) assertTrue(line, line.startsWith("HR Mobile App,Ravi Kumar,"));
        String day = TODAY.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // Dates use day-month-year with dashes. The midnight Created time of the first Screen log
        // appears as 12:00 AM.
        assertTrue(csv.contains("HR Mobile App,Ravi Kumar," + day + "," + day + " 12:00 AM,Screen 0,0,20,"));
    }

    @Test
    public void projectReportSumsHoursByProjectAndEmployee() {
        openFillLog("asha.mehta@lotus.example", "9876543210");
        driver.run("click timesheet_view_img");
        Menu menu = new PopupMenu(driver.current(), null).getMenu();
        driver.current().onCreateOptionsMenu(menu);
        for (int id : new int[]{R.id.logReport, R.id.projectReport, R.id.depReport}) assertTrue(menu.findItem(id).isVisible());
        driver.run("menu projectReport");
        assertTrue(driver.current() instanceof EmployeeReport);
        // all of project 1: Ravi 21 x 0:20 + 8:00 + 2:00, Sanjay 6:30 + 1:00
        assertTrue(driver.screenText(), driver.screenText().contains("1 | HR Mobile App | 24:30"));
        tapRow("empwise_recycleview", R.id.emp_report_txt_ename, "HR Mobile App");
        assertTrue(dialog(), dialog().startsWith("Project Log"));
        // Per employee, 21 × 0:20 is 7:00, plus 8:00 and 2:00, which makes 17:00. The other
        // employee has 6:30 + 1:00 = 7:30. Together that matches the project total of 24:30.
        assertTrue(dialog(), dialog().contains("HR Mobile App | Ravi Kumar | 17:00"));
        assertTrue(dialog(), dialog().contains("HR Mobile App | Sanjay Patil | 7:30"));
        rebind("dialog_recycle");
        // After rebinding, the dialog rows must still be numbered 1 and 2.
        assertTrue(dialog(), dialog().contains("1 | HR Mobile App | ") && dialog().contains("2 | HR Mobile App | "));
    }

    @Test
    public void deptHeadReportByDepartmentAndDownload() throws Exception {
        openFillLog("asha.mehta@lotus.example", "9876543210");
        // without the department list, no department can be chosen
        unreachable("click img_DepartReport");
        driver.run("click btn_download");
        assertTrue(dialog(), dialog().contains("Please Select Department"));
        closeDialogs();
        driver.run("back; click img_DepartReport");
        assertTrue(driver.current() instanceof DeptHeadReportActivity);
        driver.run("click dept_head_btn_search");
        assertTrue(dialog(), dialog().contains("Please Select Department"));
        closeDialogs();
        ((Spinner) driver.find("depthead_spinner_deptname")).setSelection(1);
        driver.settle(2000);
        // A to-date just before this month finds nothing, and the download button stays hidden.
        pickDate("dept_head_txt_todate", MONTH_START.minusDays(1));
        driver.run("click dept_head_btn_search");
        assertTrue(dialog(), dialog().contains("No Data Found"));
        closeDialogs();
        assertFalse(shown("btn_download"));
        pickDate("dept_head_txt_todate", TODAY);
        driver.run("click dept_head_btn_search");
        String list = driver.screenText();
        assertTrue(list, list.contains("Total Log-2 | Sr | Project Manager | Project | Duration | 1 | Asha Mehta | HR Mobile App |"));
        assertTrue(list, list.contains("2 | Ravi Kumar | Payroll Revamp |"));
        tapRow("depthed_recycleview", R.id.emp_rec_txt_ename, "HR Mobile App");
        assertTrue(dialog(), dialog().startsWith("Project Details"));
        assertTrue(dialog(), dialog().contains("HR Mobile App | Sanjay Patil |"));
        rebind("dialog_recycle");
        assertTrue(dialog(), dialog().contains("1 | HR Mobile App | ") && dialog().contains("2 | HR Mobile App | "));
        closeDialogs();
        assertTrue(shown("btn_download"));
        driver.run("click btn_download");
        List<String> csv = download(service.DepartHeadDownloadService.class);
        assertEquals("Project Name,PM Name,User Name,Log Date,Hours,Minutes,Log Filled Date,Activity Description,", csv.get(0));
        // This month's seeded logs: 21 + 1 + 11 = 33, plus two more after the 1st and two more
        // after the 2nd. On the 15th that is 37 data lines.
        assertEquals(21 + 1 + 11 + (DAY > 1 ? 2 : 0) + (DAY > 2 ? 2 : 0), csv.size() - 1);
        assertTrue(csv.toString(), csv.toString().contains("HR Mobile App,Asha Mehta,Sanjay Patil,"));
        // The previous month's log falls outside the searched range and must not appear in the
        // CSV.
        assertFalse(csv.toString(), csv.toString().contains("Last month fixes"));
    }

    @Test
    public void downloadServicesWithoutTheirFolderEndQuietly() throws Exception {
        // a file stands where the Profile folder goes, so no CSV can be created
        Files.write(new File(Environment.getExternalStorageDirectory(), "Profile").toPath(), new byte[0]);
        // onHandleIntent is protected in IntentService. Reflection lets the test run it directly
        // on the test thread with the same intent.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        for (Class<? extends IntentService> type : List.of(BackgroundSoundService.class, DepartHeadDownloadService.class)) {
            // Each service gets a single empty entry of the row type it downloads, under the
            // PM_DOWNLOG extra.
            ArrayList<Object> rows = new ArrayList<>(List.of(type == BackgroundSoundService.class ? new TimesheetEntry() : new ContactInfo()));
            Intent intent = new Intent().putExtra("PM_DOWNLOG", rows);
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            ServiceController<? extends IntentService> service = Robolectric.buildService(type, intent).create();
            // IntentService starts a worker thread named from IntentService in onCreate.
            // Snapshotting the threads before create lets the new one be picked out.
            Thread worker = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && t.getName().startsWith("IntentService")).findFirst().get();
            handle.invoke(service.get(), intent);
            // Destroying the service quits its worker's looper. The wait below checks that the
            // thread has ended within 5 s.
            service.destroy();
            // the service's worker thread ends with it
            assertTrue(type.getName(), driver.waitFor(() -> !worker.isAlive(), 5000));
        }
    }

    @Test
    public void reportsTileOpensReportHomeAndProjectReport() {
        // This user has a Reports tile. Its time-sheet button leads to a home screen listing the
        // three reports.
        signIn("priya.nair@lotus.example", "9876543214");
        tile("Reports");
        driver.run("click btn_TimesheetReport");
        assertTrue(driver.current() instanceof ReportHome);
        assertTrue(shown("btn_LogReport") && shown("btn_ProjectReport") && shown("btn_DepartmentReport"));
        driver.run("click btn_ProjectReport");
        assertTrue(driver.current() instanceof ProjectEmployeeReport);
        // The project report shows one row per project with summed hours. The detail dialog splits
        // those hours by employee.
        assertTrue(driver.screenText(), driver.screenText().contains("1 | Budget Planning | 5:45"));
        tapRow("empwise_recycleview", R.id.emp_report_txt_ename, "Budget Planning");
        assertTrue(dialog(), dialog().contains("Budget Planning | Vikram Rao | 5:45"));
    }

    @Test
    public void fileOpenViewsTheCsvGiven() throws Exception {
        File csv = new File(Environment.getExternalStorageDirectory(), "logs.csv");
        Files.write(csv.toPath(), "Project,\n".getBytes(StandardCharsets.UTF_8));
        // FileOpenActivity gets the CSV path under FilePath and starts a view intent for it. That
        // intent carries a file URI and the text/csv type.
        Robolectric.buildActivity(FileOpenActivity.class, new Intent().putExtra("FilePath", csv.getPath())).setup();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(csv), view.getData());
        assertEquals("text/csv", view.getType());
    }
}
