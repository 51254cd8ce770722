package people;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnerex.ilfsets.emp_profile.AddressBookDetailsActivity;
import com.garnerex.ilfsets.emp_profile.FilterAddressActivity;
import com.garnerex.ilfsets.emp_profile.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import prefs.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: pages of 10, search by name, the filter and a person's details. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends PeopleSteps {

    private int rows() {
        return ((RecyclerView) driver.find("recycler_view")).getAdapter().getItemCount();
    }

    private boolean visible(String id) {
        return driver.find(id).getVisibility() == View.VISIBLE;
    }

    /** 13 people: a first page of 10 with Next only, a last page of 3 with Previous only, and back; then a search by name. */
    @Test
    public void pagesOfTenAndSearchByName() throws Exception {
        start(7);
        signInNeha();
        tap("Address Book");
        assertEquals(10, rows());
        assertTrue(shows("Asha Mehta"));
        assertTrue(visible("btnNext"));
        assertFalse(visible("btnPrevious"));

        driver.run("click btnNext");
        assertEquals(3, rows());
        assertTrue(shows("Temp Staff 06") && shows("Vikram Rao"));
        assertFalse("no page after the last", visible("btnNext"));
        assertTrue(visible("btnPrevious"));

        driver.run("click btnPrevious");
        assertEquals(10, rows());
        assertTrue(visible("btnNext"));
        assertFalse(visible("btnPrevious"));

        // a search starts again from the first page of what it finds
        driver.run("click btnNext; edtSearch=kumar; click imgsearch");
        assertEquals(1, rows());
        assertTrue(shows("Ravi Kumar | Lotus Infra Ltd (Pune)"));
        assertFalse(visible("btnNext") || visible("btnPrevious"));
        driver.run("edtSearch=zzz; click imgsearch");
        assertEquals(0, rows());
        assertTrue(visible("txtNoData"));

        // a server error is no reason to log in again
        server.answer("GetAddressBook", 500, "");
        driver.run("click imgsearch");
        assertTrue(visible("relNetworkError"));
        assertEquals("", dialogText());
    }

    /** Company and blood group chosen: two groups on the badge, the list narrowed; kept on reopening; cleared again.
     *  Up leaves the filter as it was; the Back key applies what is ticked. */
    @Test
    public void filterAppliedThenCleared() throws Exception {
        start(0);
        signInNeha();
        tap("Address Book");
        assertEquals(6, rows());
        driver.run("click address_filter_img");
        assertTrue(driver.current() instanceof FilterAddressActivity);
        tap("Company");
        tap("Lotus Infra Ltd");
        tap("Company");
        tap("Grade");
        assertTrue(driver.screenText(), shows("Senior Vice President"));
        tap("Grade");
        tap("Blood Group");
        tap("O +ve");
        tap("O -ve");
        tap("O -ve");
        driver.run("click inSubmitButton");

        assertEquals("2", ((android.widget.TextView) driver.find("FilterLayoutBadge")).getText().toString());
        assertTrue(visible("FilterLayoutBadge"));
        assertEquals(1, rows());
        assertTrue(shows("Ravi Kumar | Lotus Infra Ltd (Pune)"));

        driver.run("click address_filter_img");
        tap("Company");
        tap("Blood Group");
        assertTrue(((android.widget.CheckBox) shown("Lotus Infra Ltd")).isChecked());
        assertTrue(((android.widget.CheckBox) shown("O +ve")).isChecked());
        assertFalse(((android.widget.CheckBox) shown("O -ve")).isChecked());
        driver.run("click btnClear");
        assertFalse(visible("FilterLayoutBadge"));
        assertEquals(6, rows());

        driver.run("click address_filter_img");
        tap("Location");
        tap("Pune");
        shadowOf(driver.current()).clickMenuItem(android.R.id.home);
        driver.settle(1000);
        assertFalse(visible("FilterLayoutBadge"));
        assertEquals(6, rows());
        driver.run("click address_filter_img");
        tap("Location");
        tap("Pune");
        driver.run("back");
        assertEquals("1", ((android.widget.TextView) driver.find("FilterLayoutBadge")).getText().toString());
        assertEquals(3, rows());

        // with no companies on the server the filter offers the other groups
        seed().put("CompanyMaster", new org.json.JSONArray());
        driver.run("click address_filter_img");
        tap("Location");
        assertTrue(((android.widget.CheckBox) shown("Pune")).isChecked());
        assertFalse(shows("Company"));
    }

    /** A row opens the person's details; once the session has ended, the next call sends the user back to log in. */
    @Test
    public void detailsFromARowThenSessionEnded() throws Exception {
        start(0);
        signInNeha();
        tap("Address Book");
        driver.run("edtSearch=Priya; click imgsearch");
        tap("Priya Nair");
        assertTrue(driver.current() instanceof AddressBookDetailsActivity);
        String text = driver.screenText();
        assertTrue(text, text.contains("Priya Nair") && text.contains("Lotus Infra Ltd") && text.contains("Mumbai")
                && text.contains("9876543214") && text.contains("priya.nair@lotus.example"));

        driver.run("back");
        // a new login on this device ends the app's session
        String regId = new UserPrefs(RuntimeEnvironment.getApplication()).getDevRegId();
        new URL("http://127.0.0.1:" + server.port() + "/Profile_API/api/EmpEngage/GetResponseToken?userDeviceRegId=" + regId).openStream().close();
        driver.run("click imgsearch");
        assertTrue(dialogText(), dialogText().contains("Session Expired!"));
        driver.run("click btn_ok");
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
