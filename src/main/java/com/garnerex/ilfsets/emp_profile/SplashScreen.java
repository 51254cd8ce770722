/*
 * Shows a splash layout with a Picasso-loaded background and fades in the logo, version and name
 * views. After 2300 ms it opens the login screen if UserPrefs reports the device as registered, or
 * the registration screen otherwise, then finishes itself. A single Runnable kept in a field is
 * posted on a Handler in onCreate, removed in onStop and posted again in onRestart, so the
 * redirect only fires while the screen is in the foreground.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import me.grantland.widget.AutofitTextView;

import prefs.UserPrefs;

public class SplashScreen extends Activity {

    private ImageView logoImageView;
    private AppCompatTextView versionText;
    private AutofitTextView appNameText;
    /**
     * Created along with the activity on the main thread, so it posts to the main looper and the
     * redirect runs on the UI thread, where startActivity and finish are called.
     */
    private final Handler handler = new Handler();
    /**
     * Assigned in onCreate and reused by onStop and onRestart; removeCallbacks only removes a post
     * of this same instance.
     */
    private Runnable redirect;

    protected void startAnimations(){
        // One Animation object drives all three views, so they fade in step.
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.alpha);
        logoImageView.startAnimation(anim);

        versionText.startAnimation(anim);
        appNameText.startAnimation(anim);


    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);

        AppCompatImageView imgBackground = (AppCompatImageView) findViewById(R.id.imgBackground);

        //Loads the background drawable using Picasso library
        try {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.bg);

            requestCreator.placeholder(R.drawable.bg);

            requestCreator.error(R.drawable.bg);

            // Both cache policies are turned off, so Picasso skips its caches for this drawable.
            // The placeholder and error images are the same drawable, so the background looks the
            // same while loading, after a failure or when done.
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);

            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);

            requestCreator.fit();

            //Set image to ImageView
            requestCreator.into(imgBackground);

        } catch (Exception e) {
            e.printStackTrace();
        }

        logoImageView = findViewById(R.id.logoImageView);
        versionText = findViewById(R.id.txt_version);
        appNameText = findViewById(R.id.name);
        startAnimations();

        //after the splash delay, open login if registered, else registration
        handler.postDelayed(redirect = new Runnable() {
            @Override
            public void run() {
                // Nothing opens when the user has left the splash screen with Back.
                if (isFinishing()) return;
                UserPrefs userPrefs = new UserPrefs(SplashScreen.this);
                Intent i;

                if(userPrefs.isRegistered()) {
                    i = new Intent(SplashScreen.this, LoginActivity.class);
                }else{
                    i = new Intent(SplashScreen.this, RegisteredActivity.class);
                }
                startActivity(i);
                finish();
            }
        }, 2300);
    }

    // Leaving the splash screen (Home, another app) holds the redirect; it runs after the delay
    // once the user is back.
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(redirect);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The delay restarts at the full 2300 ms, not at the time that was left when the screen
        // stopped.
        handler.postDelayed(redirect, 2300);
    }

}
