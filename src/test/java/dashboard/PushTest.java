/*
 * Checks the push path of the signed-in app: the push token must reach the server at login, and
 * each incoming message must reach the user. Messages are delivered straight to a freshly created
 * messaging service. Before each delivery, inForeground sets what ActivityManager reports about
 * this process. In the background a message must become a tray notification whose tap opens
 * MainActivity. In front, data and notification messages must instead arrive in order as local
 * "pushNotification" broadcasts, captured in broadcasts.
 */
package dashboard;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.garnerex.ilfsets.emp_profile.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import hrserver.HrServer;
import service.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends DashboardSteps {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver registered in the test, in the order the broadcasts arrive.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /**
     * Replaces the shadow ActivityManager's running process list with a single entry for this
     * package. That entry is IMPORTANCE_FOREGROUND when true and IMPORTANCE_CACHED otherwise.
     */
    private void inForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.pkgList = new String[]{app.getPackageName()};
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private void push(RemoteMessage message) {
        // A new service is built and created for each message, so no service state carries over
        // between pushes.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private static RemoteMessage data(String title, String message) throws Exception {
        // The whole message travels as a JSON string under the single "data" key. The image is an
        // empty string and the payload an empty object.
        JSONObject data = new JSONObject().put("title", title).put("message", message).put("is_background", false)
                .put("image", "").put("timestamp", "2019-05-01 10:00:00").put("payload", new JSONObject());
        return new RemoteMessage(Collections.singletonMap("data", data.toString()), null, null);
    }

    /** The token the push service gave reaches the server at login; a message shows in the tray, or is broadcast to the open app. */
    @Test
    public void tokenReachesLoginAndMessagesReachTheUser() throws Exception {
        start("1");
        signIn("neha.singh@lotus.example", "9876543212");
        // The token is read from where the app stored it at sign-in. It must be present before the
        // server's copy is compared.
        String token = app.getSharedPreferences("ah_firebase", 0).getString("regId", null);
        assertNotNull(token);
        Field devices = HrServer.class.getDeclaredField("devices");
        devices.setAccessible(true);
        String sent = "";
        // The server's private device map is read by reflection. sent ends up holding the token of
        // the last entry iterated.
        for (JSONObject device : ((Map<String, JSONObject>) devices.get(server)).values()) sent = device.optString("FCMRegToken");
        assertEquals(token, sent);

        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // the app in the background: the tray shows it, and a tap opens it in MainActivity
        inForeground(false);
        push(data("Leave approved", "Your leave was approved"));
        // In the background, exactly one notification reaches the tray, and on a channel that
        // exists.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("Leave approved", shadowOf(shown).getContentTitle());
        // The saved intent behind the notification's PendingIntent is the one a tap would fire.
        // Launching MainActivity with it must show the message body.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        driver.launch(MainActivity.class, tap);
        assertTrue(driver.screenText(), driver.screenText().contains("Your leave was approved"));
        // A background message must not also be broadcast.
        assertTrue(broadcasts.isEmpty());

        // the app in front: a data or a notification message is broadcast, not put in the tray
        inForeground(true);
        push(data("Wish", "Happy birthday"));
        // This one has no data, only a title and body, so it goes down the notification-message
        // path.
        push(new RemoteMessage(Collections.<String, String>emptyMap(), "Holiday", "Office closed"));
        driver.settle(300);
        // Still one: neither foreground message added to the tray.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(java.util.Arrays.asList("Happy birthday", "Office closed"), broadcasts);
    }
}
