/*
 * Exports timesheet entries passed in an intent to a CSV file in a Profile folder on external
 * storage, showing progress in a notification. onCreate must run first, because it prepares the
 * notification builder, the manager and a main-thread Handler that writeDownloadLog uses.
 * onHandleIntent runs on the IntentService worker thread, writes a header and one row per entry,
 * then posts a completion notification whose tap opens the file.
 */
package service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import adapter.TimesheetEntry;

import com.garnerex.ilfsets.emp_profile.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BackgroundSoundService extends IntentService {
    /**
     * Static, so the count rises across service instances and each onCreate takes the next id.
     */
    private static int notificationId = 0;
    public FileWriter writer;
    public String filePath;
    Handler handler;
    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder notificationBuilder;

    public BackgroundSoundService() {
        super("Hello");
    }

    private void writeDownloadLog(ArrayList<TimesheetEntry> timesheetEntryArrayList) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/Profile");
        if (!dir.exists()) {
            dir.mkdir();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd_mm_yyyy_HH_MM_SS");
        Date date = new Date();

        // The path is kept in a field because the Runnable posted at the end reads it after this
        // method's locals are gone.
        filePath = dir.toString() + "/" + formatter.format(date).toString() + ".csv";
        try {
            // FileWriter creates or truncates the file; if this or any header write fails, the
            // method returns before writing rows or posting a notification.
            writer = new FileWriter(filePath);

            writer.append("Project");
            writer.append(',');
            writer.append("UserName");
            writer.append(',');
            writer.append("Activity Date");
            writer.append(',');
            writer.append("Created Date");
            writer.append(',');
            writer.append("Activity");
            writer.append(',');
            writer.append("Hours");
            writer.append(',');
            writer.append("Minutes");
            writer.append(',');
            writer.append('\n');

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Progress shows i of size, so the bar stops at size-1 here and the completion step then
        // removes it.
        for (int i = 0; i < timesheetEntryArrayList.size(); i++) {
            notificationBuilder.setContentText("File is Downloading").setProgress(timesheetEntryArrayList.size(), i, false);
            notificationManager.notify(notificationId, notificationBuilder.build());

            // Writer.append writes the text null for a null value, so a missing field shows as
            // null in the CSV.
            String activity = timesheetEntryArrayList.get(i).getTaskId();
            try {
                writer.append(activity);
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getDate());
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getTaskDetail());
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getEmployeeName());
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getDuration());
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getProjectName());
                writer.append(',');
                writer.append(timesheetEntryArrayList.get(i).getStatus());
                writer.append(',');
                writer.append('\n');

            } catch (IOException e) {
                // A failed row is logged and the loop continues with the next entry.
                e.printStackTrace();
            }
        }

        try {
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Posted to the Handler created in onCreate, so the final notification is built on the
        // main thread after the file is closed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "text/csv");
                // Tapping the notification opens the file through ACTION_VIEW with type text/csv.
                PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // setProgress(0, 0, false) removes the progress bar.
                        notificationBuilder.setContentText("File Downloading is Completed").setProgress(0, 0, false);
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(notificationSound);
                notificationBuilder.build().flags = Notification.FLAG_NO_CLEAR;
                notificationBuilder.setVibrate(new long[]{500, 1000});
                 notificationBuilder.setContentIntent(pIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationId++;
        notificationManager = NotificationManagerCompat.from(getBaseContext());
        notificationBuilder = new NotificationCompat.Builder(getBaseContext());
        notificationBuilder.setContentTitle("File Download").setContentText("File Download Completed")
                .setSmallIcon(R.drawable.icon).setAutoCancel(true).setPriority(Notification.PRIORITY_LOW);
        // Created in onCreate so it binds to the main thread's looper, not to the worker thread
        // that runs onHandleIntent.
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Reads the list stored under PM_DOWNLOG; if it is missing or empty, no file is written
        // and no notification is shown.
        ArrayList<TimesheetEntry> elements = (ArrayList<TimesheetEntry>) workIntent.getExtras().getSerializable("PM_DOWNLOG");
        if(elements!=null&&!elements.isEmpty()) {
            writeDownloadLog(elements);
        }
    }

    @Override
    public void onLowMemory() {
        Log.i("BackgroundSoundService", "onLowMemory()");
    }
}
