/*
 * Runs the main screen after sign-in. It builds a role-dependent grid of dashboard tiles and a
 * matching side drawer, and when a tile or drawer label is chosen it swaps a fragment into
 * R.id.fragmentContainer or starts another activity. onCreate first sets up views and the toolbar,
 * then starts fetches for the festival banner, birthday count, recent notifications and the user's
 * head details; their callbacks update the toolbar badges, the banner and the session. Recent
 * notifications are written to the notification_master table, skipping ids already stored, and the
 * count of unread rows drives the notification badge. The toolbar switches between a home mode and
 * per-screen modes through updateToolbarTitle and resetHomeViews, and hasNotifications and
 * hasBirthdays record which badges to bring back. An image returned to onActivityResult is cropped
 * to a square, saved as a JPEG and uploaded, and the url the server returns is shown and stored in
 * the session.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppController;
import app.AppSession;
import app.BaseActivity;

import adapter.DashboardAdapter;
import adapter.DashboardCallback;
import adapter.DrawerAdapter;

import db.ContactsDbHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import fragments.AddressBookCallback;
import fragments.AddressBookFragment;
import fragments.BackHandlerFragment;
import fragments.BirthdayCallback;
import fragments.BirthdayFragment;
import fragments.FragmentNavigator;
import fragments.KnowledgeFragment;
import fragments.LeaderboardFragment;
import fragments.ManualFragment;
import fragments.NotificationCallback;
import fragments.ProfileFragment;
import fragments.ReportFragment;
import fragments.TimeSheetCallback;
import fragments.TimeSheetFragment;

import model2.AliasPair;
import model2.DashboardItem;
import model2.DrawerItem;
import model2.PostalAddress;

import network2.ProfileImageUploadRequest;
import network2.RecentNotificationFetcher;
import network2.RegIdAuthRequester;
import network2.RequesterWithToken;
import network2.UserNameRequest;

import prefs.UserPrefs;

import utils.DividerItemDecoration;
import utils.FileUtils;
import utils.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Dashboard holder activity
 */
public class DashBoardActivity extends BaseActivity implements DashboardCallback, ProfileFragment.ProfileFragmentCallback,
        FragmentNavigator, KnowledgeFragment.FragmentListener, ManualFragment.OnFragmentInteractionListener,
        BackHandlerFragment.BackHandlerInterface, AddressBookCallback, AddressBookFragment.AddressBookListener, TimeSheetCallback, ReportFragment.ReportsCallback,
        NotificationCallback,BirthdayCallback, LeaderboardFragment.OnFragmentInteractionListener, BirthdayFragment.OnFragmentInteractionListener, TimeSheetFragment.OnFragmentInteractionListener {

    /**
     * request code for selecting image
     */
    private int pickImageRequestCode = 100;
    /**
     * request code for cropping image
     */
    private int cropRequestCode = 200;


    private Toolbar toolbar;
    private ActionBar actionBar;

    private RecyclerView dashBoardRecyclerView;
    private RecyclerView drawerRecyclerView;
    private DrawerLayout drawerLayout;
    /**
     * The notification, birthday, logout, timesheet and three report icons are found inside the
     * custom action bar view in initToolbar. dashboardImageView, drawerImageView and userImageView
     * come from the activity layout in initViews.
     */
    private ImageView dashboardImageView, drawerImageView, notificationImageView, birthdayImageView, userImageView,logoutImageView,timesheetViewImage,
       logReportImageView,projectReportImageView, departReportImageView;
    /**
     * The two badges show counts from the fetches started in onCreate. titleTextView is blanked by
     * resetHomeViews and set by updateToolbarTitle.
     */
    private TextView usernameTextView, notificationBadge, birthdayBadge, titleTextView;
    /**
     * filterLayout is shown only in the Address Book toolbar mode. The notification and birthday
     * layouts are the tap targets that setClickListeners wires up.
     */
    private RelativeLayout notificationLayout,filterLayout,birthdayLayout;

    /**
     * database helper instance
     */
    private ContactsDbHelper databaseHelper;
    /**
     * database currently in use
     */
    private SQLiteDatabase database;

    /**
     * Rebuilt on every successful notification fetch and then written out by
     * saveNotificationsToDb. The fetch callback empties it and existingNotificationIds at its
     * start, so one fetch never adds to the leftovers of another.
     */
    private ArrayList<PostalAddress> notifications = new ArrayList<>();
    /**
     * Ids already in notification_master. loadExistingNotificationIds fills it just before each
     * save, so only notifications with new ids get inserted.
     */
    private ArrayList<String> existingNotificationIds = new ArrayList<>();

    /**
     * Scratch reference shared by the fetch callback and saveNotificationsToDb. Both reassign it
     * for each item, so its value only means something inside those loops.
     */
    private PostalAddress currentNotification;

    /**
     * Session singleton holding the signed-in user, the session id and the head details. It is
     * read throughout, and the upload and head-details callbacks write to it.
     */
    private AppSession userSession;

    /**
     * Supplies the device registration id that is sent with the profile image upload.
     */
    private UserPrefs userPrefs;

    /**
     * Hold image uri instance
     */
    private Uri imageUri;

    /**
     * Hold user head details
     */
    private AliasPair headDetails;


    /**
     * callback of fragment for implementing back click handling
     */
    private BackHandlerFragment fragmentCallback;

    /**
     * Records whether the last fetch found unread notifications or birthdays. updateToolbarTitle
     * hides both badges whatever their count, and resetHomeViews shows a badge again only when its
     * flag is set.
     */
    private boolean hasNotifications = false;
    private boolean hasBirthdays = false;

    /**
     * Root of the custom action bar layout. The toolbar widgets in initToolbar and the title
     * lookup in onBackPressed are found through it, not through the activity layout.
     */
    private View toolbarView;

    /**
     * a file instance for holding profile image
     */
    private File tempImageFile;

    /**
     * Full-screen error panel shown when a network check or a request fails. okButton, wired in
     * initViews, hides it again.
     */
    RelativeLayout networkErrorLayout;
    Button okButton;

    /**
     * Reads this package's version code from the PackageManager and falls back to 1 if the package
     * lookup throws. onCreate compares the result with the latest version code held in the session
     * to decide on the update dialog.
     */
    private int getAppVersionCode() {
        int versionCode = 1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * keep the fragment that handles back presses
     * @param callback
     */
    @Override
    public void setSelectedFragment(BackHandlerFragment callback) {
        // Stores the fragment that onBackPressed asks first. It stays in place until another
        // fragment registers itself through this method.
        this.fragmentCallback = callback;
    }

    /**
     * Reset all toolbar views to default
     */
    private void resetHomeViews() {
        // A single space rather than empty text. The title view's visibility is not changed here;
        // onBackPressed hides the title separately.
        titleTextView.setText(" ");
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        }
        if (birthdayImageView.getVisibility() == View.GONE) {
            birthdayImageView.setVisibility(View.VISIBLE);
        }
        if (notificationImageView.getVisibility() == View.GONE) {
            notificationImageView.setVisibility(View.VISIBLE);
        }
        if (logoutImageView.getVisibility() == View.GONE) {
            logoutImageView.setVisibility(View.VISIBLE);
        }
        // Badges come back only when the last fetch found something, because the per-screen
        // toolbar modes hide them regardless of count.
        if (hasNotifications) {
            notificationBadge.setVisibility(View.VISIBLE);
        }
        if (hasBirthdays) {
            birthdayBadge.setVisibility(View.VISIBLE);
        }
        // The report and timesheet icons belong to the Fill Log mode only, so the home toolbar
        // hides all four.
        if (logReportImageView .getVisibility() == View.VISIBLE){
            logReportImageView.setVisibility(View.GONE);}
        if (projectReportImageView.getVisibility() == View.VISIBLE) {projectReportImageView.setVisibility(View.GONE);
        }
        if (departReportImageView.getVisibility() == View.VISIBLE){departReportImageView.setVisibility(View.GONE);}
        if (timesheetViewImage.getVisibility() == View.VISIBLE){
            timesheetViewImage.setVisibility(View.GONE);
        }

        // The per-screen modes set the white menu icon on drawerImageView; home puts the launcher
        // icon back.
        drawerImageView.setImageResource(R.mipmap.ic_launcher);
    }

    /**
     * ask the user to update the app from the Play Store
     */
    private void showUpdateDialog() {
        // Uses the custom alert style. The button labelled Yes is set as the negative button and
        // the one labelled No as the positive button, so the store opens from the negative
        // callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setTitle("Update")
                .setMessage("PROFile has been enhanced with features and updates. Do you wish to update? Thank you.")
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Tries the store app's market: URI for this package first. When no
                        // activity can handle it, it falls back to the store's web page for the
                        // same package name.
                        String appPackage = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                        }
                    }
                });
        Dialog dialog = builder.create();
        // The flag is saved before the dialog is shown and whatever the user answers. onCreate
        // checks it, so the dialog does not appear again while the flag stays set.
        new UserPrefs(this).setDialogShown(true);
        dialog.show();
    }

    /**
     * initialize toolbar views
     */
    private void initToolbar() {
        // The toolbar is installed as the support action bar first, so that getSupportActionBar
        // returns the bar whose custom view is inflated next.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Inflates the dashboard toolbar layout as the custom view. Every toolbar widget below is
        // looked up inside this view, not in the activity layout.
        actionBar.setCustomView(R.layout.toolbar_dashboard);

        toolbarView = actionBar.getCustomView();

        notificationLayout = (RelativeLayout) toolbarView.findViewById(R.id.notificationLayout);
        filterLayout = (RelativeLayout) toolbarView.findViewById(R.id.FilterLayout);
        birthdayLayout = (RelativeLayout) toolbarView.findViewById(R.id.birthdayLayout);

        notificationImageView = (ImageView) toolbarView.findViewById(R.id.notificationImageView);
        birthdayImageView = (ImageView) toolbarView.findViewById(R.id.birthdayImageView);
        logoutImageView = (ImageView) toolbarView.findViewById(R.id.logoutImageView);


        titleTextView = (TextView) toolbarView.findViewById(R.id.title);
        notificationBadge = (TextView) toolbarView.findViewById(R.id.notificationBadge);
        birthdayBadge = (TextView) toolbarView.findViewById(R.id.birthdayBadge);

         logReportImageView = (ImageView)toolbarView.findViewById(R.id.img_logReport);
         projectReportImageView = (ImageView)toolbarView.findViewById(R.id.img_projectReport);
         departReportImageView = (ImageView)toolbarView.findViewById(R.id.img_DepartReport);
         ImageView addressFilterImageView = (ImageView)toolbarView.findViewById(R.id.address_filter_img);
         timesheetViewImage = (ImageView)toolbarView.findViewById(R.id.timesheet_view_img);


        // DISPLAY_SHOW_CUSTOM is what makes the custom view appear; without it none of the widgets
        // found above would be visible.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
    }

    /**
     * Shows a confirmation dialog with no title bar. Confirming calls finishAffinity, which
     * finishes this activity and the ones below it in the same task. Nothing in this method clears
     * the session or preferences, and cancelling only dismisses the dialog.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(true);
        TextView titletextview = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView bodytextview = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        titletextview.setText("PROFile");
        bodytextview.setText("Are you sure you want to logout?");
        Button okButton = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button cancelButton = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * compress the bitmap into a JPEG file on external storage
     *
     * @param bitmap bitmap instance returned by the crop activity
     * @return file
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        // Compresses the cropped bitmap to JPEG at quality 40 in memory, then writes all the bytes
        // to the file in one call.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
        // The file name is fixed and sits in the external storage root, so each new crop
        // overwrites the previous one. The file is also kept in tempImageFile so the upload
        // callbacks can delete it afterwards.
        tempImageFile = new File(Environment.getExternalStorageDirectory()
                + File.separator + "test.jpg");
        try {
            // createNewFile returns false when the file already exists, but the FileOutputStream
            // opened next truncates and rewrites it either way.
            tempImageFile.createNewFile();
            //write the bytes in file
            FileOutputStream fo = new FileOutputStream(tempImageFile);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            // On an IO error the File object is still returned, so callers cannot tell from the
            // return value whether the write succeeded.
            e.printStackTrace();
        }
        return tempImageFile;
    }

    /**
     * snippet to crop image
     *
     * @param imagePath path of image to be cropped
     */
    private void cropImage(Uri imagePath) {
        try {
            // Asks a camera crop activity for a 1:1 crop scaled to 256 by 256 pixels with
            // return-data set. The cropped bitmap therefore comes back inside the result extras
            // under "data", which onActivityResult reads for cropRequestCode.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(imagePath, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, cropRequestCode);
        }
        catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "This device doesn't support the crop action!";
            // When no activity handles the crop action the chosen image is dropped; only this
            // toast tells the user.
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * upload profile image to server, if successful, show image to profile views
     *
     * @param file file profile image to be uploaded to server
     */
    private void uploadProfileImage(File file) {

        // The image goes into a multipart body under the part name "file".
        org.apache.http.entity.mime.MultipartEntity multipartEntity = new org.apache.http.entity.mime.MultipartEntity();
        multipartEntity.addPart("file", new org.apache.http.entity.mime.content.FileBody(file));

        // Every branch of both listeners below hides this progress dialog again.
        showProgressDialog2();

        // Sends the multipart body together with the session id and the device registration id.
        // Caching is turned off below, so the response is never served from the Volley cache.
        com.android.volley.Request<String> profileImageUploadRequest = new ProfileImageUploadRequest(
                "https://api.portal.example/Profile_API/api/EmpEngage/UploadProfileImage", new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                // On a network error only the dialog is hidden. The temporary file stays on disk,
                // and the cropped bitmap already set in userImageView stays on screen.
                hideProgressDialog2();
            }
        },
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.i("Res", "2222");
                        // Removes every backslash and one leading and one trailing quote, so an
                        // array sent as a quoted string can be parsed. For example
                        // "[{\"message\":\"Success\"}]" with its outer quotes becomes
                        // [{"message":"Success"}]. Backslashes inside values are removed as well.
                        result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        try {
                            JSONArray array = new JSONArray(result);
                            JSONObject object = null;
                            String stringResult = "";
                            // Only the last element's message counts, and object keeps that same
                            // element for the url read below. An empty array leaves object null
                            // and stringResult empty, which takes the else branch.
                            for (int i = 0; i < array.length(); i++) {
                                object = array.getJSONObject(i);
                                stringResult = object.getString("message");
                            }
                            if (stringResult.equalsIgnoreCase("Success")) {
                                // Loads the returned url with both Picasso caches bypassed, so an
                                // older picture cached under the same url is not shown again.
                                RequestCreator requestCreator = Picasso.get().load(object.getString("Profile_pic_url"));
                                requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
                                requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
                                requestCreator.placeholder(R.drawable.users);
                                requestCreator.fit();
                                requestCreator.into(userImageView);// set profile image at dashboard
                                // A second request loads the same url into the view found again by
                                // id userImageView. The RequestCreator is built anew because each
                                // request is aimed at one target.
                                requestCreator = Picasso.get().load(object.getString("Profile_pic_url"));
                                requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
                                requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
                                requestCreator.placeholder(R.drawable.users);
                                requestCreator.fit();
                                requestCreator.into((CircleImageView) findViewById(R.id.userImageView));
                                // save the new picture url in the session
                                userSession.getUser().setProfilePicUrl(object.getString("Profile_pic_url"));
                                hideProgressDialog2();
                                // delete the temporary image file
                                if (!tempImageFile.exists()) return;
                                tempImageFile.delete();
                            } else {
                                hideProgressDialog2();
                                // A message other than Success shows a prompt to choose an image,
                                // and the temporary file is discarded.
                                Toast.makeText(DashBoardActivity.this, "Select Image", Toast.LENGTH_LONG).show();
                                // delete the temporary image file
                                if (!tempImageFile.exists()) return;
                                tempImageFile.delete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog2();
                            // delete the temporary image file
                            if (tempImageFile.exists()) {
                                tempImageFile.delete();
                            }
                        }
                    }
                }, multipartEntity, userSession.getSessionId(), userPrefs.getDevRegId());
        profileImageUploadRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(profileImageUploadRequest);
    }

    /**
     * setup Reports view of dashboard. Different Roles have different views.
     *
     * @param role   role of the user
     * @param canRun report access level
     * @param canRunL L&D access
     */
    private void setupDashboardGrid(String role, int canRun, int canRunL) {
        // Role names are compared ignoring case, and a role matching none of the branches leaves
        // the list empty, so the grid shows no tiles. Example: role "employee" with canRun 3 and
        // canRunL 1 gives eight tiles, L&D included but Reports left out, because 3 is not among
        // 1, 2, 4, 7 and 8.
        List<DashboardItem> dashboardItems = new ArrayList<>();
        if (role.equalsIgnoreCase("Employee")) {
            dashboardItems.add(new DashboardItem("My Profile", R.drawable.profile_blue));
            dashboardItems.add(new DashboardItem("Address Book", R.drawable.address_blue));
            dashboardItems.add(new DashboardItem("Attendance", R.drawable.attendance_blue));
            dashboardItems.add(new DashboardItem("Leader board", R.drawable.ic_leader_board));
            dashboardItems.add(new DashboardItem("Time Sheet", R.drawable.timesheet_blue));
            dashboardItems.add(new DashboardItem("Employee Handbook", R.drawable.employeemanual_blue));
            // L&D is added only when the L&D access value is exactly 1; onCreate passes 0 when the
            // session has no value.
            if (canRunL == 1) {
                dashboardItems.add(new DashboardItem("L&D", R.drawable.l_d_blue));
            }
            dashboardItems.add(new DashboardItem("Knowledge Management", R.drawable.openbook_blue));
            // Reports is added only for the access levels 1, 2, 4, 7 and 8. The same test appears
            // in every role branch here and in setupDrawerMenu.
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                dashboardItems.add(new DashboardItem("Reports", R.drawable.report_blue));
            }
        } else if (role.equalsIgnoreCase("Associates")) {
            // Same tiles as the Employee branch but without Employee Handbook.
            dashboardItems.add(new DashboardItem("My Profile", R.drawable.profile_blue));
            dashboardItems.add(new DashboardItem("Address Book", R.drawable.address_blue));
            dashboardItems.add(new DashboardItem("Attendance", R.drawable.attendance_blue));
            dashboardItems.add(new DashboardItem("Leader board", R.drawable.ic_leader_board));
            dashboardItems.add(new DashboardItem("Time Sheet", R.drawable.timesheet_blue));
            if (canRunL == 1) {
                dashboardItems.add(new DashboardItem("L&D", R.drawable.l_d_blue));
            }
            dashboardItems.add(new DashboardItem("Knowledge Management", R.drawable.openbook_blue));
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                dashboardItems.add(new DashboardItem("Reports", R.drawable.report_blue));
            }
        } else if (role.equalsIgnoreCase("Project Consultant") || role.equalsIgnoreCase("Consultant") || role.equalsIgnoreCase("Employee-Structure")  || role.contains("Structure") ) {
            // This branch has neither Employee Handbook nor Knowledge Management. Besides the
            // exact role names, any role that contains "Structure" (matched case-sensitively)
            // lands here.
            dashboardItems.add(new DashboardItem("My Profile", R.drawable.profile_blue));
            dashboardItems.add(new DashboardItem("Address Book", R.drawable.address_blue));
            dashboardItems.add(new DashboardItem("Attendance", R.drawable.attendance_blue));
            dashboardItems.add(new DashboardItem("Leader board", R.drawable.ic_leader_board));
            dashboardItems.add(new DashboardItem("Time Sheet", R.drawable.timesheet_blue));
            if (canRunL == 1) {
                dashboardItems.add(new DashboardItem("L&D", R.drawable.l_d_blue));
            }
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                dashboardItems.add(new DashboardItem("Reports", R.drawable.report_blue));
            }
        }
        // Three columns; the tiles fill row by row in the order they were added above.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        dashBoardRecyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        dashBoardRecyclerView.addItemDecoration(dividerItemDecoration);
        // The activity is passed as the DashboardCallback, so a tile tap reaches onItemClick with
        // that tile's label.
        DashboardAdapter dashboardAdapter = new DashboardAdapter(this, dashboardItems, this);
        dashBoardRecyclerView.setAdapter(dashboardAdapter);
    }

    /**
     * setup drawer menu, different roles have different menus
     *
     * @param role   role of the user
     * @param canRun report access level
     * @param canRunL for those who have L&D access
     */
    private void setupDrawerMenu(String role, int canRun, int canRunL) {
        // Builds the drawer list from the same role and access tests as the grid, with Home first,
        // Logout last and no Leader board entry. In this method the Structure role must match
        // exactly, ignoring case. setClickListeners acts on these label strings, so a renamed
        // label must also be renamed in its switch.
        List<DrawerItem> drawerItems = new ArrayList<>();
        if (role.equalsIgnoreCase("Employee")) {
            drawerItems.add(new DrawerItem("Home", R.drawable.home_grey));
            drawerItems.add(new DrawerItem("My Profile", R.drawable.profile_grey));
            drawerItems.add(new DrawerItem("Address Book", R.drawable.address_grey));
            drawerItems.add(new DrawerItem("Attendance", R.drawable.attendance_grey));
            drawerItems.add(new DrawerItem("Time Sheet", R.drawable.timesheet_grey));
            drawerItems.add(new DrawerItem("Employee Handbook", R.drawable.employeemanual_grey));
            if (canRunL == 1) {
                drawerItems.add(new DrawerItem("L&D", R.drawable.l_d_grey));
            }
            drawerItems.add(new DrawerItem("Knowledge Management", R.drawable.openbook_grey));
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                drawerItems.add(new DrawerItem("Reports", R.drawable.report_grey));
            }

            drawerItems.add(new DrawerItem("Logout", R.drawable.logout_grey));
        } else if (role.equalsIgnoreCase("Associates")) {
            drawerItems.add(new DrawerItem("Home", R.drawable.home_grey));
            drawerItems.add(new DrawerItem("My Profile", R.drawable.profile_grey));
            drawerItems.add(new DrawerItem("Address Book", R.drawable.address_grey));
            drawerItems.add(new DrawerItem("Attendance", R.drawable.attendance_grey));
            drawerItems.add(new DrawerItem("Time Sheet", R.drawable.timesheet_grey));
            if (canRunL == 1) {
                drawerItems.add(new DrawerItem("L&D", R.drawable.l_d_grey));
            }
            drawerItems.add(new DrawerItem("Knowledge Management", R.drawable.openbook_grey));
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                drawerItems.add(new DrawerItem("Reports", R.drawable.report_grey));
            }

            drawerItems.add(new DrawerItem("Logout", R.drawable.logout_grey));
        } else if (role.equalsIgnoreCase("Project Consultant")||
                role.equalsIgnoreCase("Consultant") || role.equalsIgnoreCase("Employee-Structure") ||
                role.equalsIgnoreCase("Structure")) {
            drawerItems.add(new DrawerItem("Home", R.drawable.home_grey));
            drawerItems.add(new DrawerItem("My Profile", R.drawable.profile_grey));
            drawerItems.add(new DrawerItem("Address Book", R.drawable.address_grey));
            drawerItems.add(new DrawerItem("Attendance", R.drawable.attendance_grey));
            drawerItems.add(new DrawerItem("Time Sheet", R.drawable.timesheet_grey));
            if (canRunL == 1) {
                drawerItems.add(new DrawerItem("L&D", R.drawable.l_d_grey));
            }
            if (canRun == 1 || canRun == 2 || canRun == 4 || canRun == 7 || canRun == 8) {
                drawerItems.add(new DrawerItem("Reports", R.drawable.report_grey));
            }
            drawerItems.add(new DrawerItem("Logout", R.drawable.logout_grey));
        }
        // A plain vertical list; unlike the grid it gets no divider decoration.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        drawerRecyclerView.setLayoutManager(linearLayoutManager);
        DrawerAdapter drawerAdapter = new DrawerAdapter(this, drawerItems);
        drawerRecyclerView.setAdapter(drawerAdapter);
    }

    /**
     * fetch notification from server
     *
     * @param sessionId session id of current user
     */
    private void fetchNotifications(String sessionId) {
        // The progress dialog shown in onCreate is hidden in every outcome of this callback,
        // including both parse failures.
        RecentNotificationFetcher recentNotificationFetcher = new RecentNotificationFetcher(this);
        recentNotificationFetcher.fetchRecentNotifications(sessionId,
                new RecentNotificationFetcher.ResponseListener() {
                    @Override
                    public void onError(String response) {
                        hideProgressDialog2();
                        Log.i("NotificationData", "444" + response.toString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("NotificationData", "444" + response);
                        // Both lists are emptied first so that a repeated fetch does not collect
                        // the same notifications twice.
                        if (!notifications.isEmpty()) {
                            notifications.clear();
                        }
                        if (!existingNotificationIds.isEmpty()) {
                            existingNotificationIds.clear();
                        }

                        // When the body is a JSON string, nextValue returns its decoded text,
                        // which is then parsed as the object. When the body is already an object,
                        // nextValue returns that object and toString writes it back out as JSON.
                        JSONObject notificationObject = null;
                        try {
                            // read as one JSON value: the outer quotes and their escapes go, quotes and
                            // backslashes inside a notification's text stay
                            notificationObject = new JSONObject(new JSONTokener(response).nextValue().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog2();
                            // A body that cannot be read as an object ends the callback; the badge
                            // and the table stay as they were.
                            return;
                        }
                        try {
                            JSONArray notificationsArray = notificationObject.getJSONArray("tbl_RecentNotification");
                            for (int i = 0; i < notificationsArray.length(); i++) {
                                // getJSONArray and getString throw when a key is missing, so every
                                // row must carry all nine keys read here, NotificationType and
                                // TimePart included even though their values are not kept. A
                                // missing key aborts the loop, and nothing from this fetch is
                                // saved.
                                JSONObject notificationJsonObject = notificationsArray.getJSONObject(i);
                                String notificationId = notificationJsonObject.getString("NotificationId");
                                String notificationTitle = notificationJsonObject.getString("NotificationTitle");
                                String notificationTopic = notificationJsonObject.getString("NotificationTopic");
                                String notificationMessage = notificationJsonObject.getString("NotificationDesc");
                                notificationJsonObject.getString("NotificationType");
                                String notificationCategory = notificationJsonObject.getString("NotificationCategory");
                                String createdDate = notificationJsonObject.getString("CreatedDate");
                                String notificationDate = notificationJsonObject.getString("NotificationDate");
                                notificationJsonObject.getString("TimePart");

                                // Each row becomes a new PostalAddress marked unread and not
                                // cleared. These values are written only for new ids, so rows
                                // already in the table keep the status they have.
                                currentNotification = new PostalAddress();
                                currentNotification.setNotificationId(notificationId);
                                currentNotification.setTitle(notificationTitle);
                                currentNotification.setTopic(notificationTopic);
                                currentNotification.setDescription(notificationMessage);
                                currentNotification.setCategory(notificationCategory);
                                currentNotification.setStatus(0); // read status, 0 denotes unread
                                currentNotification.setClearStatus(0); // clear flag
                                currentNotification.setCreatedDate(createdDate);
                                currentNotification.setNotificationDate(notificationDate);
                                notifications.add(currentNotification);
                            }
                            // save notifications to database
                            saveNotificationsToDb();
                            // The badge number comes from the table, not from this response. It
                            // counts every stored row with status 0, unread ones from earlier
                            // fetches included.
                            int unreadNotificationCount = countUnreadNotifications();
                            if(unreadNotificationCount > 0) {
                                // The flag lets resetHomeViews bring the badge back after a
                                // per-screen toolbar mode has hidden it.
                                hasNotifications = true;
                                // display notification badge in dashboard
                                notificationBadge.setVisibility(View.VISIBLE);
                                // display notification count in badge
                                notificationBadge.setText(String.valueOf(unreadNotificationCount));
                            } else {
                                hasNotifications = false;
                                notificationBadge.setVisibility(View.GONE);
                            }
                            hideProgressDialog2();
                        } catch (JSONException e) {
                            hideProgressDialog2();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * update toolbar title according to menu item selection
     *
     * @param title title to be placed at toolbar
     */
    private void updateToolbarTitle(String title) {
        // The title, matched ignoring case, picks one of three toolbar modes: "Fill Log" for the
        // timesheet, "Address Book" with its filter, and a plain mode for every other title. All
        // three set the white menu icon and hide the birthday, notification and logout icons and
        // both badges.
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
        if(title.equalsIgnoreCase("Fill Log")){
            drawerImageView.setImageResource(R.drawable.menu_white);
            if(birthdayImageView.getVisibility()==View.VISIBLE){
                birthdayImageView.setVisibility(View.GONE);
            }
            if(notificationImageView.getVisibility()==View.VISIBLE){
                notificationImageView.setVisibility(View.GONE);
            }
            if(logoutImageView.getVisibility()==View.VISIBLE){
                logoutImageView.setVisibility(View.GONE);
            }
            if(notificationBadge.getVisibility()==View.VISIBLE){
                notificationBadge.setVisibility(View.GONE);
            }
            if(birthdayBadge.getVisibility()==View.VISIBLE){
                birthdayBadge.setVisibility(View.GONE);
            }
            // Fill Log mode shows the timesheet icon, then decides on the report icons from the
            // head details.
            if(timesheetViewImage.getVisibility()==View.GONE){
                timesheetViewImage.setVisibility(View.VISIBLE);
            }
            if (filterLayout.getVisibility() == View.VISIBLE) {
                filterLayout.setVisibility(View.GONE);
            }
            // The DepartmentHead value stored in the session by fetchUserHeadDetails decides the
            // department report icon. It is parsed with Integer.parseInt, so it must be a numeric
            // string, and only 1 shows the icon.
            if (Integer.parseInt(userSession.getHeadDetails().getDepartmentReportAccess()) == 1) {departReportImageView.setVisibility(View.VISIBLE);
            }else{ departReportImageView.setVisibility(View.GONE);

            }
            // The ProjectManager value controls two icons together: 1 shows both the log report
            // and project report icons, and any other number hides both.
            if (Integer.parseInt(userSession.getHeadDetails().getProjectReportAccess()) == 1) {
                logReportImageView .setVisibility(View.VISIBLE);
                projectReportImageView.setVisibility(View.VISIBLE);
            }
            else {
                logReportImageView.setVisibility(View.GONE);
                projectReportImageView.setVisibility(View.GONE);

            }

        }
        else if (title.equalsIgnoreCase("Address Book")){
            drawerImageView.setImageResource(R.drawable.menu_white);
            if(birthdayImageView.getVisibility()==View.VISIBLE){
                birthdayImageView.setVisibility(View.GONE);
            }
            if(notificationImageView.getVisibility()==View.VISIBLE){
                notificationImageView.setVisibility(View.GONE);
            }
            if(logoutImageView.getVisibility()==View.VISIBLE){
                logoutImageView.setVisibility(View.GONE);
            }
            if(notificationBadge.getVisibility()==View.VISIBLE){
                notificationBadge.setVisibility(View.GONE);
            }
            if(birthdayBadge.getVisibility()==View.VISIBLE){
                birthdayBadge.setVisibility(View.GONE);
            }
            if (projectReportImageView.getVisibility() == View.VISIBLE){
                projectReportImageView.setVisibility(View.GONE);
            }
            if(logReportImageView .getVisibility() == View.VISIBLE){
                logReportImageView .setVisibility(View.GONE);
            }
            if (departReportImageView.getVisibility() == View.VISIBLE ){departReportImageView.setVisibility(View.GONE);}

            // Only Address Book mode shows the filter layout; this mode hides every report icon
            // and the timesheet icon.
            if(filterLayout.getVisibility()==View.GONE){
                filterLayout.setVisibility(View.VISIBLE);
            }
            if(timesheetViewImage.getVisibility()==View.VISIBLE){
                timesheetViewImage.setVisibility(View.GONE);
            }

        }

        else {
            // Reached by any other title, for example "Reports", "My Profile" or "BirthDay". It
            // hides every optional toolbar icon and leaves only the title and the menu icon.
            titleTextView.setVisibility(View.VISIBLE);
            drawerImageView.setImageResource(R.drawable.menu_white);
            if(birthdayImageView.getVisibility()==View.VISIBLE){
                birthdayImageView.setVisibility(View.GONE);
            }
            if(notificationImageView.getVisibility()==View.VISIBLE){
                notificationImageView.setVisibility(View.GONE);
            }
            if(logoutImageView.getVisibility()==View.VISIBLE){
                logoutImageView.setVisibility(View.GONE);
            }
            if(notificationBadge.getVisibility()==View.VISIBLE){
                notificationBadge.setVisibility(View.GONE);
            }
            if(birthdayBadge.getVisibility()==View.VISIBLE){
                birthdayBadge.setVisibility(View.GONE);
            }
            if (projectReportImageView.getVisibility() == View.VISIBLE){
                projectReportImageView.setVisibility(View.GONE);
            }
            if(logReportImageView .getVisibility() == View.VISIBLE){
                logReportImageView .setVisibility(View.GONE);
            }
            if (departReportImageView.getVisibility() == View.VISIBLE ){departReportImageView.setVisibility(View.GONE);}

            if(filterLayout.getVisibility()==View.VISIBLE){
                filterLayout.setVisibility(View.GONE);
            }
            if(timesheetViewImage.getVisibility()==View.VISIBLE){
                timesheetViewImage.setVisibility(View.GONE);
            }

        }


    }

    /**
     * set click listeners of toolbar, drawer and report views
     */
    private void setClickListeners() {
        // When online, a tap clears the badge and its flag before opening NotificationActivity.
        // When offline, only the network error panel is shown and the badge stays.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkConnected()){
                    // the list marks them read
                    hasNotifications = false;
                    notificationBadge.setVisibility(View.GONE);
                    Intent intent = new Intent(DashBoardActivity.this, NotificationActivity.class);
                    startActivity(intent);
                }else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The logout icon always asks for confirmation first.
                showLogoutDialog();

            }
        });

        // drawer menu, single click listener for all menu items
        drawerRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, drawerRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Every drawer tap needs a connection. Offline, the error panel appears
                        // and the drawer stays open.
                        if (isNetworkConnected()){
                            // The tapped row is cast to RelativeLayout and its label is read from
                            // drawerItemText, so the drawer item layout's root must be a
                            // RelativeLayout. The label text, not the position, decides the
                            // action.
                            RelativeLayout relativeLayout = (RelativeLayout) view;
                            TextView menuItemTextView = (TextView) relativeLayout.findViewById(R.id.drawerItemText);

                            Log.i("Drawer","Value" + menuItemTextView.getText().toString() );

                            // A switch on a String matches exactly and case-sensitively, so each
                            // case must equal a label built in setupDrawerMenu; a label with no
                            // case does nothing.
                            switch (menuItemTextView.getText().toString()) {
                                case "My Profile":
                                    updateToolbarTitle("My Profile");
                                    FragmentTransaction profileTransaction = getSupportFragmentManager().beginTransaction();
                                    // Each fragment screen replaces whatever is in
                                    // fragmentContainer and is pushed onto the back stack without
                                    // a name.
                                    profileTransaction.replace(R.id.fragmentContainer, ProfileFragment.newInstance("Profile", "Profile"));
                                    profileTransaction.addToBackStack(null);
                                    profileTransaction.commit();
                                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                        drawerLayout.closeDrawer(Gravity.LEFT);
                                    }
                                    break;

                                case "Home":
                                    // pop all fragment
                                    popAllFragments();
                                    // Home clears the back stack and restores the home toolbar;
                                    // popAllFragments also closes the drawer.
                                    resetHomeViews();
                                    break;

                                case "Employee Handbook":
                                    FragmentTransaction manualTransaction = getSupportFragmentManager().beginTransaction();
                                    manualTransaction.replace(R.id.fragmentContainer, ManualFragment.newInstance("EM", "EmployeeManual"));
                                    manualTransaction.addToBackStack(null);
                                    manualTransaction.commit();
                                    updateToolbarTitle("Employee Handbook");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                case "Knowledge Management":
                                    FragmentTransaction knowledgeTransaction = getSupportFragmentManager().beginTransaction();
                                    knowledgeTransaction.replace(R.id.fragmentContainer, KnowledgeFragment.newInstance("KM", "KnowledgeFragment"));
                                    knowledgeTransaction.addToBackStack(null);
                                    knowledgeTransaction.commit();
                                    updateToolbarTitle("Knowledge Management");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                case "Time Sheet":
                                    FragmentTransaction timeSheetTransaction = getSupportFragmentManager().beginTransaction();
                                    timeSheetTransaction.replace(R.id.fragmentContainer, TimeSheetFragment.newInstance("TS", "TimeSheet"));
                                    timeSheetTransaction.addToBackStack(null);
                                    timeSheetTransaction.commit();
                                    // The Time Sheet entry uses the title "Fill Log", which is
                                    // what switches the toolbar into the timesheet mode with its
                                    // report icons.
                                    updateToolbarTitle("Fill Log");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                case "Address Book":
                                    FragmentTransaction addressBookTransaction = getSupportFragmentManager().beginTransaction();
                                    addressBookTransaction.replace(R.id.fragmentContainer, AddressBookFragment.newInstance("AB", "AddressBook"));
                                    addressBookTransaction.addToBackStack(null);
                                    addressBookTransaction.commit();
                                    updateToolbarTitle("Address Book");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;
                                case "Attendance":
                                    // Attendance runs as its own activity, so the fragment back
                                    // stack is cleared and the toolbar reset before it starts.
                                    resetHomeViews();
                                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                        // Clears the stack the same way as popAllFragments: one
                                        // queued pop for each entry counted at the start.
                                        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                                            getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                    Intent intent = new Intent(DashBoardActivity.this, AttendanceActivity.class);
                                    startActivity(intent);
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                case "Reports":
                                    FragmentTransaction reportTransaction = getSupportFragmentManager().beginTransaction();
                                    reportTransaction.replace(R.id.fragmentContainer, ReportFragment.newInstance("REPORT", "Report"));
                                    reportTransaction.addToBackStack(null);
                                    reportTransaction.commit();
                                    updateToolbarTitle("Reports");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                // L&D opens a separate activity and leaves the back stack and the
                                // toolbar as they are.
                                case "L&D":
                                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                        drawerLayout.closeDrawer(Gravity.LEFT);
                                    }
                                    Intent intentLND = new Intent(DashBoardActivity.this, LndELearningActivity.class);
                                    startActivity(intentLND);
                                    break;

                                case "Leader board":
                                    FragmentTransaction leaderboardTransaction = getSupportFragmentManager().beginTransaction();
                                    leaderboardTransaction.replace(R.id.fragmentContainer, LeaderboardFragment.newInstance("LB", "Leader board"));
                                    leaderboardTransaction.addToBackStack(null);
                                    leaderboardTransaction.commit();
                                    updateToolbarTitle("Leader board");
                                    drawerLayout.closeDrawer(Gravity.LEFT);
                                    break;

                                case "Logout":
                                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                        drawerLayout.closeDrawer(Gravity.LEFT);
                                    }
                                    showLogoutDialog();
                                    break;
                            }
                        }else {
                            networkErrorLayout.setVisibility(View.VISIBLE);
                        }


                    }

                    // Long presses on drawer items do nothing.
                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));


        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed before the network check, so it closes even when offline.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

                if (isNetworkConnected()) {
                    FragmentTransaction birthdayTransaction = getSupportFragmentManager().beginTransaction();
                    birthdayTransaction.replace(R.id.fragmentContainer, BirthdayFragment.newInstance("BD", "BirthDayFragment"));
                    birthdayTransaction.addToBackStack(null);
                    birthdayTransaction.commit();
                    // The title "BirthDay" falls into the plain toolbar mode, which hides the
                    // birthday badge while the list is open.
                    updateToolbarTitle("BirthDay");


                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // The three report icons are visible only in Fill Log mode. Each opens its activity
        // directly, without a network check.
        logReportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DashBoardActivity.this, LogActivity.class);
                startActivity(intent);

            }
        });
        projectReportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DashBoardActivity.this, EmployeeReport.class);
                startActivity(intent);

            }
        });
        departReportImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(DashBoardActivity.this, DeptHeadReportActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * pop all fragments from the back stack and close the drawer
     */
    private void popAllFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack only queues a pop, so the entry count does not drop while this loop
            // runs, and exactly one pop is queued for each entry present at the start. With three
            // entries, three pops are queued.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
        }
        // Closes the drawer even when the back stack was already empty.
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * fetch birthday count, Shows count at dashboard
     */
    private void fetchBirthdayCount() {
        RegIdAuthRequester regIdAuthRequester = new RegIdAuthRequester();
        UserPrefs userPrefs = new UserPrefs(this);
        String devRegId = userPrefs.getDevRegId();
        String sessionId = userSession.getSessionId();
        // Sends the device registration id and the session id to the birthday list endpoint; only
        // the first count row of the response is used here.
        regIdAuthRequester.sendRegIdAuth("https://api.portal.example/Profile_API/api/EmpEngage/" + "GetBirthDayList",
                devRegId,
                sessionId, new RegIdAuthRequester.ResponseListener() {
                    @Override
                    public void onError(String result) {
                        // Only an authentication failure is handled, by showing the
                        // session-expired dialog. Other errors leave the badge and hasBirthdays
                        // unchanged.
                        if (result.contains("AuthFailureError")) {
                            showSessionExpiredDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Same unwrapping as the other endpoints: all backslashes and one outer
                        // pair of quotes are removed before parsing.
                        result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        try {
                            JSONObject birthdayObject = new JSONObject(result);
                            JSONArray birthdayCountArray = birthdayObject.getJSONArray("tbl_CurrentBirthdayCount");
                            // Count is read as a string from the first row and parsed as an int.
                            // For "3" the badge shows 3, while "0" hides it. An empty count array
                            // throws JSONException, which is only logged.
                            String birthdayCount = birthdayCountArray.getJSONObject(0).getString("Count");
                            if(Integer.parseInt(birthdayCount) > 0) {
                                hasBirthdays = true;
                                birthdayBadge.setVisibility(View.VISIBLE);
                                birthdayBadge.setText(birthdayCount);
                            } else {
                                hasBirthdays = false;
                                birthdayBadge.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * fetch festival banner for displaying banner at dashboard
     */
    private void fetchFestivalBanner() {
        // Errors are ignored, so the banner keeps its layout visibility when the request fails.
        UserPrefs userPrefs = new UserPrefs(this);
        RequesterWithToken requesterWithToken = new RequesterWithToken();
        requesterWithToken.sendWithToken("https://api.portal.example/Profile_API/api/EmpEngage/GetFestivalDetails", new RequesterWithToken.ResponseListener() {
            @Override
            public void onError(String result) {

            }

            @Override
            public void onSuccess(String result) {
                result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                try {
                    JSONObject festivalObject = new JSONObject(result);
                    JSONArray statusArray = festivalObject.getJSONArray("tbl_Status");
                    JSONArray festivalArray = festivalObject.getJSONArray("tbl_CurrentFestival");

                    // The banner is shown only when the first status row has Status true. The
                    // image url then comes from the first festival row and is loaded with both
                    // Picasso caches bypassed. When Status is false nothing changes.
                    if(statusArray != null && statusArray.length() > 0) {
                        if(statusArray.getJSONObject(0).getBoolean("Status")) {
                            String festivalImageUrl = festivalArray.getJSONObject(0).getString("Festival_pic_url");
                            RequestCreator imageLoader = Picasso.get().load(festivalImageUrl);
                            imageLoader.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
                            imageLoader.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
                            imageLoader.fit();
                            imageLoader.into(dashboardImageView);
                            dashboardImageView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, userPrefs.getDevRegId());
    }

    /**
     * store existing notification ids in list, helps in avoiding duplicate in db
     */
    private void loadExistingNotificationIds() {
        // Appends every stored id, read as text, to existingNotificationIds. The list is not
        // cleared here; the fetch callback clears it, which keeps ids from piling up across
        // fetches.
        database = databaseHelper.getReadableDatabase();
        String[] columns = {"id"};

        Cursor cursor = database.query("notification_master", columns, null,
                null, null, null, null);

        // moveToFirst returns false for an empty table. That leaves the list empty, which
        // saveNotificationsToDb treats as nothing stored yet.
        if(cursor.moveToFirst()) {
            do {
                String notificationId = cursor.getString
                        (cursor.getColumnIndex("id"));
                existingNotificationIds.add(notificationId);
            } while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * count unread notifications, based on that the notification
     * badge is shown at dashboard
     *
     * @return count of unread notifications
     */
    private int countUnreadNotifications() {
        // Counts the rows whose status equals "0". The id and datetime columns are selected, but
        // only the row count is used. Example: three rows with status 0, 1 and 0 give 2.
        database = databaseHelper.getReadableDatabase();
        String[] projections = new String[] {
                "id",
                "datetime",
        };
        String selection =  "status = ?" ;

        String[] selectionArgs = new String[] {"0"}; // 0 means unread status
        Cursor cursor = database.query("notification_master",projections, selection , selectionArgs, null, null, null);
        // query returns a cursor even when nothing matches, so an empty table yields 0 through
        // getCount.
        if(cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * initialize dashboard, drawer and network error views
     */
    private void initViews() {
        // initToolbar must run first, because the fetch callbacks and setClickListeners use the
        // toolbar views it assigns.
        initToolbar();
        dashBoardRecyclerView = (RecyclerView) findViewById(R.id.dashBoardRecyclerView);
        dashboardImageView = (ImageView) findViewById(R.id.dashboardImageView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
        drawerImageView = (ImageView) findViewById(R.id.drawerImageView);
        userImageView = (ImageView) findViewById(R.id.userImageView);
        usernameTextView = (TextView) findViewById(R.id.usernameTextView);
        // Reads the session user, so userSession must be assigned before this method runs, as
        // onCreate does.
        usernameTextView.setText(userSession.getUser().getFirstName() + " " + userSession.getUser().getLastName());
        showProgressDialog2();
        String profilePicUrl = userSession.getUser().getProfilePicUrl();
        // An empty url is replaced by null, for which Picasso shows only the placeholder; an empty
        // string path would make Picasso throw.
        RequestCreator requestCreator = Picasso.get().load(profilePicUrl.isEmpty() ? null : profilePicUrl);
        requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE);
        requestCreator.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE);
        requestCreator.placeholder(R.drawable.users);
        requestCreator.fit();
        requestCreator.into(userImageView);
        // Picasso loads the image asynchronously, so this dialog is hidden right after the request
        // is queued, not after the picture arrives.
        hideProgressDialog2();
        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        // The error panel starts hidden; okButton hides it again after any later failure shows it.
        networkErrorLayout.setVisibility(View.GONE);
        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);

        // The database helper is created before fetchNotifications, whose callback reads and
        // writes through it.
        databaseHelper = new ContactsDbHelper(this);

        userSession = AppSession.getInstance();
        userPrefs = new UserPrefs(this);
        headDetails = new AliasPair();
        userSession = AppSession.getInstance();
       // When the installed version code is lower than the session's latest version code, the
       // update dialog appears unless it was already shown. The latest code is parsed as an int,
       // so it must be numeric. Example: installed 12 with latest "14" shows the dialog, and later
       // launches skip it.
       if (getAppVersionCode() < Integer.parseInt(userSession.getUser().getLatestVersionCode())) {
           UserPrefs userPrefs = new UserPrefs(this);
           boolean isDialogShown = userPrefs.isDialogShown();
           if (!isDialogShown) {
               showUpdateDialog();
           }
       }


        userPrefs = new UserPrefs(this);

        // Views are set up before the fetches start, because the fetch callbacks write to the
        // badges, the banner view and the error panel.
        initViews();
        fetchFestivalBanner(); // fetch festival banner
        // The notification callback hides this dialog in each of its outcomes.
        showProgressDialog2();
        fetchBirthdayCount(); // fetch birthday count

        fetchNotifications(AppSession.getInstance().getSessionId());
        String role = userSession.getUser().getUserType();

        // Both access levels default to 0 when the session value is null or blank, which leaves
        // out Reports and L&D. Otherwise each is parsed as an int, the L&D value after trimming.
        int canRunL = 0;
        int canRun = 0;
        if(userSession.getUser().getReportAccess()!=null && userSession.getUser().getReportAccess().trim().length()>0)
        {
            canRun = Integer.parseInt(userSession.getUser().getReportAccess());
        }

        if(userSession.getUser().getLndAccess()!=null && userSession.getUser().getLndAccess().trim().length()>0)
        {
            canRunL = Integer.parseInt(userSession.getUser().getLndAccess().trim());
        }
        // The drawer and the grid are built from the same role and access values, so their entries
        // line up for each role.
        setupDrawerMenu(role, canRun, canRunL);
        setupDashboardGrid(role, canRun, canRunL);

        setClickListeners();
        // The drawer icon toggles the left drawer open or closed.
        drawerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Head details decide the report icons in Fill Log mode and are fetched only when online.
        // Offline, the error panel appears at once and the session's head details are left as they
        // are.
        if (isNetworkConnected()){
            showProgressDialog2();
            fetchUserHeadDetails();
           }
        else{
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Dashboard", "resume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return early. Codes 1 and 1000 are first passed to every
        // fragment the manager holds; any other code, including a cancel, is dropped.
        if(resultCode != RESULT_OK) {
            // forward these results to the attached fragments
            if(resultCode == 1) {
                try {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for(Fragment fragment : fragments) {
                        // An exception from any fragment stops the forwarding and is only logged,
                        // so fragments later in the list do not get the result.
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch(Exception exception) {exception.printStackTrace();}
            } else if(resultCode == 1000) {
                try {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for(Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } catch(Exception exception) {exception.printStackTrace();}
            }
            return;
        }

        if(requestCode == pickImageRequestCode){
            //the selected photo's URI
            imageUri = data.getData();
            //file path
            if (imageUri != null) {
                // FileUtils.getPath resolves the uri to a file path, which is used only for the
                // extension test; the uri itself goes on to the crop activity.
                File file = new File(FileUtils.getPath(this, imageUri));
                String path = file.getAbsolutePath();
                // Takes the text after the last dot. "/sdcard/DCIM/a.JPG" gives "JPG", which
                // passes because the test ignores case. A path with no dot yields the whole path,
                // which fails the test and shows the toast.
                String currentFileSuffix = path.substring(path.lastIndexOf(".") + 1);
                if (currentFileSuffix.equalsIgnoreCase("jpg") || currentFileSuffix.equalsIgnoreCase("jpeg") || currentFileSuffix.equalsIgnoreCase("png")) {
                    cropImage( imageUri);
                } else {
                    Toast.makeText(this, "Select an image", Toast.LENGTH_LONG).show();
                }
            }
        } else if(requestCode == cropRequestCode) {
            //get the returned data
            Bundle extras = data.getExtras();
            //get the cropped bitmap
            Bitmap thePic = extras.getParcelable("data");
            // The cropped bitmap is shown at once, then saved to the temporary file and uploaded;
            // on upload success the picture from the returned url replaces it.
            if(thePic!=null) {
                userImageView.setImageBitmap(thePic);

                saveBitmapToFile(thePic);
                // tempImageFile is the field that saveBitmapToFile has just set, so the save must
                // come before this call.
                uploadProfileImage(tempImageFile);
            }
        }
    }


    /**
     * Interface method for shifting from Dashboard home to clicked menu item
     * @param menuItem navigate to clicked menu item
     */
    @Override
    public void onItemClick(String menuItem) {
        // Offline taps only show the network error panel.
        if (isNetworkConnected()) {
            // Maps a tile label to an internal code and then acts on the code. Labels must match
            // exactly, and an unrecognised label leaves -1, which matches no case and does
            // nothing. Example: "Address Book" maps to 4, which opens AddressBookFragment.
            int position=-1;
            switch (menuItem) {
                case "My Profile" :
                    position=0;
                    break;
                case "Address Book" :
                    position= 4;
                    break;
                case "Employee Handbook":
                    position= 3;
                    break;
                case "Attendance" :
                    position=6;
                    break;
                case "Time Sheet":
                    position= 5;
                    break;
                case "Knowledge Management":
                    position= 2;
                    break;
                case "Reports":
                    position= 8;
                    break;
                case "Logout":
                    position= 7;
                    break;
                case "ICE":
                    position= 9;
                    break;
                case "L&D":
                    position= 1;
                    break;
                case "Leader board":
                    position= 10;
                    break;
            }
            Intent intent;
            // Fragment cases close the drawer if it is open, replace fragmentContainer and push
            // onto the back stack. Cases 1, 6 and 9 start activities, and case 7 asks for logout
            // confirmation.
            switch (position) {
                case 0:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    updateToolbarTitle("My Profile");
                    FragmentTransaction profileTransaction = getSupportFragmentManager().beginTransaction();
                    profileTransaction.replace(R.id.fragmentContainer, ProfileFragment.newInstance("Profile", "profile_fragment"));
                    profileTransaction.addToBackStack(null);
                    profileTransaction.commit();
                    break;


                case 1:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    intent = new Intent(DashBoardActivity.this, LndELearningActivity.class);
                    startActivity(intent);
                    break;

                case 2:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction knowledgeTransaction = getSupportFragmentManager().beginTransaction();
                    knowledgeTransaction.replace(R.id.fragmentContainer, KnowledgeFragment.newInstance("KM", "KnowledgeFragment"));
                    knowledgeTransaction.addToBackStack(null);
                    knowledgeTransaction.commit();
                    updateToolbarTitle("Knowledge Management");
                    break;
                case 3:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction manualTransaction = getSupportFragmentManager().beginTransaction();
                    manualTransaction.replace(R.id.fragmentContainer, ManualFragment.newInstance("EM", "EmployeeManual"));
                    manualTransaction.addToBackStack(null);
                    manualTransaction.commit();
                    updateToolbarTitle("Employee Handbook");
                    break;

                case 4:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction addressBookTransaction = getSupportFragmentManager().beginTransaction();
                    addressBookTransaction.replace(R.id.fragmentContainer, AddressBookFragment.newInstance("AB", "AddressBook"));
                    addressBookTransaction.addToBackStack(null);
                    addressBookTransaction.commit();
                    updateToolbarTitle("Address Book");
                    break;

                case 5:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction timeSheetTransaction = getSupportFragmentManager().beginTransaction();
                    timeSheetTransaction.replace(R.id.fragmentContainer, TimeSheetFragment.newInstance("TS", "TimeSheet"));
                    timeSheetTransaction.addToBackStack(null);
                    timeSheetTransaction.commit();
                    // As in the drawer, Time Sheet sets the "Fill Log" title so that the toolbar
                    // enters timesheet mode.
                    updateToolbarTitle("Fill Log");
                    break;

                case 6:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    intent = new Intent(DashBoardActivity.this, AttendanceActivity.class);
                    startActivity(intent);
                    break;

                case 7:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    showLogoutDialog();
                    break;

                case 8:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction reportTransaction = getSupportFragmentManager().beginTransaction();
                    reportTransaction.replace(R.id.fragmentContainer, ReportFragment.newInstance("REPORT", "Report"));
                    reportTransaction.addToBackStack(null);
                    reportTransaction.commit();
                    updateToolbarTitle("Reports");
                    break;
                case 9:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    intent = new Intent(DashBoardActivity.this, SafetyActivity.class);
                    startActivity(intent);
                    break;

                case 10:
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    FragmentTransaction leaderboardTransaction = getSupportFragmentManager().beginTransaction();
                    leaderboardTransaction.replace(R.id.fragmentContainer, LeaderboardFragment.newInstance("LB", "Leader board"));
                    leaderboardTransaction.addToBackStack(null);
                    leaderboardTransaction.commit();
                    updateToolbarTitle("Leader board");
                    break;


            }

        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * unused callback, empty
     */
    @Override
    public void onActionTriggered(String action) {}


    /**
     * As app traverses through fragments, represent back navigation by clicking back button
     */
    @Override
    public void onBackPressed() {
        try {
            // Checks run in this order: an open drawer is closed first, then the fragment
            // registered through setSelectedFragment may consume the press, and only after that
            // does the activity act. Any exception finishes the activity.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }

            else if(fragmentCallback == null || !fragmentCallback.handleBackPress()){
                // With entries on the back stack, the toolbar is made visible, the title is
                // hidden, the launcher icon is set and the home toolbar is restored.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    Log.i("Back", ">0");
                    if (toolbar.getVisibility() == View.GONE) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                    drawerImageView.setImageResource(R.mipmap.ic_launcher);
                    TextView textView = (TextView) toolbarView.findViewById(R.id.title);
                    if (textView.getVisibility() == View.VISIBLE) {textView.setVisibility(View.GONE);
                    }

                    resetHomeViews();
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    Log.i("Back", "==0");
                    // On the home screen, with an empty back stack, back asks for logout
                    // confirmation instead of leaving straight away.
                    showLogoutDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Save notifications to database
     */
    private void saveNotificationsToDb() {
        if(databaseHelper != null) {
            databaseHelper = new ContactsDbHelper(this);
        }
        // Reloads the stored ids right before writing, so the duplicate check sees the table as it
        // is now.
        loadExistingNotificationIds();

        database = databaseHelper.getWritableDatabase();

        // Each fetched notification is inserted unless its id equals a stored id, ignoring case.
        // Example: with ids 7 and 9 stored and 9 and 12 fetched, only 12 is written, as unread.
        // CONFLICT_IGNORE means a row refused by a table constraint is skipped instead of failing
        // the insert.
        if(!notifications.isEmpty()) {
            for(int i = 0; i < notifications.size(); i++) {
                long event;
                // With nothing stored yet, every fetched notification is inserted without
                // comparing ids.
                if(existingNotificationIds.isEmpty()) {
                    currentNotification = notifications.get(i); // current notification
                    ContentValues values = new ContentValues();
                    values.put("id", currentNotification.getNotificationId());
                    values.put("title", currentNotification.getTitle());
                    values.put("body", currentNotification.getDescription());
                    values.put("category", currentNotification.getCategory());
                    values.put("status", currentNotification.getStatus());
                    values.put("clear", currentNotification.getClearStatus());
                    values.put("datetime", currentNotification.getNotificationDate());
                    values.put("created_date", currentNotification.getCreatedDate());
                    // insert notifications in DB
                    event = database.insertWithOnConflict("notification_master", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    boolean saveCurrentNotification = true;
                    // A linear scan over all stored ids. It does not stop at the first match, but
                    // any match is enough to skip the insert.
                    for(int j = 0; j < existingNotificationIds.size(); j++) {
                        if(notifications.get(i).getNotificationId().equalsIgnoreCase(existingNotificationIds.get(j))) {
                            saveCurrentNotification = false;
                        }
                    }
                    if(!saveCurrentNotification) {
                        continue;
                    }
                    currentNotification = notifications.get(i); // current notification
                    ContentValues values = new ContentValues();
                    values.put("id", currentNotification.getNotificationId());
                    values.put("title", currentNotification.getTitle());
                    values.put("body", currentNotification.getDescription());
                    values.put("category", currentNotification.getCategory());
                    values.put("status", currentNotification.getStatus());
                    values.put("clear", currentNotification.getClearStatus());
                    values.put("datetime", currentNotification.getNotificationDate());
                    values.put("created_date", currentNotification.getCreatedDate());
                    // insert notifications in DB
                    event = database.insertWithOnConflict("notification_master", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                }

                // insertWithOnConflict returns the new row id, or -1 when the row was not
                // inserted. Notifications skipped as duplicates above never reach this log.
                Log.w("INSERTEDID", String.valueOf(event));
            }
        }
    }

    /**
     * fetch head details in Employee For Department Head
     */
    public void fetchUserHeadDetails() {
        // Requests the head details by user name. On success they are stored in the session, where
        // updateToolbarTitle reads the ProjectManager and DepartmentHead values to show report
        // icons in Fill Log mode.
        String userName = userSession.getUser().getUserName();
        UserNameRequest userNameRequest = new UserNameRequest(userName, "https://api.portal.example/Profile_API/api/EmpEngage/GetUserHeadDetails");
        userNameRequest.fetchWithUserName(new UserNameRequest.ResponseListener() {
            @Override
            public void onError(String result) {
                Log.i("Error","111");
                hideProgressDialog2();
                // A failed request shows the network error panel. The progress dialog shown before
                // the call is hidden on every path of both callbacks.
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                Log.i("Response","111");
                // Same unwrapping of a string-encoded body as the other endpoints.
                result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONArray headDetailsArray = resultObject.getJSONArray("tbl_UserHeadDetails");
                    headDetailsArray = resultObject.getJSONArray("tbl_UserHeadDetails");
                    // Here the message key holds an array, and only its last entry's message
                    // decides success.
                    JSONArray statusArray = resultObject.getJSONArray("message");
                    String stringResult="";
                    for (int i = 0; i < statusArray.length(); i++) {
                        JSONObject statusObj = statusArray.getJSONObject(i);
                        stringResult = statusObj.getString("message");
                    }
                    if (stringResult.equalsIgnoreCase("Success")){
                        // A new AliasPair is stored for each row, so with several rows the last
                        // one stays in the session. With no rows, the session keeps its previous
                        // head details.
                        for(int i = 0; i < headDetailsArray.length(); i++) {
                            headDetails = new AliasPair();
                            JSONObject headObject = headDetailsArray.getJSONObject(i);
                            headDetails.setProjectReportAccess(headObject.getString("ProjectManager"));
                            headDetails.setDepartmentReportAccess(headObject.getString("DepartmentHead"));
                            userSession.setHeadDetails(headDetails);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be parsed also shows the network error panel; the dialog
                    // is still hidden below.
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                hideProgressDialog2();
            }
        });
    }
}
