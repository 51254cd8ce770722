/*
 * Exports ContactInfo records passed under PM_DOWNLOG to a timestamped CSV file in a Profile
 * folder on external storage, with a progress notification. onCreate sets up the notification
 * objects and a main-thread Handler. onHandleIntent runs on the worker thread, stores the list in
 * a field and calls writeCsv, which writes a header and one row per record, closes the file and
 * posts a completion notification that opens the CSV when tapped.
 */
package service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import adapter.ContactInfo;

import com.garnerex.ilfsets.emp_profile.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DepartHeadDownloadService extends IntentService {
    /**
     * Static counter raised in each onCreate, which gives each service instance its own
     * notification id.
     */
    private static int notificationId = 0;
    public FileWriter writer;
    Handler handler;
    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder notificationBuilder;
    ArrayList<ContactInfo> logs;

    public DepartHeadDownloadService() {
        super("Hello Jordan");
    }

    private void writeCsv() {

        File folder = new File(Environment.getExternalStorageDirectory() + "/Profile");
        if (!folder.exists()) {
            folder.mkdir();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("mm_dd_yyyy_hh_mm_ss");
        Date date = new Date();
        // Local and never reassigned, so the posted Runnable can capture it.
        String filePath = folder.getAbsolutePath() + "/" + formatter.format(date) + ".csv";
        try {
            // Rows are written inside the same try, so one failed write skips all the remaining
            // rows.
            writer = new FileWriter(filePath);
            writer.append("Project Name");
            writer.append(",");
            writer.append("PM Name");
            writer.append(",");

            writer.append("User Name");
            writer.append(",");
            writer.append("Log Date");
            writer.append(",");
            writer.append("Hours");
            writer.append(",");
            writer.append("Minutes");
            writer.append(",");
            writer.append("Log Filled Date");
            writer.append(",");
            writer.append("Activity Description");
            writer.append(",");
            writer.append("\n");


            // Each record fills the eight header columns in order, each value followed by a comma.
            // Progress shows i of size.
            for (int i = 0; i < logs.size(); i++) {
                notificationBuilder.setContentText("File Is Downloading").setProgress(logs.size(), i, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
                writer.append(logs.get(i).getLabel());
                writer.append(",");
                writer.append(logs.get(i).getExtraNote());
                writer.append(",");
                writer.append(logs.get(i).getThumbUri());
                writer.append(",");
                writer.append(logs.get(i).getPhoneNumber());
                writer.append(",");
                writer.append(logs.get(i).getDisplayName());
                writer.append(",");
                writer.append(logs.get(i).getStatus());
                writer.append(",");
                writer.append(logs.get(i).getPhotoUri());
                writer.append(",");
                writer.append(logs.get(i).getEmail());
                writer.append(",");
                writer.append("\n");

            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        // No file could be created: there is nothing to close or to open.
        if (writer == null) {
            return;
        }

        // Closing flushes the buffered rows, and the completion notification is posted only after
        // that.
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on the main thread through the Handler created in onCreate.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "text/csv");
                PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // setProgress(0, 0, false) clears the bar before the completed text and the tap
                // action are set.
                notificationBuilder.setContentText("File Downloading completed").setProgress(0, 0, false);
                notificationBuilder.setContentIntent(pIntent);
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(notificationSound);
                notificationBuilder.setVibrate(new long[]{500, 1000});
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
        // Bound to the main thread's looper, because onCreate runs there.
        handler = new Handler();

    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Bundle bundle = workIntent.getExtras();
        // With no extras, no file and no notification are produced.
        if (bundle != null) {
            logs = (ArrayList<ContactInfo>) bundle.getSerializable("PM_DOWNLOG");
            writeCsv();
        }
    }
}
