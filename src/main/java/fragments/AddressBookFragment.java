/*
 * Shows an employee address book from a remote API, ten rows at a time, with search and filters.
 * Creating the view resets paging to rows 1–10 and loads the first page. The search icon, the Next
 * and Previous buttons and a filter-screen result change the shared fields startRow, endRow,
 * pageSize, searchText and filterUrl, then call loadAddresses again. loadAddresses clears the
 * shared list and sends an authenticated GET. Its callback refills the list, sets the paging
 * buttons from the returned row numbers and refreshes the adapter.
 */
package fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppController;
import app.AppSession;

import adapter.AddressBookAdapter;

import model2.DetailRecord;

import prefs.UserPrefs;

import com.garnerex.ilfsets.emp_profile.FilterAddressActivity;
import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement AddressBookListener, which onAttach checks. Through
 * BackHandlerFragment it must also implement BackHandlerInterface.
 */
public class AddressBookFragment extends BackHandlerFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    AddressBookAdapter adapter;
    List<DetailRecord> addresses;

    ProgressBar progressBar;

    EditText searchField;
    ImageView searchImage;
    private ImageView filterImage;
    Button nextButton, previousButton;

    TextView filterBadge;

    private FragmentActivity hostActivity;

    /**
     * Paging state: startRow and endRow are the inclusive 1-based row range last requested, and
     * pageSize always equals endRow. lastRow holds the R value of the last row received.
     * filterCount is the number of non-empty filter categories shown on the toolbar badge.
     */
    int startRow, endRow, pageSize, lastRow, filterCount;

    String searchText, filterUrl;

    TextView noDataText;

    /**
     * Current filter selections. They are always created as ArrayList, so they can be cast to
     * ArrayList when passed as intent extras.
     */
    List<String> companyIds, gradeIds, locationIds, bloodGroups;

    private Toolbar toolbar;
    RelativeLayout networkErrorLayout;
    Button okButton;

    public AddressBookFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddressBookFragment.
     */
    public static AddressBookFragment newInstance(String param1, String param2) {
        // Stores the two strings in the arguments bundle under param1 and param2.
        AddressBookFragment fragment = new AddressBookFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;

        view =  inflater.inflate(R.layout.fragment_address_book_native, container, false);

        companyIds = new ArrayList<String>();
        locationIds = new ArrayList<String>();
        gradeIds = new ArrayList<String>();
        bloodGroups = new ArrayList<String>();

        // The toolbar belongs to the host activity rather than this layout, so it is found through
        // hostActivity, which onAttach sets before this method runs.
        toolbar = (Toolbar) hostActivity.findViewById(R.id.toolbar);


        RelativeLayout filterRelativeLayout = (RelativeLayout) toolbar.findViewById(R.id.FilterLayout);

        filterImage = (ImageView) toolbar.findViewById(R.id.address_filter_img);

        filterBadge = (TextView) toolbar.findViewById(R.id.FilterLayoutBadge);


        // The network error panel starts hidden. Its OK button only hides it again and does not
        // retry the load.
        networkErrorLayout = (RelativeLayout) view.findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);

        okButton = (Button) view.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

        noDataText = (TextView) view.findViewById(R.id.txtNoData);
        noDataText.setVisibility(View.GONE);



        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        searchField = (EditText) view.findViewById(R.id.edtSearch);
        searchImage = (ImageView) view.findViewById(R.id.imgsearch);
        searchImage.setOnClickListener(this);

        nextButton = (Button) view.findViewById(R.id.btnNext);
        previousButton = (Button) view.findViewById(R.id.btnPrevious);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        addresses = new ArrayList<DetailRecord>();

        // The adapter gets the same list instance that loadAddresses clears and refills, so
        // notifyDataSetChanged alone shows a new page.
        adapter = new AddressBookAdapter(getContext(), addresses);

        recyclerView.setAdapter(adapter);
        // Start on the first page, rows 1 to 10, with no search text and no filter.
        startRow = 1;
        endRow = 10;
        pageSize = 10;
        searchText = "";
        filterUrl = "";
        filterCount = 0;
        lastRow = 0;


        if (isNetworkAvailable()) {
            loadAddresses(startRow, endRow, searchText, filterUrl);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }


        // Opens the filter screen with the current selections so it can show them. The reply
        // arrives through onActivityResult with request code 1.
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getBaseContext(), FilterAddressActivity.class);
                intent.putStringArrayListExtra("CompanyId", (ArrayList<String>) companyIds);
                intent.putStringArrayListExtra("LocationId", (ArrayList<String>) locationIds);
                intent.putStringArrayListExtra("GradeId", (ArrayList<String>) gradeIds);
                intent.putStringArrayListExtra("BloodGrp", (ArrayList<String>) bloodGroups);
                startActivityForResult(intent, 1);
            }
        });

        return view;
    }

    /**
     * Only a result code of 1 is acted on; the request code is not checked. An accepted result
     * returns to rows 1–10 and keeps the current search text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("res", "in addressbook fragment");

        if (resultCode == 1) {
            startRow = 1;
            endRow = 10;
            pageSize = 10;

            // Without a filterUrl extra, the filter query is cleared.
            if (data.hasExtra("filterUrl")) {
                filterUrl = data.getStringExtra("filterUrl");
            } else {
                filterUrl = "";
            }

            filterCount = 0;
            companyIds = new ArrayList<String>();
            locationIds = new ArrayList<String>();
            gradeIds = new ArrayList<String>();
            bloodGroups = new ArrayList<String>();

            // Selections are rebuilt from scratch rather than merged with the previous ones.
            if (data.getStringArrayListExtra("CompanyId") != null || data.getStringArrayListExtra("LocationId") != null || data.getStringArrayListExtra("GradeId") != null || data.getStringArrayListExtra("BloodGrp") != null) {
                companyIds.addAll(data.getStringArrayListExtra("CompanyId"));
                locationIds.addAll(data.getStringArrayListExtra("LocationId"));
                gradeIds.addAll(data.getStringArrayListExtra("GradeId"));
                bloodGroups.addAll(data.getStringArrayListExtra("BloodGrp"));
            }

            // filterCount counts non-empty categories, not selected items. For example, two
            // companies and one grade give a count of 2, and the badge shows "2".
            if (companyIds.size() > 0) {
                filterCount++;
            }

            if (locationIds.size() > 0) {
                filterCount++;
            }

            if (gradeIds.size() > 0) {
                filterCount++;

            }

            if (bloodGroups.size() > 0) {
                filterCount++;

            }

            // A count of zero hides the badge.
            if (filterCount == 0) {
                filterBadge.setVisibility(View.GONE);
            } else {
                filterBadge.setText("" + filterCount);
                filterBadge.setVisibility(View.VISIBLE);
            }

            if (isNetworkAvailable()) {
                loadAddresses(startRow, endRow, searchText, filterUrl);
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreateView needs the activity's toolbar and loadAddresses needs the
        // activity for UserPrefs.
        hostActivity = getActivity();

        // The cast result is not stored. The check only makes attaching throw when the host lacks
        // the interface.
        if (!(context instanceof AddressBookListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        AddressBookListener listener = (AddressBookListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean handleBackPress() {
        // The back stack size is read again after every pop
        for (int i = 0; i < hostActivity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            hostActivity.getSupportFragmentManager().popBackStack();
        }
        // Returns false, which per the base class contract means the press is not consumed.
        return false;
    }

    /**
     * The parameters shadow the fields of the same names. The %20 rewriting below therefore
     * changes only local copies, and the response callback reads the endRow field through
     * AddressBookFragment.this.
     */
    private void loadAddresses (int sRow, int endRow, String searchText, String filterUrl) {
        try {
            // A final copy taken before searchText is rewritten, so the callback can see whether a
            // search was active.
            final String searchString = searchText;

            noDataText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // The old page is removed before the request, and the list stays hidden behind the
            // progress bar until a response arrives.
            if (addresses != null) {
                addresses.clear();
            }

            UserPrefs prefs = new UserPrefs(hostActivity);
            final String sessionId = AppSession.getInstance().getSessionId();
            final String userDeviceRegId = prefs.getDevRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();

            String url;
            // Row bounds are inclusive; for example, the second page requests
            // StartRowNum=11&EndRowNum=20.
            url = "https://profile.example/Profile_API/api/EmpEngage/GetAddressBook?StartRowNum=" + sRow + "&EndRowNum=" + endRow;
            // Whitespace in the search text becomes %20; other characters are sent as typed.
            if (!searchText.equals("")) {
                searchText = searchText.replaceAll("\\s", "%20");
                url = url + "&SearchText=" + searchText;
            }
            // The filter text is appended right after the existing query, so it must carry its own
            // leading & separators.
            if (!filterUrl.equals("")) {
                filterUrl = filterUrl.trim().replaceAll("\\s", "%20");
                url = url + filterUrl;
            }

            Log.d("Full Url", url);

            StringRequest myReq = new StringRequest(Request.Method.GET, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Removes every backslash plus a leading and a trailing double quote.
                            // This turns a JSON object sent as an escaped string literal into text
                            // JSONObject can parse.
                            response = response.replaceAll("\\\\", "").replaceAll("^\"|\"$", "");
                            try {
                                JSONObject jsonObject = new JSONObject(response);


                                Log.d("Response Data :- ", jsonObject.toString());

                                // The first entry of the message array decides the outcome. An
                                // empty array changes nothing on screen, so the progress bar stays
                                // visible.
                                JSONArray msgArray = jsonObject.getJSONArray("message");


                                if (msgArray.length() > 0) {

                                    if (msgArray.getJSONObject(0).getString("message").equalsIgnoreCase("success")) {

                                        noDataText.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);

                                        JSONArray addressArray = jsonObject.getJSONArray("tbl_AddressBook");

                                        // lastRow takes the R value of the final row; for example,
                                        // a page holding rows 21 to 27 gives 27.
                                        if (addressArray.length() > 0) {
                                            lastRow = addressArray.getJSONObject(addressArray.length() - 1).getInt("R");
                                        }

                                        if (addressArray.length() > 0) {
                                            // First page: a full page of 10 shows only Next. A
                                            // shorter page hides Next, and Previous shows only
                                            // when lastRow is above 10.
                                            if (startRow == 1 && AddressBookFragment.this.endRow == 10) {
                                                if (addressArray.length() < 10) {
                                                    if (lastRow > 10) {
                                                        nextButton.setVisibility(View.GONE);
                                                        previousButton.setVisibility(View.VISIBLE);
                                                    }
                                                    else {
                                                        nextButton.setVisibility(View.GONE);
                                                        previousButton.setVisibility(View.GONE);
                                                    }
                                                }
                                                else {
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    previousButton.setVisibility(View.GONE);
                                                }
                                            }
                                            else if (startRow >= 1 && AddressBookFragment.this.endRow > 10) {
                                                // Later pages: a short page whose last R is above 10
                                                // is treated as the end and shows only Previous;
                                                // otherwise both buttons show. For rows 21–27, 7
                                                // rows and lastRow 27 give Previous only.
                                                if (lastRow > 10 && addressArray.length() < 10) {
                                                    nextButton.setVisibility(View.GONE);
                                                    previousButton.setVisibility(View.VISIBLE);
                                                } else {
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    previousButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        else {
                                            // No rows: both buttons are hidden and the no-data
                                            // text replaces the list, whether or not a search was
                                            // active.
                                            if (searchString.equals("")) {
                                                nextButton.setVisibility(View.GONE);
                                                previousButton.setVisibility(View.GONE);
                                            } else {
                                                nextButton.setVisibility(View.GONE);
                                                previousButton.setVisibility(View.GONE);
                                            }

                                            noDataText.setVisibility(View.VISIBLE);
                                            progressBar.setVisibility(View.GONE);
                                            recyclerView.setVisibility(View.GONE);
                                        }

                                        JSONObject addressObject;

                                        // Each row also overwrites lastRow, ending on the same
                                        // value set above.
                                        for (int i = 0; i < addressArray.length(); i++) {
                                            addressObject = addressArray.getJSONObject(i);

                                            int rowNo = addressObject.getInt("R");
                                            lastRow = rowNo;
                                            int serialNo = addressObject.getInt("SerialNo");
                                            int userid = addressObject.getInt("UserId");
                                            String name = addressObject.getString("Name");
                                            String company = addressObject.getString("Company");
                                            String image = addressObject.getString("Profile_pic_url");
                                            String city = addressObject.getString("Location");
                                            String employeeCode = addressObject.getString("EmployeeCode");
                                            String mobile = addressObject.getString("Mobile");

                                            addresses.add(
                                                    new DetailRecord(
                                                            rowNo,
                                                            serialNo,
                                                            userid,
                                                            name,
                                                            company,
                                                            image,
                                                            city,
                                                            employeeCode,
                                                            mobile
                                                    )
                                            );
                                        }

                                        // The adapter's list was filled in place, so a full
                                        // refresh shows the new page.
                                        adapter.notifyDataSetChanged();
                                    }
                                    else {
                                        // Any first message other than success is shown as the
                                        // no-data state.
                                        noDataText.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is only logged, and the progress bar stays
                                // visible.
                                e.printStackTrace();
                            }
                        }
                    },

                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An authentication failure opens the session-expired dialog. Every
                            // other error hides the progress bar and shows the network error
                            // panel.
                            if (error instanceof AuthFailureError) {
                                showSessionExpired();
                            } else {
                                progressBar.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            ) {
                // Sends the session id as the Authorization header, plus the device registration
                // id and the user name, all captured when the request was built.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", sessionId);
                    params.put("userDeviceRegId", userDeviceRegId);
                    params.put("userName", userName);
                    return params;
                }
            };

            // The request runs asynchronously on the app-wide Volley queue, which delivers the
            // listeners above on the main thread.
            AppController.getInstance().addToRequestQueue(myReq);
        } catch (Exception e) {
            // An exception while building the request is only logged, leaving the progress bar
            // visible.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPrevious:
                if (isNetworkAvailable()) {
                    // Steps back one page using pageSize, which equals endRow. From rows 11–20
                    // this gives startRow 1 and endRow 10.
                    int newStartRow = startRow - 10;
                    int newEndRow = pageSize - 10;
                    startRow = newStartRow;
                    endRow = newEndRow;
                    pageSize = newEndRow;
                    Log.d("start", String.valueOf(startRow));
                    Log.d("end", String.valueOf(endRow));
                    loadAddresses(startRow, endRow, searchText, filterUrl);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btnNext:
                if (isNetworkAvailable()) {
                    // Steps forward one page. From rows 1–10, startRow becomes 11 and endRow 20,
                    // and pageSize follows endRow.
                    int newEndRow = endRow + 10;
                    int newStartRow = endRow + 1;
                    startRow = newStartRow;
                    endRow = newEndRow;
                    pageSize = newEndRow;
                    loadAddresses(startRow, endRow, searchText, filterUrl);
                    // Previous is shown at once; the response callback may change it again.
                    previousButton.setVisibility(View.VISIBLE);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.imgsearch:

                if (isNetworkAvailable()) {
                    // A new search returns to the first page and keeps the current filter.
                    searchText = searchField.getText().toString().trim();
                    startRow = 1;
                    endRow = 10;
                    pageSize = 10;

                    loadAddresses(startRow, endRow, searchText, filterUrl);
                } else {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * True only when there is an active network that reports itself as connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showSessionExpired() {
        final Dialog errorDialog = new Dialog(getActivity());
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.saverecorddialog);
        // The dialog cannot be dismissed with back or an outside tap, so OK is the only way out.
        errorDialog.setCancelable(false);

        TextView txtTitle = (TextView) errorDialog.findViewById(R.id.title);
        TextView txtBody = (TextView) errorDialog.findViewById(R.id.txt_body);
        txtTitle.setText("Session Expired!");
        txtBody.setText("Please login again");
        txtTitle.setBackgroundResource(R.color.errorcolor);

        Button btnOk = (Button) errorDialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current task, so back cannot
                // return here from the login screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        errorDialog.show();
    }

    /**
     * A marker interface with no methods; onAttach only checks that the host implements it.
     */
    public interface AddressBookListener {

    }

}
