/*
 * Opens one course page in an embedded WebView. The URL is built from the ENCRYPTED_EMAIL and
 * NODEID extras, and TITLE becomes the action-bar title. Back first walks the web history, while
 * the up arrow closes the screen at once.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens one L&D course (NODEID) on the courses portal for the user given as ENCRYPTED_EMAIL,
 * titled TITLE.
 */
public class OpenLnDCourseActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_lnd_course);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("TITLE"));

        // The username is passed through Uri.encode, so characters such as + / = survive the query
        // string. NODEID is appended unchanged, and it must have been put as a String extra, since
        // getStringExtra returns null for other types.
        String courseUrl = "https://courses.example/portal/Login/OuterAccessOpenCourse?username="
                + Uri.encode(intent.getStringExtra("ENCRYPTED_EMAIL"))
                + "&nodeId=" + intent.getStringExtra("NODEID");

        webView = (WebView) findViewById(R.id.courseWebView);
        // Scripts are enabled so the portal's own pages can run in the view.
        webView.getSettings().setJavaScriptEnabled(true);
        // keep the course pages inside this screen
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(courseUrl);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history before leaving. For example, after following two
        // links, two presses go back to the first page and a third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike back, the up arrow skips the web history and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
