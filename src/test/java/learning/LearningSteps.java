package learning;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.SplashScreen;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import host.AppDriver;
import hrserver.HrServer;

/** Steps shared by this area's tests: signing in screen by screen, tapping by text, and the server's state. */
final class LearningSteps {
    private LearningSteps() {
    }

    /** Registers the device for the employee, sets MPIN 1234 and logs in, waiting for each screen. */
    static void signIn(AppDriver d, String email, String mobile) {
        d.signIn(email, mobile, "1234");
        d.on("DashBoardActivity");
    }

    static void on(AppDriver d, String screen) {
        d.on(screen);
    }

    static void waitText(AppDriver d, String text) {
        if (!d.waitFor(() -> d.screenText().contains(text), 60000)) {
            throw new AssertionError("no \"" + text + "\" on " + d.current().getClass().getSimpleName() + ": " + d.screenText());
        }
    }

    /** Waits for the showing dialog to hold this text. */
    static void waitDialog(AppDriver d, String text) {
        if (!d.waitFor(() -> dialogText().contains(text), 60000)) {
            throw new AssertionError("no dialog with \"" + text + "\" on " + d.current().getClass().getSimpleName() + ": " + d.screenText());
        }
    }

    private static String dialogText() {
        return AppDriver.dialogText();
    }

    /** Taps the shown view with this text (or the nearest parent that takes taps). */
    static void tap(AppDriver d, String text) {
        View v = byText(d.current().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + d.screenText());
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        d.settle(1000);
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T state(HrServer server, String name) {
        try {
            Field f = HrServer.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A day attended, marked In. */
    static void attended(HrServer server, int userId, LocalDate day) throws Exception {
        LearningSteps.<List<JSONObject>>state(server, "attendance").add(new JSONObject().put("UserId", userId)
                .put("Date", day.toString()).put("InTime", "09:00").put("OutTime", "18:00").put("statusId", 1));
    }

    /** A time-sheet entry. */
    static void logged(HrServer server, int userId, LocalDate day) throws Exception {
        LearningSteps.<List<JSONObject>>state(server, "logs").add(new JSONObject().put("UserId", userId).put("projectId", 1)
                .put("Date", day.toString()).put("hours", 2).put("minutes", 0).put("activity", "Review"));
    }

    /** A birthday wish posted. */
    static void wished(HrServer server, int userId, LocalDate day) throws Exception {
        LearningSteps.<List<JSONObject>>state(server, "wishes").add(new JSONObject().put("UserId", userId).put("BirthDayId", 1)
                .put("Wish", "Many happy returns").put("Created", day.atTime(11, 0).toString()));
    }

    /** Forgets the seeded activity, so that a test's points are its own whatever the date. */
    static void noActivity(HrServer server) {
        for (String list : new String[]{"attendance", "logs", "wishes"}) LearningSteps.<List<?>>state(server, list).clear();
    }

    static void endSessions(HrServer server) {
        LearningSteps.<Map<?, ?>>state(server, "sessions").clear();
    }

    static JSONObject employee(HrServer server, int userId) {
        for (JSONObject e : LearningSteps.<List<JSONObject>>state(server, "employees")) if (e.optInt("UserId") == userId) return e;
        return null;
    }
}
