package dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import host.AppDriver;
import hrserver.HrServer;

import static org.junit.Assert.assertTrue;

/** What the dashboard tests share: the server (its seed changed as a test needs), the driver, and taps on the dashboard. */
abstract class DashboardSteps {
    HrServer server;
    AppDriver driver;

    /** Starts the server, with these users already In today and the given latest app version, and the app against it. */
    void start(String appVersion, int... inToday) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        seed.put("AppVersion", appVersion);
        JSONArray attendance = seed.getJSONArray("attendance");
        for (int user : inToday) {
            attendance.put(new JSONObject().put("UserId", user).put("DateDaysAgo", 0).put("InTime", "09:00").put("statusId", 1));
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("hrserver.seed", file.toString());
        try {
            server = HrServer.start(0);
        } finally {
            System.clearProperty("hrserver.seed");
            Files.delete(file);
        }
        driver = new AppDriver(server, false);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Signs in from the launcher and waits for the dashboard's calls to be answered. */
    DashBoardActivity signIn(String email, String mobile) {
        driver.signIn(email, mobile, "1234");
        assertTrue("dashboard after login: " + driver.current(), driver.current() instanceof DashBoardActivity);
        driver.settle(1500);
        return (DashBoardActivity) driver.current();
    }

    View view(int id) {
        return driver.current().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /** The titles of the rows of a list (the grid or the drawer), in order. */
    List<String> titles(int listId) {
        RecyclerView list = (RecyclerView) view(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.drawerItemText)).getText().toString());
        }
        return out;
    }

    private View row(int listId, String title) {
        RecyclerView list = (RecyclerView) view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.drawerItemText)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title + " in " + titles(listId));
    }

    /** Taps a tile of the dashboard grid. */
    void tile(String title) {
        row(R.id.dashBoardRecyclerView, title).findViewById(R.id.dashboardItemLayout).performClick();
        driver.settle(1000);
    }

    /** Opens the drawer and taps one of its rows, as a finger would. */
    void drawer(String title) {
        driver.run("click drawerImageView");
        RecyclerView list = (RecyclerView) view(R.id.drawerRecyclerView);
        View row = row(R.id.drawerRecyclerView, title);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        driver.settle(1000);
    }

    /** The fragment shown in the dashboard's container, or null. */
    Fragment fragment() {
        return ((DashBoardActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** The texts of the dialog showing now, or "" when none is. */
    static String dialogText() {
        return AppDriver.dialogText();
    }

    /** Returns from a screen that a tile opened to the dashboard. */
    void leave(Activity screen) {
        screen.finish();
        driver.settle(1000);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        AppDriver.texts(view, out);
        return out.toString();
    }
}
