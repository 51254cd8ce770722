/*
 * Loads the signed-in user's leaderboard standing from a web service and shows it as a profile
 * header above a bar chart of the top-ranked users. onCreateView binds the views, hides the
 * content container behind a progress bar and starts loadLeaderboard, which queues an
 * authenticated GET on the shared Volley queue. On success the response listener fills the photo,
 * name and rank text, then hands the parsed top-user rows to showRankChart, which reveals the
 * container and draws one colored bar per user. On a request error the listener shows either a
 * session-expired dialog leading to LoginActivity or a toast. Tapping the top-ten text opens
 * TopTenLeaderActivity.
 */
package fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppController;
import app.AppSession;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.TopTenLeaderActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import model2.Summary;

import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's leaderboard score and a bar chart of the top ranked users.
 * Activities that contain this fragment must implement
 * {@link LeaderboardFragment.OnFragmentInteractionListener}.
 */
public class LeaderboardFragment extends BackHandlerFragment implements View.OnClickListener {
    /**
     * Host activity captured in onAttach; loadLeaderboard needs it to build UserPrefs, and
     * handleBackPress uses its support fragment manager, so both depend on onAttach having run
     * first.
     */
    private FragmentActivity activity;

    /**
     * Configured and filled only by showRankChart, which is reached from the response listener.
     */
    private BarChart chart;
    TextView topTenText;
    TextView nameText;
    TextView rankText;
    CircleImageView profileImage;

    /**
     * Holds the loaded content; it is hidden while a request is in flight and made visible only by
     * showRankChart, so it stays hidden after an error or an empty top-user list.
     */
    RelativeLayout container;
    ProgressBar progressBar;

    public LeaderboardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LeaderboardFragment.
     */
    public static LeaderboardFragment newInstance(String param1, String param2) {
        // Stores the two strings under the keys "param1" and "param2", which onCreate reads back.
        LeaderboardFragment fragment = new LeaderboardFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View nativeView = inflater.inflate(R.layout.layout_leader_board_native, container, false);
        profileImage = (CircleImageView) nativeView.findViewById(R.id.imgUser);
        nameText = (TextView) nativeView.findViewById(R.id.title);
        topTenText = (TextView) nativeView.findViewById(R.id.txttopten);
        rankText = (TextView) nativeView.findViewById(R.id.description);
        progressBar = (ProgressBar) nativeView.findViewById(R.id.progressbar);

        // Content starts hidden and the progress bar visible, so nothing half-filled shows until
        // the response arrives.
        this.container = (RelativeLayout) nativeView.findViewById(R.id.relContainer);
        this.container.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);
        topTenText.setOnClickListener(this);

                // Only queues the request; the views are filled later by its listeners.
                loadLeaderboard();

        chart = (BarChart) nativeView.findViewById(R.id.chart1);


        return nativeView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Attaching to a host that does not implement OnFragmentInteractionListener fails with a
        // RuntimeException naming that host.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the arguments stored by newInstance, when any were set.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public boolean handleBackPress() {
        // Pops entries from the fragment back stack of the activity captured in onAttach.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    /**
     * Has no methods; it only marks the hosts that onAttach accepts.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Draws one bar per Summary in list order, with x positions starting at 1, the height set to
     * the user's points, and the bar color and legend entry both taken from the Summary's color
     * string. It first swaps the progress bar for the content container.
     */
    private void showRankChart(List<Summary> summaryList) {

        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        chart.setMaxVisibleValueCount(100);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        // Touch is off, so the chart cannot be dragged, zoomed or highlighted.
        chart.setClickable(false);
        chart.setTouchEnabled(false);


        // Index i holds the label for the bar at x = i; for ranks 1, 2 and 3 the list is "0",
        // "Rank : 1", "Rank : 2", "Rank : 3".
        final ArrayList<String> xLabels = new ArrayList<String>();

        // index 0 is a placeholder, bar entries start at x = 1
        xLabels.add("0");
        for (Summary summary : summaryList) {
            xLabels.add("Rank : " + summary.getRank());
        }

        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        xl.setGranularity(1f);
        xl.setLabelCount(3);
        // Truncates the axis value to an index into xLabels, so 2.0 shows the label of the second
        // Summary. Granularity 1 keeps the axis on whole-number positions.
        xl.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return xLabels.get((int) value);
            }


        });


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(8, false);

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // Starting at zero keeps bar heights proportional to points; the 15% top space leaves room
        // for values drawn above the bars.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);


        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);


        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        List<LegendEntry> legend = new ArrayList<LegendEntry>();


        // Entries, colors and legend entries are added in the same order, so bar i, color i and
        // legend entry i all belong to one user. Three summaries give bars at x = 1, 2 and 3,
        // which match xLabels indices 1 to 3.
        int i = 1;
        for (Summary summary : summaryList) {
            yVals1.add(new BarEntry(i, summary.getPoints()));
            colors.add(Color.parseColor(summary.getColor()));
            legend.add(new LegendEntry("" + summary.getName(), Legend.LegendForm.DEFAULT, 10, 2f, null, Color.parseColor(summary.getColor())));
            i++;
        }
        // The custom legend lists each user's name in that user's bar color, instead of the single
        // data-set label.
        l.setCustom(legend);

        BarDataSet set1 = new BarDataSet(yVals1, "Ranked Users");

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        chart.setData(data);

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        // Colors are applied to bars in entry order, one per bar.
        set1.setColors(colors);
        // Bars grow upward from zero over 5000 ms.
        chart.animateY(5000);
    }

    /**
     * Shows the progress bar, then queues a GET whose listeners fill the header and the chart. Any
     * exception while building the request, such as a session with no user, is only printed and
     * leaves the progress bar showing.
     */
    private void loadLeaderboard() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.GONE);
            UserPrefs prefs = new UserPrefs(activity);
            // Header values are read now and captured as finals, because getHeaders runs later
            // when Volley sends the request.
            final String bearer = AppSession.getInstance().getSessionId();
            final String deviceRegId = prefs.getDeviceRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    "https://api.example/Profile_API/api/EmpEngage/GetLeaderboardUserScore",
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {
                            // strip escaping and surrounding quotes from the JSON string
                            response = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d("Response Data :- ", jsonObject.toString());
                                // Nothing is shown unless the first object of the "message" array
                                // has a "message" field equal to "Success" in any letter case;
                                // otherwise the progress bar stays up.
                                JSONArray messageArray = jsonObject.getJSONArray("message");
                                if (messageArray.length() > 0) {
                                    String message = messageArray.getJSONObject(0).getString("message");

                                    if (message.equalsIgnoreCase("Success")) {
                                        JSONArray userScoreArray = jsonObject.getJSONArray("tbl_UserScoreDetails");
                                        if (userScoreArray.length() > 0) {
                                            // Only the first row of tbl_UserScoreDetails is used
                                            // for the header.
                                            String imageUrl = userScoreArray.getJSONObject(0).getString("ImageURL");

                                            // An empty URL is passed as null because Picasso
                                            // rejects an empty path string, while a null load just
                                            // leaves the image unset.
                                            RequestCreator picassoRequest = Picasso.get().load(imageUrl.isEmpty() ? null : imageUrl);
                                            // Both caches are skipped, so a photo changed under
                                            // the same URL is fetched fresh each time.
                                            picassoRequest.networkPolicy(NetworkPolicy.NO_CACHE);
                                            picassoRequest.memoryPolicy(MemoryPolicy.NO_CACHE);
                                            picassoRequest.fit();
                                            picassoRequest.into(profileImage);


                                            final String name = userScoreArray.getJSONObject(0).getString("Name");
                                            final String userRank = userScoreArray.getJSONObject(0).getString("UserRank");
                                            final String userPoints = userScoreArray.getJSONObject(0).getString("UserPoints");
                                            final String totalUserCount = userScoreArray.getJSONObject(0).getString("TotalUserCount");

                                            nameText.setText(name);
                                            // Rank 5, 120 points and 40 users give "Rank : 5",
                                            // then a new line with "Your Point : 120", a tab and
                                            // "Total Users : 40".
                                            rankText.setText("Rank : " + userRank + "\nYour Point : " + userPoints + "\tTotal Users : " + totalUserCount);

                                        }

                                        // Each row must hold every key read below; a missing key,
                                        // or a non-numeric value for an int field, throws
                                        // JSONException. That ends the handler before the chart is
                                        // drawn.
                                        JSONArray topThreeUsersArray = jsonObject.getJSONArray("tbl_Top3Users");
                                        List<Summary> summaryList = new ArrayList<>();
                                        // With an empty tbl_Top3Users the chart is never drawn and
                                        // the container stays hidden.
                                        if (topThreeUsersArray.length() > 0) {
                                            for (int i = 0; i < topThreeUsersArray.length(); i++) {
                                                Summary summary = new Summary();
                                                JSONObject object = topThreeUsersArray.getJSONObject(i);
                                                summary.setBullet(object.getString("bullet"));
                                                summary.setColor(object.getString("color"));
                                                summary.setDenseRank(object.getInt("DenseRank"));
                                                summary.setName(object.getString("name"));
                                                summary.setPoints(object.getInt("points"));
                                                summary.setRank(object.getInt("Rank"));
                                                summary.setRowNumber(object.getInt("RowNumber"));

                                                summaryList.add(summary);
                                            }
                                            showRankChart(summaryList);
                                        }


                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error ends here. Once the fragment has left its
                            // activity there is nothing to show; an auth failure shows the
                            // session-expired dialog, and a timeout or a server error a message.
                            if (getActivity() == null) {
                                return;
                            }
                            if (error instanceof AuthFailureError) {
                                // The progress bar is left as it is here because the dialog cannot
                                // be dismissed except by going to login.
                                showSessionExpiredDialog();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "There is some server error. Please try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    // Sends the stored session id unchanged as the Authorization value, together
                    // with the device registration id and the user name.
                    HashMap<String, String> headerMap = new HashMap<>();
                    headerMap.put("Authorization", bearer);
                    headerMap.put("userDeviceRegId", deviceRegId);
                    headerMap.put("userName", userName);
                    return headerMap;
                }
            };

// Add the request to the RequestQueue.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so back or an outside tap cannot close it and the OK button is the only way
     * out. OK starts LoginActivity with NEW_TASK and CLEAR_TASK, which clears the current task so
     * back cannot return to this screen.
     */
    public void showSessionExpiredDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView txt_body = (TextView) dialog.findViewById(R.id.txt_body);
        title.setText("Session Expired!");

        txt_body.setText("Please login again");
        title.setBackgroundResource(R.color.errorcolor);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // One click handler serves the fragment, and only the top-ten text is registered with it.
        if (view.getId() == R.id.txttopten) {
            Intent intent = new Intent(getActivity(), TopTenLeaderActivity.class);
            startActivity(intent);
        }
    }
}
