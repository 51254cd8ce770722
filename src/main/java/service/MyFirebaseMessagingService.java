package service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.garnerex.ilfsets.emp_profile.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String tag = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationHelper notificationHelper;

    /**
     * Displays the notification without an image
     */
    private void showNotification(Context context, String title, String body, String timestamp, Intent intent) {

        notificationHelper = new NotificationHelper(context);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // replaces whatever task the app already has.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, body, timestamp, intent);
    }

    /**
     * Displays the notification with image
     */
    private void showNotificationWithImage(Context context, String title, String body, String timestamp, Intent intent, String imageUrl) {
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotification(title, body, timestamp, intent, imageUrl);
    }

    /**
     * Handles the data payload with message body
     */
    private void handleDataPayload(JSONObject jsonObject) {
        Log.e(tag, "push json: " + jsonObject.toString());
        try {
            // Every key read below is required: a missing key or a non-boolean "is_background"
            // throws JSONException, which is logged and drops the whole message.
            JSONObject data = jsonObject.getJSONObject("data");

            String title = data.getString("title");
            String body = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");
            Log.e(tag, "title: " + title);
            Log.e(tag, "message: " + body);
            Log.e(tag, "isBackground: " + isBackground);
            Log.e(tag, "payload: " + payload.toString());
            Log.e(tag, "imageUrl: " + imageUrl);
            Log.e(tag, "timestamp: " + timestamp);


            // In the foreground, only a broadcast and a sound happen. The tray notification is
            // built only when the app is not in the foreground.
            if (NotificationHelper.isAppInForeground(getApplicationContext())) {
                // broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", body);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                new NotificationHelper(getApplicationContext()).playSound();

                return;
            }

            // show the notification in notification tray
            Intent pushNotification = new Intent(getApplicationContext(), MainActivity.class);
            pushNotification.putExtra("message", body);

            // check for image attachment
            if (TextUtils.isEmpty(imageUrl)) {
                showNotification(getApplicationContext(), title, body, timestamp, pushNotification);
            } else {
                // image is present, show notification with image
                showNotificationWithImage(getApplicationContext(), title, body, timestamp, pushNotification, imageUrl);
            }
        } catch (JSONException e) {
            Log.e(tag, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(tag, "Exception: " + e.getMessage());
        }
    }

    /**
     * Handles the payload with notification body.
     */
    private void handleNotificationBody(String message) {
        // When the app is not in the foreground, a notification body causes nothing here.
        if (NotificationHelper.isAppInForeground(getApplicationContext())) {
            // broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            new NotificationHelper(getApplicationContext()).playSound();
        }
    }

    // Handles an incoming message
    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        Log.e(tag, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(tag, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotificationBody(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(tag, "Data Payload: " + remoteMessage.getData().toString());

            // Any parse or handling failure is logged and the message is dropped.
            try {

                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataPayload(json);


            } catch (Exception e) {
                Log.e(tag, "Exception: " + e.getMessage());
            }
        }
    }
}
