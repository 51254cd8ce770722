/*
 * Robolectric tests that seed an in-process HR server with attendance, time-sheet and wish
 * entries, sign in through the app, and check the leader board, the monthly top-ten screen and
 * what happens when a session has ended. Each test gets its own server from setUp, and tearDown
 * stops it. setUp clears the activity lists and then adds entries through LearningSteps, so every
 * point total below comes only from these lines. The tests drive screens through AppDriver and
 * wait for text to appear before they read views or charts.
 */
package learning;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import host.AppDriver;
import hrserver.HrServer;

import static learning.LearningSteps.attended;
import static learning.LearningSteps.logged;
import static learning.LearningSteps.on;
import static learning.LearningSteps.signIn;
import static learning.LearningSteps.tap;
import static learning.LearningSteps.waitDialog;
import static learning.LearningSteps.waitText;
import static learning.LearningSteps.wished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The leader board and the monthly top ten, ranked from the points of each employee's logged activity. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    private HrServer server;
    private AppDriver driver;
    /**
     * Fixed once per test instance, so every entry and assertion in the test uses the same day
     * even if the clock passes midnight.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * The tenth day of the month two months back is never in the current month, and plusDays(0..2)
     * gives the 10th to the 12th, which stay inside that month.
     */
    private final LocalDate earlier = today.minusMonths(2).withDayOfMonth(10);

    @Before
    public void setUp() throws Exception {
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
        // Points: 10 a day attended, 5 a time-sheet entry, 2 a birthday wish; this month's only.
        LearningSteps.noActivity(server);
        attended(server, 102, today);
        logged(server, 102, today);
        wished(server, 102, today);          // Ravi 17
        attended(server, 103, today);
        logged(server, 103, today);          // Neha 15
        // One entry plus five wishes is 5 + 5 × 2 = 15, which ties employee 103 and tests how
        // shared ranks are shown.
        logged(server, 106, today);
        for (int i = 0; i < 5; i++) wished(server, 106, today); // Sanjay 15
        attended(server, 107, today);
        // The extra entry in the earlier month lets the top-ten test check that 107 is also absent
        // from a past month's list.
        attended(server, 107, earlier);      // Kiran has left: never ranked
        // Three attended days, the 10th to the 12th, give 3 × 10 = 30, all outside the current
        // month.
        for (int i = 0; i < 3; i++) attended(server, 104, earlier.plusDays(i)); // Vikram 30, two months ago
        logged(server, 101, earlier);        // Asha 5, two months ago
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void leaderBoardShowsRankPointsAndTopThree() throws Exception {
        // Signs in as employee 103, so the board's own row shows 15 points.
        signIn(driver, "neha.singh@lotus.example", "9876543212");
        tap(driver, "Leader board");
        // The board fills in after a server reply, so the test waits for its text before reading
        // views.
        waitText(driver, "Total Users");

        View board = driver.current().findViewById(R.id.relContainer);
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals("Neha Singh", ((TextView) board.findViewById(R.id.title)).getText().toString());
        // Level points share a rank; the five active employees besides Neha count, Kiran does not.
        assertEquals("Rank : 2\nYour Point : 15\tTotal Users : 6", ((TextView) board.findViewById(R.id.description)).getText().toString());

        BarChart chart = (BarChart) board.findViewById(R.id.chart1);
        BarDataSet bars = chart.getData().getDataSets().get(0);
        // Only three bars are drawn, although five employees have points across the two months.
        assertEquals(3, bars.getValues().size());
        // The expected order is by points, highest first, with the two 15-point employees in the
        // order 103 then 106.
        float[] points = {17, 15, 15};
        String[] names = {"Ravi Kumar", "Neha Singh", "Sanjay Patil"};
        String[] ranks = {"Rank : 1", "Rank : 2", "Rank : 2"};
        List<Integer> colors = Arrays.asList(Color.parseColor("#FFC107"), Color.parseColor("#9E9E9E"), Color.parseColor("#FF7043"));
        List<LegendEntry> legend = chart.getLegend().getEntries();
        for (int i = 0; i < 3; i++) {
            // Bars sit at x = 1..3, and the axis formatter turns each x into a rank label. The
            // names appear only in the legend, whose entry i matches bar i.
            assertEquals(i + 1, bars.getValues().get(i).getX(), 0f);
            assertEquals(points[i], bars.getValues().get(i).getY(), 0f);
            assertEquals(ranks[i], chart.getXAxis().getValueFormatter().getFormattedValue(i + 1));
            assertEquals(names[i], legend.get(i).label);
            assertEquals(colors.get(i), (Integer) legend.get(i).formColor);
        }
        // The bars use the same colour list, in the same order, as the legend, so each name's
        // swatch matches its bar.
        assertEquals(colors, bars.getColors());
    }

    @Test
    public void topTenForThePickedMonth() throws Exception {
        // The row for employee 102 must still render with an empty photo URL.
        LearningSteps.employee(server, 102).put("Profile_pic_url", ""); // Ravi has no photo
        signIn(driver, "neha.singh@lotus.example", "9876543212");
        tap(driver, "Leader board");
        waitText(driver, "View Top Ten");
        // The run command clicks the view by its id, not by its text.
        driver.run("click txttopten");
        on(driver, "TopTenLeaderActivity");
        waitText(driver, "Sanjay Patil");
        // screenText joins the visible texts with " | ", which is why the expected strings below
        // are separated that way.
        String month = driver.screenText();
        // Best first, level points sharing a rank; nobody without points this month is listed.
        assertTrue(month, month.contains("Ravi Kumar | Company : Lotus Infra Ltd Your Point : 17\t\t\tRank : 1 | "
                + "Neha Singh | Company : Lotus Tech Services Your Point : 15\t\t\tRank : 2 | "
                + "Sanjay Patil | Company : Lotus Infra Ltd Your Point : 15\t\t\tRank : 2 | "));
        // Employee 104 earned points only two months ago, so the current month leaves them out.
        assertFalse(month, month.contains("Vikram"));

        // Picking a month reloads the list for that month.
        pick(earlier);
        waitText(driver, "Vikram Rao");
        String before = driver.screenText();
        assertTrue(before, before.contains("Vikram Rao | Company : Lotus Tech Services Your Point : 30\t\t\tRank : 1 | "
                + "Asha Mehta | Company : Lotus Infra Ltd Your Point : 5\t\t\tRank : 2 | "));
        // Employee 102 had no activity two months ago, and employee 107's attendance that month
        // still gives no row.
        assertFalse(before, before.contains("Ravi") || before.contains("Kiran"));

        // A month without activity says so, rather than keeping the last month's list.
        pick(earlier.minusMonths(1));
        waitText(driver, "No data found");
        assertFalse(driver.screenText().contains("Vikram"));

        // A server error is no reason to log in again.
        server.answer("GetMonthlyLeaderBoardUsers", 500, "");
        pick(earlier);
        // The screen shows its network-error view and stays put: the latest dialog is still the
        // date picker, not a session-expired prompt.
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.relNetworkError).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    /**
     * Chooses the month in the picker opened from the month field. DatePickerDialog months are
     * zero-based, hence getMonthValue() - 1, and day 1 is used because only the month is read.
     * button1 is the dialog's positive button.
     */
    private void pick(LocalDate month) {
        driver.run("click monthTextView");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        driver.run("click button1");
    }

    @Test
    public void endedSessionLeadsBackToLogin() {
        signIn(driver, "neha.singh@lotus.example", "9876543212");
        LearningSteps.endSessions(server);
        tap(driver, "Leader board");
        waitDialog(driver, "Session Expired!");
        driver.run("click btn_ok");
        on(driver, "LoginActivity");
    }
}
