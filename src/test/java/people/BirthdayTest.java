package people;

import android.view.View;

import com.garnerex.ilfsets.emp_profile.BirthdayWishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Today's birthdays from the dashboard's cake icon, and one person's wishes. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayTest extends PeopleSteps {

    @Test
    public void aWishPostedIsAWishListed() throws Exception {
        start(0);
        signInNeha();
        driver.run("click birthdayLayout");
        assertTrue(driver.screenText(), shows("Asha Mehta | Lotus Infra Ltd Mumbai"));
        tap("Asha Mehta");
        assertTrue(driver.current() instanceof BirthdayWishActivity);
        assertTrue(driver.screenText(), shows("Asha Mehta | Mumbai") && shows("0 Wishes"));

        // a blank wish is refused on the phone
        driver.run("remarkEditText=   ; click btWish");
        assertTrue(dialogText(), dialogText().contains("Please enter birthday wish"));
        driver.run("click btn_ok");
        assertTrue(shows("0 Wishes"));

        driver.run("remarkEditText=Happy birthday, \"Asha\"! \\o/; click btWish");
        assertTrue(driver.screenText(), shows("1 Wishes") && shows("Happy birthday, \"Asha\"! \\o/") && shows("Neha Singh"));
        // one wish each: the box is gone once the signed-in user has wished
        assertEquals(View.GONE, driver.find("linBdayContainer").getVisibility());
    }
}
