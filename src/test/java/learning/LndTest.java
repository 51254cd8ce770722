/*
 * Tests for the learning area: course lists, sub-modules and the course web page with its
 * encrypted user-name query, loss of course access, and the Handbook and Knowledge Management
 * tiles. setUp marks employee 101 as attended today before signing in, so every test starts on the
 * dashboard. The course page URL is read from the WebView's shadow and then fetched from the local
 * server by the test itself, which checks that the server recognises the learner from the
 * encrypted name. Each test gets a fresh server, which tearDown stops.
 */
package learning;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import fragments.KnowledgeFragment;
import fragments.ManualFragment;
import host.AppDriver;
import hrserver.HrServer;

import static learning.LearningSteps.on;
import static learning.LearningSteps.signIn;
import static learning.LearningSteps.tap;
import static learning.LearningSteps.waitDialog;
import static learning.LearningSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L&D courses, sub-modules and course pages (user name sent encrypted with the shared key), the Handbook and Knowledge Management. */
@RunWith(RobolectricTestRunner.class)
public class LndTest {
    private HrServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = HrServer.start(0);
        driver = new AppDriver(server, false);
        LearningSteps.attended(server, 101, LocalDate.now()); // Asha (L&D) is In today, so login opens the dashboard
        signIn(driver, "asha.mehta@lotus.example", "9876543210");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the support action bar's title; String.valueOf gives "null" instead of throwing when
     * no title is set.
     */
    private String title() {
        return String.valueOf(((AppCompatActivity) driver.current()).getSupportActionBar().getTitle());
    }

    @Test
    public void coursesOpenTheirModulesAndPages() throws Exception {
        tap(driver, "L&D");
        on(driver, "LndELearningActivity");
        // The top level lists three courses, each title followed by its description, in this
        // order.
        waitText(driver, "Technical Skills | Programming and tools | Soft Skills | Communication and teamwork | "
                + "Workplace Safety | Fire and first aid | ");

        tap(driver, "Technical Skills");
        on(driver, "SubModulesLndActivity");
        assertEquals("Technical Skills", title());
        assertTrue(driver.screenText().startsWith("Java Basics | Core language course | Android Development | Building mobile apps | "));

        tap(driver, "Android Development");
        on(driver, "OpenLnDCourseActivity");
        assertEquals("Android Development", title());
        // getLastLoadedUrl returns the URL the activity passed to the WebView; the page itself is
        // fetched separately below.
        String page = shadowOf((WebView) driver.current().findViewById(R.id.courseWebView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://courses.example/portal/Login/OuterAccessOpenCourse?username=") && page.endsWith("&nodeId=12"));
        // The course site knows the learner from the encrypted user name.
        URL url = new URL(page.replace("https://courses.example", "http://127.0.0.1:" + server.port()));
        try (InputStream in = url.openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h2>Android Development</h2>") && html.contains("Learner: Asha Mehta"));
        }

        // The first back leaves the course page and the second leaves the sub-module list.
        driver.run("back; back");
        on(driver, "LndELearningActivity");
        // A course without sub-modules opens its page at once.
        tap(driver, "Workplace Safety");
        on(driver, "OpenLnDCourseActivity");
        assertEquals("Workplace Safety", title());
        assertTrue(shadowOf((WebView) driver.current().findViewById(R.id.courseWebView)).getLastLoadedUrl().endsWith("&nodeId=3"));
    }

    @Test
    public void withoutLndAccessTheCourseSiteEndsTheSession() throws Exception {
        tap(driver, "L&D");
        on(driver, "LndELearningActivity");
        waitText(driver, "Soft Skills");
        // The access flag is turned off only after the list has loaded, so the request made on
        // opening the course is the first one to see it.
        LearningSteps.employee(server, 101).put("LndAccess", "0");
        tap(driver, "Soft Skills");
        waitDialog(driver, "Session Expired!");
        driver.run("click btn_ok");
        on(driver, "LoginActivity");
    }

    @Test
    public void handbookAndKnowledgeOpenFromTheirTiles() {
        DashBoardActivity home = (DashBoardActivity) driver.current();
        // The dashboard title lives in the action bar's custom view, not in its plain title, so it
        // is read from there.
        TextView toolbarTitle = (TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.title);

        tap(driver, "Employee Handbook");
        // Both tiles swap a fragment into the dashboard's container instead of starting a new
        // activity.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof ManualFragment);
        assertEquals("Employee Handbook", toolbarTitle.getText().toString());
        assertEquals("Employee Handbook", ((TextView) ((android.view.ViewGroup) shown.getView()).getChildAt(0)).getText().toString());

        // Back returns to the dashboard tiles, which tap needs to be visible before it can find
        // the next tile.
        driver.run("back");
        tap(driver, "Knowledge Management");
        shown = home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(String.valueOf(shown), shown instanceof KnowledgeFragment);
        assertEquals("Knowledge Management", toolbarTitle.getText().toString());
        assertEquals("Knowledge Management", ((TextView) ((android.view.ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
    }
}
