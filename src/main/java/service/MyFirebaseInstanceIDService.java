package service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String tag = MyFirebaseInstanceIDService.class.getSimpleName();

    // Fetches the current token, stores it and broadcasts it
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // The token of the app's default sender; null while none is available yet. Null is then
        // still saved, logged and broadcast.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        saveRegistrationId(refreshedToken);
        logToken(refreshedToken);
        // Notify UI that registration token id received
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void saveRegistrationId(String registrationId) {
        // SharedPreference is used to save the registration token id
        SharedPreferences shardPref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shardPref.edit();
        // Replaces any earlier stored token, including with null.
        editor.putString("regId", registrationId);
        // Writes before returning; the returned success flag is not checked.
        editor.commit();
    }

    /**
     * Logs whether a registration token id was received
     */
    private void logToken(String token) {
        // Logs only whether a token exists, never the token itself.
        Log.e(tag, "sendRegistrationToServer: " + (token == null ? "no token" : "token received"));
    }
}
