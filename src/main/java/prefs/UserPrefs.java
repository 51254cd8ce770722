/*
 * Wraps one private SharedPreferences file so callers read and write flags and strings through
 * methods, never by raw key. Every getter has a default: booleans read false and strings read null
 * until first saved, so a fresh install reports unregistered, with no device id, name or mobile.
 * Every setter writes with apply, which updates memory at once and saves to disk in the
 * background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values kept on the device between runs: whether registration completed, the device
 * registration id, the user's name and mobile, whether the user resigned this month and whether
 * the update dialog was shown since the last login.
 */
public class UserPrefs {
    /**
     * Changing the file name or any key below leaves earlier saved values unreadable, since they
     * stay under the old names.
     */
    private static final String PREF_NAME = "user_prefs";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_DEV_REG_ID = "userDeviceRegId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MONTH_RESIGNED = "monthResigned";
    private static final String KEY_DIALOG_SHOWN = "dialogShown";

    private SharedPreferences pref;

    public UserPrefs(Context context) {
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isRegistered() {
        return pref.getBoolean(KEY_REGISTERED, false);
    }

    public void setRegistered(boolean registered) {
        pref.edit().putBoolean(KEY_REGISTERED, registered).apply();
    }

    public String getDevRegId() {
        return pref.getString(KEY_DEV_REG_ID, null);
    }

    /**
     * Returns the same value as getDevRegId, because both read the one stored key.
     */
    public String getDeviceRegId() {
        return getDevRegId();
    }

    public void setDevRegId(String devRegId) {
        // Storing null removes the entry, so the getter then falls back to its null default.
        pref.edit().putString(KEY_DEV_REG_ID, devRegId).apply();
    }

    public String getUsername() {
        return pref.getString(KEY_USERNAME, null);
    }

    public void setUsername(String username) {
        pref.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getMobile() {
        return pref.getString(KEY_MOBILE, null);
    }

    public void setMobile(String mobile) {
        pref.edit().putString(KEY_MOBILE, mobile).apply();
    }

    public boolean isMonthResigned() {
        return pref.getBoolean(KEY_MONTH_RESIGNED, false);
    }

    public void setMonthResigned(boolean monthResigned) {
        pref.edit().putBoolean(KEY_MONTH_RESIGNED, monthResigned).apply();
    }

    public boolean isDialogShown() {
        return pref.getBoolean(KEY_DIALOG_SHOWN, false);
    }

    public void setDialogShown(boolean dialogShown) {
        pref.edit().putBoolean(KEY_DIALOG_SHOWN, dialogShown).apply();
    }
}
