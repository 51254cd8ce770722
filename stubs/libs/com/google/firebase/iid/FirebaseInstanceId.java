// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Cloud Messaging, not served by any registry): the token is a random UUID made on the
// device and kept in the app's SharedPreferences. It needs the context that FirebaseInstanceIdService
// leaves when it is created.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    static Context context;

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    // The token of the app's default sender; null until FirebaseInstanceIdService has been created.
    public String getToken() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
