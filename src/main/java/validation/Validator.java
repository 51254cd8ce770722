/*
 * Checks email and phone strings by pattern; each method returns whether the whole string matches.
 */
package validation;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validator {

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isValidPhone(String phone) {
        // For example, +91 9876543210 passes, while 5876543210 fails on its first digit.
        return Pattern.compile("^(\\+91[\\-\\s]?)?[6789]\\d{9}$").matcher(phone).matches();
    }
}
