/*
 * Shows the people with a birthday today as a two-column grid. onCreateView wires the adapter to
 * the shared birthdays list and starts loadBirthdays, whose success callback refills that same
 * list in place and toggles the empty view. The host captured in onAttach is cast to BaseActivity
 * for its dialogs, so the host must be a BaseActivity as well as implement
 * OnFragmentInteractionListener. Tapping a card passes that person's UserId to
 * BirthdayWishActivity.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.BirthdayGridAdapter;

import app.AppSession;
import app.BaseActivity;

import com.garnerex.ilfsets.emp_profile.BirthdayWishActivity;
import com.garnerex.ilfsets.emp_profile.R;

import model2.Article;

import network2.RegIdAuthRequester;

import prefs.UserPrefs;

import utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's birthdays as a grid of cards (the same GetBirthDayList call that gives the dashboard
 * its count). A tap opens the wishes of that person.
 * Activities that contain this fragment must implement
 * {@link BirthdayFragment.OnFragmentInteractionListener}.
 */
public class BirthdayFragment extends BackHandlerFragment {

    /**
     * Set in onAttach; the view setup, the request and the back handling all depend on it, so none
     * of them may run before attachment.
     */
    private FragmentActivity activity;

    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * One list instance is shared with the adapter for the fragment's lifetime. It is cleared and
     * refilled rather than replaced, so notifyDataSetChanged sees the new rows.
     */
    private List<Article> birthdays = new ArrayList<>();
    private BirthdayGridAdapter adapter;

    public BirthdayFragment() {
        // Required empty public constructor
    }

    public static BirthdayFragment newInstance(String param1, String param2) {
        BirthdayFragment fragment = new BirthdayFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_birthday, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.birthdayRecyclerView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);

        adapter = new BirthdayGridAdapter(birthdays, activity);
        // Two cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes birthdays directly, the same list the adapter renders,
                        // so the UserId sent matches the tapped card.
                        Intent intent = new Intent(activity, BirthdayWishActivity.class);
                        intent.putExtra("UserId", birthdays.get(position).getUserId());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        loadBirthdays();
        return view;
    }

    private void loadBirthdays() {
        ((BaseActivity) activity).showProgressDialog2();
        // Both the device registration id and the current session id are sent, and an expired
        // session comes back as an error whose text contains AuthFailureError.
        String devRegId = new UserPrefs(activity).getDevRegId();
        String sessionId = AppSession.getInstance().getSessionId();
        new RegIdAuthRequester().sendRegIdAuth("https://api.portal.example/Profile_API/api/EmpEngage/GetBirthDayList",
                devRegId, sessionId, new RegIdAuthRequester.ResponseListener() {
                    @Override
                    public void onError(String result) {
                        ((BaseActivity) activity).hideProgressDialog2();
                        // Any other error only hides the progress dialog, leaving the grid as it
                        // was and showing no message.
                        if (result.contains("AuthFailureError")) {
                            ((BaseActivity) activity).showSessionExpiredDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        ((BaseActivity) activity).hideProgressDialog2();
                        // The dialog is hidden before this check so it does not stay up when the
                        // reply arrives after detachment; once detached, the views are not
                        // touched.
                        if (!isAdded()) {
                            return;
                        }
                        // Removes every backslash plus one leading and one trailing quote, so an
                        // escaped JSON string becomes a parseable object.
                        result = result.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                        birthdays.clear();
                        // A missing or wrongly typed field stops the loop at that person and keeps
                        // those already added. With three people where the second has no Company,
                        // only the first is shown.
                        try {
                            JSONObject birthdayObject = new JSONObject(result);
                            JSONArray birthdayArray = birthdayObject.getJSONArray("tbl_CurrentBirthdayList");
                            for (int i = 0; i < birthdayArray.length(); i++) {
                                JSONObject person = birthdayArray.getJSONObject(i);
                                Article article = new Article();
                                article.setUserId(person.getInt("UserId"));
                                article.setName(person.getString("Name"));
                                article.setProfilePicUrl(person.getString("Profile_pic_url"));
                                article.setCompany(person.getString("Company"));
                                article.setLocation(person.getString("Location"));
                                birthdays.add(article);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view also appears when parsing failed before any person was
                        // added.
                        emptyView.setVisibility(birthdays.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Throws during attachment when the host lacks the interface, so a wrong host fails at
        // once rather than at first use.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public boolean handleBackPress() {
        // popBackStack only queues a pop, so the count stays the same throughout the loop and one
        // pop is queued per entry, emptying the activity's back stack once they run. The method
        // returns false regardless.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    public interface OnFragmentInteractionListener {
    }
}
