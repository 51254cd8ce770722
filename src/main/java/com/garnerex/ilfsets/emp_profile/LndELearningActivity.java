/*
 * The L&D screen. When online, it requests the course list for the session user through
 * UserDetailsRequest. The reply is unescaped, each array element becomes a Quantity, and
 * setupPager then builds a two-tab pager with the courses handed to CoursesFragment as a
 * serializable list. Errors whose text names AuthFailureError show the session dialog; any other
 * error shows the no-internet dialog.
 */
package com.garnerex.ilfsets.emp_profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import adapter.ProfilePagerAdapter;

import app.AppSession;
import app.BaseActivity;

import fragments.CoursesFragment;
import fragments.RecommendedFragment;

import model2.Quantity;

import network2.UserDetailsRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * L&D: loads the user's course list and shows it in the Courses tab, next to the Recommended tab.
 */
public class LndELearningActivity extends BaseActivity implements CoursesFragment.CoursesListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lnd_elearning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("L&D");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // When offline, setupPager never runs, so the screen shows no tabs at all.
        if (isNetworkConnected()) {
            loadCourses();
        } else {
            showNoInternetDialog();
        }
    }

    private void loadCourses() {
        showProgressDialog2();
        String userName = AppSession.getInstance().getUser().getUserName();
        // The listener is called back with the raw reply or with the error text, and the session
        // user's name goes along with the request.
        new UserDetailsRequest().fetchUserDetails("https://api.example/Profile_API/api/EmpEngage/GetLnDCourses",
                new UserDetailsRequest.ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog2();
                        // This is the same unescaping as the address-book reply: every backslash
                        // is removed, then the surrounding quote pair.
                        response = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        ArrayList<Quantity> courses = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Each element needs ParameterValue, Nodeid and NodeName. getInt
                            // accepts a number, or a string that parses as one, such as "17".
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                courses.add(new Quantity(
                                        jsonObject.getString("ParameterValue"),
                                        jsonObject.getInt("Nodeid"),
                                        jsonObject.getString("NodeName")));
                            }
                        } catch (JSONException e) {
                            // Courses parsed before a failure are kept, because setupPager runs
                            // after the catch. For example, if the third element lacks Nodeid, the
                            // Courses tab lists only the first two.
                            e.printStackTrace();
                        }
                        setupPager(courses);
                    }

                    @Override
                    public void onError(String error) {
                        hideProgressDialog2();
                        // The choice of dialog rests on the error text containing the Volley class
                        // name AuthFailureError.
                        if (error.contains("AuthFailureError")) {
                            showSessionExpiredDialog();
                        } else {
                            showNoInternetDialog();
                        }
                    }
                }, userName);
    }

    private void setupPager(ArrayList<Quantity> courses) {
        CoursesFragment coursesFragment = new CoursesFragment();
        Bundle args = new Bundle();
        args.putSerializable("ELEARNING", courses);
        coursesFragment.setArguments(args);

        // The count of 2 matches the two fragments added next. Their order, Courses then
        // Recommended, must match the order in which the tabs are added.
        ProfilePagerAdapter pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), 2);
        pagerAdapter.addFragment(coursesFragment);
        pagerAdapter.addFragment(new RecommendedFragment());

        tabLayout.addTab(tabLayout.newTab().setText("Courses"));
        tabLayout.addTab(tabLayout.newTab().setText("Recommended"));
        viewPager.setAdapter(pagerAdapter);
        // These two listeners keep swipes and tab taps in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
