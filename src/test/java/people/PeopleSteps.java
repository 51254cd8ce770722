package people;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import host.AppDriver;
import hrserver.HrServer;

/** What the people tests share: the server, the driver, and a person's taps on what the screen shows. */
@Config(qualifiers = "w360dp-h1400dp") // a tall phone: long lists show whole
abstract class PeopleSteps {
    HrServer server;
    AppDriver driver;

    /** Starts the server from the seed, with `extra` more active staff, and the app against it. */
    void start(int extra) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONArray employees = seed.getJSONArray("employees");
        employees.getJSONObject(0).put("Profile_pic_url", ""); // Asha has no photo
        for (int i = 1; i <= extra; i++) {
            JSONObject e = new JSONObject(employees.getJSONObject(1).toString());
            e.put("UserId", 200 + i).put("Firstname", "Temp").put("LastName", String.format("Staff %02d", i))
                    .put("EmailId", "temp" + i + "@lotus.example").put("Mobile", "90000000" + String.format("%02d", i));
            employees.put(e);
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

    /** The running server's tables, which it reads at each call. */
    JSONObject seed() throws Exception {
        java.lang.reflect.Field f = HrServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        return (JSONObject) f.get(server);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Neha, already In today, signs in and reaches the dashboard. */
    void signInNeha() {
        driver.signIn("neha.singh@lotus.example", "9876543212", "1234");
    }

    View shown(String text) {
        return find(driver.current().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view showing this text, then the time the app needs. */
    void tap(String text) {
        View v = shown(text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + driver.screenText());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = v.getRootView();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        driver.settle(1000);
    }

    boolean shows(String text) {
        return driver.screenText().contains(text);
    }

    /** The texts of the dialog showing now, or "". */
    String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) AppDriver.texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }
}
