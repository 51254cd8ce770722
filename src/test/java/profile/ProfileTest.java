/*
 * Exercises My Profile after a real registration and login as Neha Singh, done in setUp through
 * the same steps as AppDriver.signIn, each step waiting for its screen. Tests read fields by view
 * id and tap texts or pencils to edit. They wait for the save's progress dialog to close, then
 * reload by going back and reopening the profile to see the kept value. Photo tests install
 * MediaStoreProvider and resolvers for the gallery and crop intents, and feed activity results by
 * hand. They then check the uploaded URL in AppSession and the images Picasso loads.
 */
package profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.PFActivity;
import com.garnerex.ilfsets.emp_profile.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import app.AppSession;
import host.AppDriver;
import hrserver.HrServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Profile from the dashboard, against the replacement server, as Neha Singh (already in today). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * A media documents URI whose id part, image%3A42, decodes to image:42; MediaStoreProvider
     * answers only for the id 42.
     */
    private static final String PICKED = "content://com.android.providers.media.documents/document/image%3A42";
    private HrServer server;
    private AppDriver driver;

    /** The device's media store: the picked document's file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pickFromGallery sets it
         * before each pick, and query hands it back as the only column.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other id gives an empty cursor, so only the picked document resolves to a path.
            if ("42".equals(args[0])) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
        // Registered under the media authority before the profile opens, so the app's path lookup
        // for the picked document lands here.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // driver.signIn's steps, each waiting for the screen that it leads to
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        step("email=neha.singh@lotus.example; mobile=9876543212; click registered", "VerifyOtpActivity");
        step("edt1,edt2,edt3,edt4,edt5,edt6=${otp}; click confirm", "SetMpinActivity");
        step("edt_mpin=1234; edt_confirm_mpin=1234; click btn_set_mpin", "LoginActivity");
        step("edt1,edt2,edt3,edt4=1234", "DashBoardActivity");
        openProfile();
    }

    private void step(String steps, String screen) {
        driver.run(steps);
        // Each step may take up to 20 seconds; the failure message names the screen that never
        // came.
        assertTrue(screen, driver.waitFor(() -> driver.current().getClass().getSimpleName().equals(screen), 20000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static View withText(View view, String text) {
        // A matching TextView counts only while shown, so text on hidden pages is passed over;
        // groups are still searched child by child.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text: the nearest clickable view around it takes the tap. */
    private void tap(String text) {
        View view = withText(driver.current().getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        driver.settle(500);
    }

    private void openProfile() {
        tap("My Profile");
        // The profile counts as open once Neha's name is shown, within 10 seconds, then half a
        // second more lets the rest of the screen settle.
        assertTrue(driver.waitFor(() -> withText(driver.current().getWindow().getDecorView(), "Neha Singh") != null, 10000));
        driver.settle(500);
    }

    /** Waits for the save's progress dialog to close. */
    private void saved() {
        // Waits up to 10 seconds until the latest dialog is gone or hidden.
        assertTrue(driver.waitFor(() -> dialog() == null, 10000));
    }

    private void reload() {
        // Back leaves the profile for the dashboard; reopening it shows values from a fresh
        // opening rather than the edited fields.
        driver.run("back");
        openProfile();
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; a dismissed latest dialog reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        // Needs a dialog showing; the expected strings show AppDriver.texts joining the texts with
        // " | ".
        AppDriver.texts(dialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The intent with this action that the app has started for a result since last asked, or null. */
    private Intent startedForResult(String action) {
        Intent found = null;
        ShadowActivity.IntentForResult next;
        // Drains every intent started for a result so far and keeps the last one with the action,
        // so a later call only sees intents started after this one.
        while ((next = shadowOf(driver.current()).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) found = next.intent;
        }
        return found;
    }

    /** The user picks the file from the gallery that HiddenActivity opens. */
    private void pickFromGallery(String path) {
        MediaStoreProvider.path = path;
        Activity dashboard = driver.current();
        // Clicking the profile image opens HiddenActivity, which starts the gallery pick for a
        // result.
        driver.run("click userImageView");
        Activity hidden = driver.current();
        assertEquals("HiddenActivity", hidden.getClass().getSimpleName());
        Intent pick = startedForResult(Intent.ACTION_GET_CONTENT);
        // Replies to that pick with PICKED as the gallery would; HiddenActivity then closes and
        // the dashboard is on top again.
        shadowOf(hidden).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(PICKED)));
        driver.settle(500);
        assertEquals(dashboard, driver.current());
    }

    /** Whether Picasso has put a loaded image (not the placeholder) into the view, other than the one given. */
    private static boolean loaded(ImageView view, Drawable other) {
        Drawable drawable = view.getDrawable();
        // A PicassoDrawable by class name means Picasso finished loading; comparing with other
        // tells a new image from the one shown before.
        return drawable != other && drawable != null && drawable.getClass().getName().endsWith("PicassoDrawable");
    }

    @Test
    public void myProfileShowsBothTabsAndCheckPfOpensPfScreen() {
        assertNull("no progress dialog left open", dialog());
        assertEquals("neha.singh@lotus.example", AppSession.getInstance().getProfile().getEmailId());
        // Each pair is a view id and its expected text from the server's data for Neha; the
        // extension number is expected empty.
        String[][] personal = {{"edt_name", "Neha Singh"}, {"edt_company", "Lotus Tech Services"}, {"edt_department", "IT"},
                {"edt_grade", "Senior Officer"}, {"edt_location", "Pune"}, {"edt_empcode", "A103"}, {"edt_dob", "02/11/1995"},
                {"edt_bloodgrp", "B -ve"}, {"edt_contact", "9876543212"}, {"edt_email", "neha.singh@lotus.example"},
                {"edt_officeni", "020-66104100"}, {"edt_extno", ""}, {"edt_currentaddress", "9 Baner Road, Pune"},
                {"edt_emergency", "9820000003"}, {"edt_ice_relation", "Mother"}};
        for (String[] field : personal) assertEquals(field[0], field[1], text(field[0]));
        assertFalse(((CheckBox) driver.find("chk_unsubsribe")).isChecked());
        // The photo loads asynchronously, so Picasso gets up to five seconds.
        assertTrue(driver.waitFor(() -> loaded((ImageView) driver.find("userImageView"), null), 5000));

        tap("Official");
        // Tapping the Official tab moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) driver.find("viewPager")).getCurrentItem());
        String[][] official = {{"edt_type_eng", "Associates"}, {"edt_reporting", "Ravi Kumar"}, {"edt_pan", "BQXPS4821K"},
                {"edt_aadhar", "4821 7730 1093"}, {"edt_mediclaim", "MC-2020-0103"}, {"edt_uan", "100482917733"},
                {"edt_esic", "3100482917"}, {"edt_pfno", "MH/PUN/48291/103"}};
        for (String[] field : official) assertEquals(field[0], field[1], text(field[0]));
        driver.run("click txt_checkpf");
        assertTrue(driver.current() instanceof PFActivity);
    }

    @Test
    public void inlineEditsAreSavedAndShownAfterReload() {
        String[][] edits = {{"img_extno", "edt_extno", "4417"}, {"img_curr_add", "edt_currentaddress", "21 Aundh Road, Pune"},
                {"img_emergency", "edt_emergency", "9820012345"}, {"img_emergency_relation", "edt_ice_relation", "Sister"}};
        for (String[] edit : edits) {
            // Each field stays locked until its pencil is clicked; the same pencil then saves and
            // locks it again, and each save must finish before the next edit starts.
            assertFalse(driver.find(edit[1]).isFocusable());
            driver.run("click " + edit[0]);
            assertTrue("pencil unlocks " + edit[1], driver.find(edit[1]).hasFocus());
            driver.run(edit[1] + "=" + edit[2] + "; click " + edit[0]);
            assertFalse(driver.find(edit[1]).isFocusable());
            saved();
        }
        reload();
        for (String[] edit : edits) assertEquals(edit[2], text(edit[1]));
    }

    @Test
    public void emptyFieldCannotBeTickedAndFailedSaveShowsNetworkPanel() {
        // Clearing the address disables the pencil, so an empty value cannot be saved; any text
        // enables it again.
        driver.run("click img_curr_add; edt_currentaddress=");
        assertFalse(driver.find("img_curr_add").isEnabled());
        driver.run("edt_currentaddress=2 Camp, Pune");
        assertTrue(driver.find("img_curr_add").isEnabled());

        // With the server stopped the save fails: the network panel appears, the progress dialog
        // is gone, and btnOk hides the panel.
        server.stop();
        driver.run("click img_curr_add");
        assertTrue(driver.waitFor(() -> driver.find("relNetworkError").isShown(), 10000));
        assertNull("progress dialog closed", dialog());
        driver.run("click btnOk");
        assertFalse(driver.find("relNetworkError").isShown());
    }

    @Test
    public void dateOfBirthAndBloodGroupAreSaved() {
        driver.run("click img_extbirthday");
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so 10 is November, matching the shown 02/11/1995 read
        // day first.
        assertEquals(1995, picker.getDatePicker().getYear());
        assertEquals(10, picker.getDatePicker().getMonth());
        assertEquals(2, picker.getDatePicker().getDayOfMonth());
        // The picker's latest date is no later than now, so no future birth date can be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // 5 March 1996, with month index 2; the field shows it as 5/3/1996 without padding, while
        // after reload it reads 05/03/1996.
        picker.updateDate(1996, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle(500);
        assertEquals("5/3/1996", text("edt_dob"));

        View bloodGroup = driver.find("img_extbloodGroup");
        // The blood group pencil is driven by a down and an up touch event rather than
        // performClick.
        bloodGroup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bloodGroup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        driver.settle(300);
        assertTrue(dialogText().startsWith("Select Blood Group | A +ve | A -ve | B +ve | B -ve | AB +ve | AB -ve | O +ve | O -ve"));
        // Counting items from A +ve at index 0, index 5 is AB -ve.
        shadowOf((AlertDialog) dialog()).clickOnItem(5);
        driver.settle(500);
        assertEquals("AB -ve", text("edt_bloodgrp"));
        saved();

        reload();
        assertEquals("05/03/1996", text("edt_dob"));
        assertEquals("AB -ve", text("edt_bloodgrp"));
    }

    @Test
    public void birthdayCheckboxSavesOneOrZeroWithItsDialog() {
        // Ticking the box shows the unsubscribe notice and unticking shows the subscribe one;
        // button1 is the dialog's positive button, and each state is checked again after a reload.
        driver.run("click chk_unsubsribe");
        assertEquals("Sucess! | successfully unsubscribed for your birthday wishes. | Ok | ", dialogText());
        driver.run("click button1");
        assertNull(dialog());
        reload();
        assertTrue(((CheckBox) driver.find("chk_unsubsribe")).isChecked());
        // The reloaded profile in AppSession carries 1 for the ticked box.
        assertEquals(1, AppSession.getInstance().getProfile().getActiveBirthDay());

        driver.run("click chk_unsubsribe");
        assertEquals("Sucess! | successfully subscribed for your birthday wishes | Ok | ", dialogText());
        driver.run("click button1");
        reload();
        assertFalse(((CheckBox) driver.find("chk_unsubsribe")).isChecked());
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndShownInBothImages() throws Exception {
        // the device's gallery; first without an app for the crop action
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.documentsui";
        gallery.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        Activity dashboard = driver.current();
        // The URL before any upload, to tell when the upload has replaced it.
        String before = AppSession.getInstance().getUser().getProfilePicUrl();

        // A GIF path is refused with a toast, and no crop is started.
        pickFromGallery("/storage/emulated/0/Download/clip.gif");
        assertEquals("Select an image", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult("com.android.camera.action.CROP"));

        // A JPEG passes the type check, but with no app for the crop action the app shows a toast
        // instead of starting it.
        pickFromGallery("/storage/emulated/0/DCIM/Camera/IMG_0042.jpg");
        assertEquals("This device doesn't support the crop action!", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult("com.android.camera.action.CROP"));

        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.gallery3d";
        cropper.activityInfo.name = "com.android.gallery3d.filtershow.crop.CropActivity";
        // Now the crop intent for PICKED resolves, so the third pick starts it, asking for an
        // output 256 pixels wide.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setDataAndType(Uri.parse(PICKED), "image/*"), cropper);
        pickFromGallery("/storage/emulated/0/DCIM/Camera/IMG_0042.jpg");
        Intent crop = startedForResult("com.android.camera.action.CROP");
        assertEquals(PICKED, crop.getData().toString());
        assertEquals(256, crop.getIntExtra("outputX", 0));

        // The drawer's image is the first child beside the username text, a different view from
        // the profile image; both must change after the upload.
        ImageView drawerImage = (ImageView) ((ViewGroup) driver.find("usernameTextView").getParent()).getChildAt(0);
        ImageView profileImage = (ImageView) driver.find("userImageView");
        assertTrue(drawerImage != profileImage);
        // Drawables before the upload, so loaded can tell the new image from the old.
        Drawable drawerBefore = drawerImage.getDrawable(), profileBefore = profileImage.getDrawable();

        // a crop app that answers without the picture changes nothing
        shadowOf(dashboard).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertEquals(before, AppSession.getInstance().getUser().getProfilePicUrl());
        // A 256 by 256 bitmap under the data extra is what gets uploaded; the session's URL
        // changing marks the upload as done.
        shadowOf(dashboard).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));
        assertTrue(driver.waitFor(() -> !before.equals(AppSession.getInstance().getUser().getProfilePicUrl()), 10000));
        String url = AppSession.getInstance().getUser().getProfilePicUrl();
        // The stored image is read back from the server at its URL and is still 256 pixels wide.
        BufferedImage stored = ImageIO.read(new URL(url));
        assertEquals(256, stored.getWidth());
        assertTrue(driver.waitFor(() -> loaded(drawerImage, drawerBefore) && loaded(profileImage, profileBefore), 10000));
        assertNull(dialog());

        // After reopening the profile the URL is still the uploaded one, and the profile image
        // loads again.
        reload();
        assertEquals(url, AppSession.getInstance().getUser().getProfilePicUrl());
        assertTrue(driver.waitFor(() -> loaded((ImageView) driver.find("userImageView"), null), 10000));
    }
}
