/*
 * Robolectric tests for leave management, reached from the Attendance screen's menu. They check
 * the summary counts and balances per financial year, applying for leave, the rules on days and
 * end dates, and the pending, approved and rejected lists. Each test starts a fresh server and
 * signs in through openLeaveManagement, which waits until the balances have loaded. server.answer
 * replaces the next reply to a named request so that error handling can be checked. Several
 * expected counts depend on TRAVEL_NOW, because the seeded pending leave ten days ahead may fall
 * in the next financial year.
 */
package leave;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.ApplyLeave;
import com.garnerex.ilfsets.emp_profile.ApprovedLeaveActivity;
import com.garnerex.ilfsets.emp_profile.LeaveManagement;
import com.garnerex.ilfsets.emp_profile.RejectedLeaveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import host.AppDriver;
import hrserver.HrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Leave from the Attendance screen's menu: summary, applying, and the pending, approved and rejected lists. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    /**
     * Matches the day format the leave screens show and fill in.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /** Asha's seeded leave pending with HR, ten days ahead: in this financial year's counts unless the year ends first. */
    private static final LocalDate TRAVEL = LocalDate.now().plusDays(10);
    /**
     * Compares financial years, which start in April. A day in late March gives 0, because ten
     * days later is in April of the next financial year; on most days it is 1.
     */
    private static final int TRAVEL_NOW = financialYear(TRAVEL) == financialYear(LocalDate.now()) ? 1 : 0;
    private HrServer server;
    private AppDriver driver;

    @Before
    public void start() {
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs in (the day's attendance not yet marked, so the Attendance screen opens) and opens Leave Management. */
    private void openLeaveManagement(String email, String mobile) {
        driver.signIn(email, mobile, "1234");
        driver.run("menu showLeaveManagement");
        // A balance of "0" means the counts have not arrived yet, so the wait lasts until the
        // screen shows server data.
        assertTrue(driver.waitFor(() -> driver.current() instanceof LeaveManagement && !text("leaveBalance").equals("0"), 10000));
        driver.settle(1000);
    }

    private static int financialYear(LocalDate day) {
        // January to March belong to the year that began the April before: February of year Y
        // gives Y - 1, and May of year Y gives Y.
        return day.getMonthValue() < 4 ? day.getYear() - 1 : day.getYear();
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private void select(String spinner, int position) {
        ((Spinner) driver.find(spinner)).setSelection(position);
        driver.settle(1000);
    }

    private String dialogText() {
        StringBuilder out = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog, and only while it is showing, is read; otherwise the result
        // is empty, so a contains check fails instead of throwing.
        if (dialog != null && dialog.isShowing()) AppDriver.texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Touches the From field and picks the day in the date picker that it opens. */
    private void pickFromDate(LocalDate day) {
        long now = SystemClock.uptimeMillis();
        // The From field opens its picker on a touch-down event rather than a click, so a raw
        // ACTION_DOWN at (1, 1) is sent.
        driver.find("leaveFromEditText").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(500);
    }

    @Test
    public void summaryShowsBalancesAndCountsOfTheChosenYearAndOpensOnlyNonEmptyLists() {
        openLeaveManagement("asha.mehta@lotus.example", "9876543210");
        assertEquals("18.0", text("leaveBalance"));
        // Available is balance minus days pending: 18 - 1 = 17.
        assertEquals("1.0", text("pipelineBalance"));
        assertEquals("17.0", text("availableBalance"));
        assertEquals("0", text("approvedTextView"));
        assertEquals(String.valueOf(TRAVEL_NOW), text("pendingTextView"));
        assertEquals("2", text("rejectedTextView"));

        int fyStart = financialYear(LocalDate.now());
        Spinner years = (Spinner) driver.find("yearSpinner");
        // The newest financial year comes first, shown as "Y-(Y+1)", and the list runs back to
        // 2016-2017.
        assertEquals(fyStart + "-" + (fyStart + 1), years.getItemAtPosition(0));
        assertEquals("2016-2017", years.getItemAtPosition(years.getCount() - 1));

        // The approved count is 0 here, so the tap must leave the summary where it is.
        driver.run("click approvedLinearLayout");
        assertTrue(driver.current() instanceof LeaveManagement);

        // The previous year has no pending or rejected leave, and tapping the empty rejected row
        // again stays put.
        select("yearSpinner", 1);
        assertEquals("0", text("pendingTextView"));
        assertEquals("0", text("rejectedTextView"));
        driver.run("click rejectedLinearLayout");
        assertTrue(driver.current() instanceof LeaveManagement);

        select("yearSpinner", 0);
        assertEquals("2", text("rejectedTextView"));
        driver.run("click rejectedLinearLayout");
        assertTrue(driver.current() instanceof RejectedLeaveActivity);
    }

    @Test
    public void appliedLeaveIsRecordedAndShowsAsPendingWithTheApprover() {
        openLeaveManagement("asha.mehta@lotus.example", "9876543210");
        driver.run("click applyLeaveRelativeLayout");
        assertTrue(driver.current() instanceof ApplyLeave);
        assertTrue(driver.screenText().contains("Asha Mehta"));

        LocalDate from = LocalDate.now();
        select("leaveTypeSpinner", 1);
        pickFromDate(from);
        // The server works out the end date: two days from today ends tomorrow, because the first
        // day counts.
        driver.run("daysEditText=2; click getEndDateTextView");
        assertEquals(from.plusDays(1).format(DAY), text("leaveToEditText"));
        select("approverSpinner", 1);
        driver.run("reasonEditText=Cousin's wedding; contactEditText=Pune, 9876543210; click submitButton");
        assertTrue(dialogText().contains("Are you sure you want to apply for the leave?"));
        // In this confirmation dialog, button2 goes on to apply the leave; button1 then dismisses
        // the success message.
        driver.run("click button2");
        assertTrue(dialogText().contains("Leave applied successfully"));
        driver.run("click button1");

        // The count rises by the two-day leave just applied, on top of the seeded one when it
        // falls in this year.
        assertTrue(driver.waitFor(() -> driver.current() instanceof LeaveManagement && text("pendingTextView").equals(String.valueOf(1 + TRAVEL_NOW)), 10000));
        // Pending days become 1 + 2 = 3, so available drops to 18 - 3 = 15.
        assertEquals("3.0", text("pipelineBalance"));
        assertEquals("15.0", text("availableBalance"));

        driver.run("click pendingLinearLayout");
        String approverTab = driver.screenText();
        assertTrue(approverTab, approverTab.contains("Privilege Leave | ") && approverTab.contains("From | " + from.format(DAY) + " | To | "
                + from.plusDays(1).format(DAY) + " | Days | 2 | Pending with | Priya Nair"));
        driver.run("click hrTab");
        String hrTab = driver.screenText();
        // The HR tab shows the seeded leave only when it falls in the current financial year;
        // otherwise it shows its empty message.
        assertTrue(hrTab, hrTab.contains(TRAVEL_NOW == 0 ? "No leaves found"
                : "From | " + TRAVEL.format(DAY) + " | To | " + TRAVEL.format(DAY) + " | Days | 1 | Pending with | Meera Joshi"));
        assertFalse(hrTab.contains("Priya Nair"));
        // A body that is not JSON makes the list request fail, so the screen stays on the summary
        // and shows a toast.
        server.answer("GetUserLeaveCountDetailed", 200, "oops");
        driver.run("click approverTab");
        assertTrue(driver.current() instanceof LeaveManagement);
        assertEquals("Error in getting data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void approvedLeaveIsListedAndTakenFromTheBalance() {
        openLeaveManagement("sanjay.patil@lotus.example", "9876543215");
        // Employee sanjay has a lower balance and one leave already approved for today.
        assertEquals("9.0", text("leaveBalance"));
        assertEquals("1", text("approvedTextView"));
        driver.run("click approvedLinearLayout");
        assertTrue(driver.current() instanceof ApprovedLeaveActivity);
        String today = LocalDate.now().format(DAY);
        String shown = driver.screenText();
        assertTrue(shown, shown.contains("One Day Leave | ") && shown.contains(today + " | To | " + today + " | Days | 1 | ")
                && shown.contains("Meera Joshi"));
        driver.run("back");
        // A success message without the approved table is still treated as an error.
        server.answer("GetUserLeaveCountDetailed", 200, "{'message':[{'message':'success'}]}"); // no tbl_Approved
        driver.run("click approvedLinearLayout");
        assertTrue(driver.current() instanceof LeaveManagement);
        assertEquals("Error in getting data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedLeavesAreSplitBetweenApproverAndHrTabs() {
        openLeaveManagement("asha.mehta@lotus.example", "9876543210");
        driver.run("click rejectedLinearLayout");
        assertTrue(driver.current() instanceof RejectedLeaveActivity);
        String approverTab = driver.screenText();
        assertTrue(approverTab, approverTab.contains("One Day Leave") && approverTab.contains("Priya Nair"));
        assertFalse(approverTab.contains("Half Day Leave"));
        driver.run("click hrTab");
        String hrTab = driver.screenText();
        assertTrue(hrTab, hrTab.contains("Half Day Leave") && hrTab.contains("Days | 0.5 | ") && hrTab.contains("Meera Joshi"));
        assertFalse(hrTab.contains("One Day Leave"));
        // A "failed" reply must not leave the HR tab's entries on the approver tab.
        server.answer("GetUserLeaveCountDetailed", 200, "{'message':[{'message':'failed'}]}");
        driver.run("click approverTab");
        assertFalse(driver.screenText().contains("Half Day Leave"));
    }

    @Test
    public void leaveTypeFixesTheDaysAndTheServerComputesOrRefusesTheEndDate() {
        openLeaveManagement("asha.mehta@lotus.example", "9876543210");
        driver.run("click applyLeaveRelativeLayout");
        LocalDate from = LocalDate.now();
        pickFromDate(from);

        // This leave type fixes the days at 7 and locks the field; an end date of start + 6 covers
        // seven days, the first included.
        select("leaveTypeSpinner", 3);
        assertEquals("7", text("daysEditText"));
        assertFalse(driver.find("daysEditText").isFocusable());
        driver.run("click getEndDateTextView");
        assertEquals(from.plusDays(6).format(DAY), text("leaveToEditText"));

        // Switching to the half-day type sets 0.5 days and clears the end date, which then comes
        // back as the start day itself.
        select("leaveTypeSpinner", 5);
        assertEquals("0.5", text("daysEditText"));
        assertEquals("", text("leaveToEditText"));
        driver.run("click getEndDateTextView");
        assertEquals(from.format(DAY), text("leaveToEditText"));

        // over the days of a leave already pending
        select("leaveTypeSpinner", 1);
        // The first type lets the user type the days, so switching to it clears the fixed value.
        assertEquals("", text("daysEditText"));
        select("approverSpinner", 1);
        driver.run("daysEditText=.; click getEndDateTextView; click submitButton"); // a lone point is no days
        assertEquals("No. of days should be greater than 0", String.valueOf(((TextView) driver.find("daysEditText")).getError()));
        // Starting the day before the seeded leave, two days cover that leave's day, so the server
        // refuses and no end date is filled.
        pickFromDate(TRAVEL.minusDays(1));
        driver.run("daysEditText=2; click getEndDateTextView");
        assertTrue(dialogText().contains("Leave is already applied for these dates"));
        assertEquals("", text("leaveToEditText"));
        driver.run("click btn_ok");

        // more days than the available balance
        pickFromDate(from.plusDays(11));
        driver.run("daysEditText=18; click getEndDateTextView");
        assertTrue(dialogText().contains("You do not have sufficient leave balance"));
        assertEquals("", text("leaveToEditText"));
        driver.run("click btn_ok");
        // An unparsable end-date reply is reported as a server error.
        server.answer("GetLeaveTodate", 200, "oops");
        driver.run("daysEditText=2; click getEndDateTextView");
        assertTrue(dialogText().contains("Server Error"));
    }

    @Test
    public void submitNeedsApproverAndAFreshEndDate() {
        openLeaveManagement("asha.mehta@lotus.example", "9876543210");
        driver.run("click applyLeaveRelativeLayout");
        // The end date is fetched but no approver is chosen, so submit stops at the approver
        // check.
        select("leaveTypeSpinner", 4);
        pickFromDate(LocalDate.now());
        driver.run("click getEndDateTextView; reasonEditText=Bank work; click submitButton");
        assertTrue(dialogText().contains("Please select approver"));
        driver.run("click btn_ok");

        select("approverSpinner", 1);
        // Changing the days clears the end date, so submit requires a fresh fetch and never
        // reaches the confirmation dialog.
        driver.run("daysEditText=1");
        assertEquals("", text("leaveToEditText"));
        driver.run("click submitButton");
        assertEquals("Please click on 'Get Leave End Date' to get Leave to date",
                String.valueOf(((TextView) driver.find("leaveToEditText")).getError()));
        assertTrue(driver.current() instanceof ApplyLeave);
        assertFalse(dialogText().contains("Are you sure"));
    }
}
