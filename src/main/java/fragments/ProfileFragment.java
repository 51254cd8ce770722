/*
 * Loads the signed-in user's profile and then builds the Personal and Official tabs. onCreateView
 * starts loadProfile only when a network is available. The success callback needs a Success
 * message and at least one profile row, stores the parsed PostalDetails in AppSession, and only
 * then calls setupPager, because the tab fragments read the profile from the session. The tabs
 * live in the child fragment manager, which the lifecycle callback registered in onCreate watches
 * to keep this fragment as the back handler.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.HomePagerAdapter;

import app.AppSession;
import app.BaseActivity;

import com.garnerex.ilfsets.emp_profile.R;

import model2.PostalDetails;

import network2.UserDetailsRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My Profile: loads the user's profile into the session, then shows the personal and official
 * tabs, which both read it from there.
 * Activities that contain this fragment must implement
 * {@link ProfileFragment.ProfileFragmentCallback}.
 */
public class ProfileFragment extends BackHandlerFragment {

    /**
     * The host from onAttach, cast to BaseActivity for dialogs and the network check, so the host
     * must be a BaseActivity.
     */
    private FragmentActivity activity;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
        // The tabs are back-handling fragments too and register themselves with the dashboard when
        // they start, but they pop only their own (child) manager. My Profile registers itself
        // again after them, so Back leaves My Profile.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The false recursive flag limits the callback to direct children of this fragment's
            // child manager, and it runs again each time one of those tab fragments starts.
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                backHandler.setSelectedFragment(ProfileFragment.this);
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Offline, only the dialog is shown: no request is made and no tabs are added.
        if (((BaseActivity) activity).isNetworkConnected()) {
            loadProfile();
        } else {
            ((BaseActivity) activity).showNoInternetDialog();
        }
        return view;
    }

    private void loadProfile() {
        ((BaseActivity) activity).showProgressDialog2();
        // The user name comes from the session's current user and is passed as the last argument
        // of fetchUserDetails.
        String userName = AppSession.getInstance().getUser().getUserName();
        new UserDetailsRequest().fetchUserDetails("https://api.example/Profile_API/api/EmpEngage/GetUserProfile",
                new UserDetailsRequest.ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        ((BaseActivity) activity).hideProgressDialog2();
                        // The progress dialog is hidden first so it closes even when the reply
                        // arrives after the fragment was removed; in that case nothing else is
                        // done.
                        if (!isAdded()) {
                            return;
                        }
                        // Every backslash and the outer quotes are removed, so a quoted, escaped
                        // string turns into a JSON object.
                        response = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray msgArray = jsonObject.getJSONArray("message");
                            JSONArray profileArray = jsonObject.getJSONArray("tbl_UserProfile");
                            // Both conditions must hold. A reply whose first message is anything
                            // but Success, or whose profile table is empty, leaves the session
                            // profile unchanged and shows no tabs and no message.
                            if (msgArray.length() > 0 && msgArray.getJSONObject(0).getString("message").equalsIgnoreCase("Success")
                                    && profileArray.length() > 0) {
                                // Stored before setupPager because the tab fragments read it from
                                // the session when they are created.
                                AppSession.getInstance().setProfile(parseProfile(profileArray.getJSONObject(0)));
                                setupPager();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ((BaseActivity) activity).hideProgressDialog2();
                        // Only an error containing AuthFailureError is treated as an expired
                        // session; every other error is shown as no internet.
                        if (error.contains("AuthFailureError")) {
                            ((BaseActivity) activity).showSessionExpiredDialog();
                        } else {
                            ((BaseActivity) activity).showNoInternetDialog();
                        }
                    }
                }, userName);
    }

    /**
     * Every field is required: getString or getInt throws JSONException on a missing key, so one
     * absent field, say PFNo, discards the whole profile through the caller's catch. Only
     * IsActiveBirthDay is read as a number.
     */
    private PostalDetails parseProfile(JSONObject profileObject) throws JSONException {
        PostalDetails profile = new PostalDetails();
        profile.setName(profileObject.getString("Name"));
        profile.setCompany(profileObject.getString("Company"));
        profile.setDepartment(profileObject.getString("Department"));
        profile.setGrade(profileObject.getString("Grade"));
        profile.setLocation(profileObject.getString("Location"));
        profile.setEmployeeCode(profileObject.getString("EmployeeCode"));
        profile.setDob(profileObject.getString("DOB"));
        profile.setBloodGroup(profileObject.getString("BloodGroup"));
        profile.setMobile(profileObject.getString("Mobile"));
        profile.setEmailId(profileObject.getString("EmailId"));
        profile.setOfficeNo(profileObject.getString("OfficeNo"));
        profile.setExtNo(profileObject.getString("ExtNo"));
        profile.setCurrentAddress(profileObject.getString("CurrentAddress"));
        profile.setEmergencyContactNo(profileObject.getString("EmergencyContactNo"));
        profile.setEmergencyContactRelation(profileObject.getString("RelationWithEmergencyContactPerson"));
        profile.setActiveBirthDay(profileObject.getInt("IsActiveBirthDay"));
        profile.setTypeOfEngagement(profileObject.getString("TypeOfEngagement"));
        profile.setReportingTo(profileObject.getString("ReportingTo"));
        profile.setPan(profileObject.getString("PAN"));
        profile.setAadhaar(profileObject.getString("Aadhaar"));
        profile.setMediclaim(profileObject.getString("Mediclaim"));
        profile.setUan(profileObject.getString("UAN"));
        profile.setEsic(profileObject.getString("ESIC"));
        profile.setPfNo(profileObject.getString("PFNo"));
        return profile;
    }

    /**
     * Two tabs are added to match the adapter's page count of 2, and the two listeners keep the
     * swiped page and the selected tab in step in both directions. The adapter uses the child
     * manager, which is the manager the callback from onCreate observes.
     */
    private void setupPager() {
        tabLayout.addTab(tabLayout.newTab().setText("Personal"));
        tabLayout.addTab(tabLayout.newTab().setText("Official"));
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), 2));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Attaching to a host that does not implement ProfileFragmentCallback throws at once.
        if (!(context instanceof ProfileFragmentCallback)) {
            throw new RuntimeException(context.toString() + " must implement ProfileFragmentCallback");
        }
    }

    @Override
    public boolean handleBackPress() {
        // Queues one asynchronous pop per entry counted at the start, clearing the host's back
        // stack, and returns false in every case.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    public interface ProfileFragmentCallback {
        void onActionTriggered(String action);
    }
}
