package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import hrserver.HrServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric is the app's host here: this drives the app as a person would, from its launcher, against
 * the replacement server. Steps are separated by ';': "NAME=TEXT" types into the view with id NAME
 * ("N1,N2,..=TEXT" spreads the characters over several views; a list such as a spinner takes an item's position), "click NAME", "menu NAME", "back",
 * "wait MS"; ${otp} stands for the last OTP that the server sent. Each screen reached is printed.
 */
public class AppDriver {
    private static final String PACKAGE = "com.garnerex.ilfsets.emp_profile";
    private final HrServer server;
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // The activities started for a result, with the intent that started them
    private final java.util.Map<Activity, Intent> forResult = new java.util.HashMap<>();
    private final boolean print;
    private String shown = "";
    private long lastPosition;
    /** The app's requests that are queued and not yet answered. */
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public AppDriver(HrServer server, boolean print) {
        this.server = server;
        this.print = print;
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        // The person using the app allows the permissions that it asks for.
        try {
            String[] permissions = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(PACKAGE,
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
            // As Android does when the process starts, the manifest's content providers are created.
            for (android.content.pm.ProviderInfo provider : RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(PACKAGE, android.content.pm.PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            }
            app.AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
            });
            // The device's location is on.
            android.location.LocationManager locationManager = (android.location.LocationManager)
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
            shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
            // The device has an id, and its push service hands the app a token at first start.
            android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "5f2c9a7e41d8b306");
            Intent tokenEvent = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(PACKAGE);
            for (android.content.pm.ResolveInfo service : RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentServices(tokenEvent, 0)) {
                Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(android.app.Service.class), tokenEvent)
                        .create().startCommand(0, 1);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        stack.push(controller);
        settle(3000);
        return controller.get();
    }

    /** From the launcher: registers this device for the employee, sets the MPIN and logs in with it. */
    public Activity signIn(String email, String mobile, String mpin) {
        launch(com.garnerex.ilfsets.emp_profile.SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        run("email=" + email + "; mobile=" + mobile + "; click registered");
        on("VerifyOtpActivity");
        run("edt1,edt2,edt3,edt4,edt5,edt6=${otp}; click confirm");
        on("SetMpinActivity");
        run("edt_mpin=" + mpin + "; edt_confirm_mpin=" + mpin + "; click btn_set_mpin");
        on("LoginActivity");
        run("edt1,edt2,edt3,edt4=" + mpin);
        waitFor(() -> !(current() instanceof com.garnerex.ilfsets.emp_profile.LoginActivity), 60000);
        settle(500);
        return current();
    }

    /** Waits for the screen of that name. */
    public void on(String screen) {
        if (!waitFor(() -> current() != null && current().getClass().getSimpleName().equals(screen), 60000)) {
            throw new AssertionError("expected " + screen + ", on " + current().getClass().getSimpleName() + ": " + screenText());
        }
        settle(500);
    }

    /** The texts of the dialog showing, or "". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the steps, each followed by the time the app needs to answer it. */
    public void run(String steps) {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            step = step.replace("${otp}", String.valueOf(server.lastOtp()));
            if (print) System.out.println("> " + step);
            if (step.equals("back")) {
                current().onBackPressed();
            } else if (step.startsWith("wait ")) {
                settle(Integer.parseInt(step.substring(5).trim()));
                continue;
            } else if (step.startsWith("click ")) {
                View view = await(step.substring(6).trim());
                view.performClick();
            } else if (step.startsWith("menu ")) {
                shadowOf(current()).clickMenuItem(id(step.substring(5).trim()));
            } else {
                int eq = step.indexOf('=');
                String[] names = step.substring(0, eq).split(",");
                String text = step.substring(eq + 1);
                for (int i = 0; i < names.length; i++) {
                    String part = names.length == 1 ? text : String.valueOf(text.charAt(i));
                    View field = await(names[i].trim());
                    if (field instanceof android.widget.AdapterView) {
                        ((android.widget.AdapterView<?>) field).setSelection(Integer.parseInt(part));
                        continue;
                    }
                    field.requestFocus();
                    ((TextView) field).setText(part);
                }
            }
            settle(500);
        }
    }

    /** Lets the main looper and the network run, following each screen that the app starts, until it is quiet. */
    public void settle(long quietMs) {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The app's clock runs four times as fast as the real one, which the network keeps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reportPosition();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            if (follow() | report() || inFlight.get() > 0 || awaitsPosition()) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > quietMs) return;
        }
    }

    /** Waits (with the app running) until the condition holds or the time is up. */
    public boolean waitFor(Supplier<Boolean> condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            reportPosition();
            follow();
            if (condition.get()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** While its GPS is on, the device reports its last position (an office in Mumbai at first) every second. */
    private void reportPosition() {
        android.location.LocationManager locationManager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || System.currentTimeMillis() - lastPosition < 1000) return;
        lastPosition = System.currentTimeMillis();
        android.location.Location last = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        android.location.Location position = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        if (last != null) position.set(last);
        else {
            position.setLatitude(19.0176);
            position.setLongitude(72.8562);
            position.setAccuracy(10);
        }
        position.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(position);
    }

    /** Whether the app waits for a position that the device, its GPS on, is to report. */
    private static boolean awaitsPosition() {
        android.location.LocationManager locationManager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && !shadowOf(locationManager)
                .getLocationUpdateListeners(android.location.LocationManager.GPS_PROVIDER).isEmpty();
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // Another app's screen: its record stays for whoever answers it.
                if (print) System.out.println("-- intent: " + next);
                continue;
            }
            org.robolectric.shadows.ShadowActivity.IntentForResult started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult()) != null
                    && started.intent != next && started.intent.getComponent() == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult(); // left unanswered
            }
            if (started != null && started.intent == next) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
            } else if (!stack.isEmpty()) {
                ActivityController<? extends Activity> top = stack.peek();
                if (top.get().isFinishing()) stack.pop().pause().stop().destroy();
                else top.pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, next).setup());
            if (started != null && started.intent == next && started.requestCode >= 0) forResult.put(stack.peek().get(), next);
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                // As Android does, the one below gets the result of the one it started for a result before it resumes.
                stack.peek().restart();
                Intent request = forResult.remove(done);
                if (request != null) shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                stack.peek().resume();
            }
            changed = true;
        }
        return changed;
    }

    private boolean report() {
        StringBuilder text = new StringBuilder();
        Activity activity = current();
        if (activity == null) {
            text.append("== (no screen: the app has closed)\n");
        } else {
            text.append("== ").append(activity.getClass().getSimpleName()).append(": ");
            texts(activity.getWindow().getDecorView(), text);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                text.append("\n-- dialog: ");
                texts(dialog.getWindow().getDecorView(), text);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) text.append("\n-- toast: ").append(toast);
        String now = text.toString();
        if (now.equals(shown)) return false;
        shown = now;
        if (print) System.out.println(now);
        return true;
    }

    /** The texts of the visible views, in order. */
    public static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text != null && text.length() > 0) out.append(text.toString().replace('\n', ' ')).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    public String screenText() {
        StringBuilder out = new StringBuilder();
        texts(current().getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The view with this id once the app shows a screen that has it (a slow answer may still be on its way). */
    private View await(String name) {
        waitFor(() -> {
            try {
                return find(name) != null;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }, 20000);
        return find(name);
    }

    public View find(String name) {
        int id = id(name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        View view = current().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + name + " on " + current().getClass().getSimpleName());
        return view;
    }

    private int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", PACKAGE);
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }
}
