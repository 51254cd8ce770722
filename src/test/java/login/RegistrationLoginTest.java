/*
 * Drives the app's registration and login screens end to end under Robolectric, against an
 * HrServer that is started before each test and stopped after it. Each test launches SplashScreen
 * and feeds the AppDriver a script of field assignments, clicks and back presses. It then checks
 * which activity is current, what the screen or the latest dialog shows, and what the server or
 * UserPrefs recorded. Per-call overrides through server.answer reach unreadable replies and
 * failures. registerUpToLogin replays the whole registration, so the login tests start at
 * LoginActivity with a known MPIN.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.AttendanceActivity;
import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.RegisteredActivity;
import com.garnerex.ilfsets.emp_profile.SetMpinActivity;
import com.garnerex.ilfsets.emp_profile.SplashScreen;
import com.garnerex.ilfsets.emp_profile.VerifyOtpActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import host.AppDriver;
import hrserver.HrServer;
import prefs.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest {
    /**
     * Email and mobile of an employee the server accepts; the first test expects her name, Asha
     * Mehta, on the attendance screen after login.
     */
    private static final String ASHA = "asha.mehta@lotus.example";
    private static final String ASHA_MOBILE = "9876543210";

    private HrServer server;
    private AppDriver driver;

    @Before
    public void startServer() {
        // A new server for each test, so issued OTPs, overridden answers and edited employee data
        // never carry into the next test.
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the full registration: email and mobile, the six OTP boxes, then the MPIN typed twice;
     * it ends on LoginActivity, where the caller types the same MPIN or a wrong one.
     */
    private void registerUpToLogin(String email, String mobile, String mpin) {
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // ${otp} is entered into all six boxes in one assignment, so the test never types the
        // issued code itself.
        driver.run("email=" + email + "; mobile=" + mobile + "; click registered; edt1,edt2,edt3,edt4,edt5,edt6=${otp};"
                + "click confirm; edt_mpin=" + mpin + "; edt_confirm_mpin=" + mpin + "; click btn_set_mpin");
    }

    private static String dialogText() {
        return AppDriver.dialogText();
    }

    @Test
    public void registrationOtpAndMpinThenLoginOpensAttendanceWithTheUsersName() {
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.current() instanceof RegisteredActivity);
        driver.run("email=" + ASHA + "; mobile=" + ASHA_MOBILE + "; click registered");
        assertTrue(driver.current() instanceof VerifyOtpActivity);
        // the OTP reaches the user by SMS only, never the app
        assertNull(driver.current().getIntent().getStringExtra("OTP"));
        driver.run("edt1,edt2,edt3,edt4,edt5,edt6=${otp}; click confirm");
        assertTrue(driver.current() instanceof SetMpinActivity);
        driver.run("edt_mpin=2468; edt_confirm_mpin=2468; click btn_set_mpin");
        assertTrue(driver.current() instanceof LoginActivity);
        // Setting the MPIN is what leaves UserPrefs marked registered; the last-but-one test shows
        // a registered device being sent by the splash to login instead of registration.
        assertTrue(new UserPrefs(RuntimeEnvironment.getApplication()).isRegistered());

        // Filling the fourth MPIN box is enough to submit; the script has no login click.
        driver.run("edt1,edt2,edt3,edt4=2468");
        // Asha has not marked attendance today (CheckAttendance 0), so login opens attendance.
        assertTrue(driver.current() instanceof AttendanceActivity);
        assertTrue(driver.screenText().contains("Asha Mehta"));
    }

    @Test
    public void loginOfAUserAlreadyInOpensTheDashboardShowingHerProfile() throws Exception {
        // she has no photo yet
        Field employees = HrServer.class.getDeclaredField("employees");
        employees.setAccessible(true);
        ((List<JSONObject>) employees.get(server)).get(2).put("Profile_pic_url", "");
        driver.signIn("neha.singh@lotus.example", "9876543212", "1234");
        assertTrue(driver.current() instanceof DashBoardActivity);
        TextView name = driver.current().findViewById(R.id.usernameTextView);
        assertEquals("Neha Singh", name.getText().toString());
    }

    @Test
    public void registrationRefusesBadInputAndAnUnknownEmail() {
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // Both fields fail at once, a truncated address and a number starting with 5, and nothing
        // reaches the server, so no OTP has been issued.
        driver.run("email=asha.mehta@; mobile=5876543210; click registered");
        assertTrue(driver.screenText().contains("Please enter valid email id"));
        assertTrue(driver.screenText().contains("Please enter valid phone number"));
        assertEquals(null, server.lastOtp());

        // Well-formed input for an email the server does not know stays on the registration screen
        // and answers with a dialog instead of a field error.
        driver.run("email=nobody@lotus.example; mobile=9876543299; click registered");
        assertTrue(driver.current() instanceof RegisteredActivity);
        assertTrue(dialogText().contains("Please enter valid details"));
    }

    @Test
    public void aRegistrationReplyThatCannotBeReadLeavesTheScreenUsable() {
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // An empty JSON array parses but carries no registration result; the app must neither move
        // on nor show a dialog.
        server.answer("CheckRegistration", 200, "[]");
        driver.run("email=" + ASHA + "; mobile=" + ASHA_MOBILE + "; click registered");
        assertTrue(driver.current() instanceof RegisteredActivity);
        assertEquals("", dialogText());

        // A body that is not JSON at all brings up the network error panel, still with no dialog.
        server.answer("CheckRegistration", 200, "Service unavailable");
        driver.run("click registered");
        assertEquals(View.VISIBLE, driver.find("relNetworkError").getVisibility());
        assertEquals("", dialogText());
    }

    @Test
    public void aWrongOtpIsRefusedAndResendIssuesANewOne() {
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        driver.run("email=" + ASHA + "; mobile=" + ASHA_MOBILE + "; click registered");
        String first = server.lastOtp();
        // Any code other than the issued one will do: if the server happened to issue 111111 the
        // test types 222222, otherwise 111111.
        String wrong = first.equals("111111") ? "222222" : "111111";
        driver.run("edt1,edt2,edt3,edt4,edt5,edt6=" + wrong + "; click confirm");
        assertTrue(driver.current() instanceof VerifyOtpActivity);
        assertTrue(dialogText().contains("Please enter valid OTP"));

        // A failed resend must leave the resend control enabled so the user can try again.
        server.answer("ResendOTP", 500, "");
        driver.run("click btn_ok; click resendotp");
        assertTrue("resend stays possible after a failure", driver.find("resendotp").isEnabled());
        // Status 0 with a null body is used here to let the next resend go through; the code it
        // issues must differ from the first.
        server.answer("ResendOTP", 0, null);
        driver.run("click btnOk; click resendotp");
        assertNotEquals(first, server.lastOtp());
        assertTrue(dialogText().contains("A new OTP has been sent"));
        // After the resend the boxes are refilled through ${otp}, and confirming now leads on to
        // SetMpinActivity.
        driver.run("click btn_ok; edt1,edt2,edt3,edt4,edt5,edt6=${otp}; click confirm");
        assertTrue(driver.current() instanceof SetMpinActivity);
    }

    @Test
    public void aWrongMpinIsRefusedAndTheBoxesCleared() {
        registerUpToLogin(ASHA, ASHA_MOBILE, "1234");
        // 9999 differs from the MPIN 1234 set just before, so login must refuse it.
        driver.run("edt1,edt2,edt3,edt4=9999");
        assertTrue(driver.current() instanceof LoginActivity);
        assertTrue(dialogText().contains("Please enter correct MPIN"));
        driver.run("click btn_ok");
        // Only the first and last of the four boxes are checked after the dialog is dismissed.
        assertEquals("", ((TextView) driver.find("edt1")).getText().toString());
        assertEquals("", ((TextView) driver.find("edt4")).getText().toString());
    }

    @Test
    public void forgotMpinSetsANewOneThroughAnOtp() {
        registerUpToLogin(ASHA, ASHA_MOBILE, "1234");
        // The first btn_ok answers the forgot-MPIN prompt; the next one dismisses the OTP-sent
        // notice and lands on VerifyOtpActivity as in registration.
        driver.run("click txt_forget_pin; click btn_ok");
        assertTrue(dialogText().contains("A new OTP has been sent"));
        driver.run("click btn_ok");
        assertTrue(driver.current() instanceof VerifyOtpActivity);
        driver.run("edt1,edt2,edt3,edt4,edt5,edt6=${otp}; click confirm; edt_mpin=5678; edt_confirm_mpin=5678; click btn_set_mpin");
        assertTrue(driver.current() instanceof LoginActivity);
        // Only the new MPIN 5678 is tried, and it reaches attendance as the first test's MPIN
        // does.
        driver.run("edt1,edt2,edt3,edt4=5678");
        assertTrue(driver.current() instanceof AttendanceActivity);
    }

    @Test
    public void aRegisteredDeviceUnknownToTheServerIsSentBackToRegistration() {
        // The device claims to be registered under an id the server has no record of, so the
        // splash goes straight to login but the MPIN check is refused.
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setRegistered(true);
        prefs.setDevRegId("424242");
        driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.current() instanceof LoginActivity);
        driver.run("edt1,edt2,edt3,edt4=1234");
        assertTrue(dialogText().contains("Please register again"));
        driver.run("click btn_ok");
        assertTrue(driver.current() instanceof RegisteredActivity);
    }

    @Test
    public void backAtLoginAsksBeforeLeavingTheApp() {
        registerUpToLogin(ASHA, ASHA_MOBILE, "1234");
        LoginActivity login = (LoginActivity) driver.current();
        // Back at login opens a confirmation dialog instead of leaving at once; confirming
        // finishes the LoginActivity held in login.
        driver.run("back");
        assertTrue(dialogText().contains("Do you want to exit from app"));
        driver.run("click btn_ok");
        assertTrue(login.isFinishing());
    }
}
