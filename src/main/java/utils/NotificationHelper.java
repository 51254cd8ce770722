/*
 * Builds and posts notifications on one app channel, and also offers a ringtone helper and a
 * foreground check. showNotification resolves the channel first and sets the time from a formatted
 * timestamp. It then picks a big-picture style when the image downloads and decodes, or a big-text
 * style otherwise. The two styles post under two fixed ids, so each new plain message replaces the
 * last plain one and each picture message replaces the last picture one.
 */
package utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.garnerex.ilfsets.emp_profile.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows push messages in the notification tray, with or without a big picture.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push_notifications";
    /**
     * Posting with an id that is already shown replaces that notification instead of adding
     * another one.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Passes no image URL, so this form always ends in the big-text style.
     */
    public void showNotification(String title, String body, String timestamp, Intent intent) {
        showNotification(title, body, timestamp, intent, null);
    }

    /**
     * Downloads the image synchronously, so call it off the main thread (as the messaging
     * service does).
     */
    public void showNotification(String title, String body, String timestamp, Intent intent, String imageUrl) {
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches this one with
        // request code 0, so a tap delivers this intent's extras and not an older one's;
        // FLAG_IMMUTABLE keeps those extras fixed once they are handed to the system.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // createChannel runs on every call before the builder needs the channel id; creating a
        // channel with an id that already exists does not add a second channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, createChannel())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setWhen(getTimeMilliSec(timestamp))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        int notificationId = NOTIFICATION_ID;
        // A null or empty URL skips the download; a failed download or an image that cannot be
        // decoded also gives null, which leads to the text style.
        Bitmap bitmap = imageUrl == null || imageUrl.isEmpty() ? null : getBitmapFromUrl(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(body)
                    .bigPicture(bitmap));
            notificationId = NOTIFICATION_ID_BIG_IMAGE;
        } else {
            // Big text lets a long body expand when the notification is opened instead of staying
            // on one cut line.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    public void playSound() {
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when one of this app's processes is in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // A process lists every package it hosts, so the app counts as foreground when its
                // own package name is among them.
                for (String activeProcess : process.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String createChannel() {
        // Notification channels exist only from Android O; on older releases the id is still
        // returned, and the builder receives it without a channel having been created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }

    private Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static long getTimeMilliSec(String timestamp) {
        // A timestamp that does not fit yyyy-MM-dd HH:mm:ss is parsed in the default locale and
        // time zone; if it throws ParseException, the notification shows the current time instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return format.parse(timestamp).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
