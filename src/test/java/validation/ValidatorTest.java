/*
 * Checks that Validator accepts a complete email address but not one that ends at the @, and
 * accepts ten-digit mobiles given bare, after +91- or after +91 and a space.
 */
package validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void acceptsValidEmailAndIndianMobilesOnly() {
        Validator validator = new Validator();
        assertTrue(validator.isValidEmail("asha.rao@corp.example"));
        assertFalse(validator.isValidEmail("asha.rao@"));
        assertTrue(validator.isValidPhone("9876543210"));
        assertTrue(validator.isValidPhone("+91-9876543210"));
        assertTrue(validator.isValidPhone("+91 6876543210"));
        // It has ten digits like the ones that pass, so this case requires that a number starting
        // with 5 be refused.
        assertFalse(validator.isValidPhone("5876543210"));
    }
}
