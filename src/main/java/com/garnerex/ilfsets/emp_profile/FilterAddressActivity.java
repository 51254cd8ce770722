/*
 * Lets the user pick filters by company, location, grade and blood group in an expandable list,
 * then returns the choice to the calling activity as a query-string fragment plus the selected
 * ids. onCreate restores earlier selections from four string-list extras, fills the fixed
 * blood-group list, and sends three GetCommonList requests. Each response adds its options and,
 * once the company and location lists have both arrived, the list is rebuilt through
 * setupFilterList. Checkbox changes come back through onResult and update the selected lists, and
 * buildCheckStates turns those selections into 0/1 states per row for the adapter. submitFilter,
 * also run on back, appends the non-empty selections to filterUrl, sets result code 1 and
 * finishes.
 */
package com.garnerex.ilfsets.emp_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppController;
import app.AppSession;

import adapter.ExpandableFilterAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import model2.RankedName;
import model2.ResultListener;

import prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterAddressActivity extends AppCompatActivity implements ResultListener, View.OnClickListener {
    ExpandableListView filterList;
    Button submitButton, clearButton, networkErrorOkButton;
    /**
     * Options per group; a RankedName's rank is the server id for company, location and grade, and
     * 1 to 8 for the blood groups added in onCreate.
     */
    List<RankedName> companyOptions, locationOptions, gradeOptions, bloodGroupOptions;
    /**
     * Ids currently checked. Company, location and grade are kept as integers; blood groups are
     * kept by name in the next field.
     */
    List<Integer> selectedCompanyIds, selectedLocationIds, selectedGradeIds;
    /**
     * The ...Strings lists are first filled from the launching intent and later rebuilt from the
     * selections, to be returned as extras.
     */
    List<String> selectedBloodGroups, companyIdStrings, locationIdStrings, gradeIdStrings, bloodGroupStrings;
    /**
     * Set when the matching GetCommonList response with rows arrives; they decide when
     * setupFilterList may run.
     */
    boolean companyLoaded, locationLoaded, gradeLoaded;
    /**
     * Starts empty, so the fragment built by submitFilter always begins with "&" followed by
     * parameters.
     */
    String filterUrl;
    RelativeLayout networkErrorLayout;
    /**
     * One inner list per group, in the same order as the adapter's group list. Each row holds 1 if
     * checked and 0 if not. The same object goes to the adapter and is cleared and refilled in
     * place by buildCheckStates.
     */
    ArrayList<ArrayList<Integer>> childChecked = new ArrayList<>();

    /**
     * Sends one GET for a lookup table; tableName picks both the option list to fill and the JSON
     * keys to read. Any other table name still parses the response but stores nothing.
     */
    private void loadCommonList(String tableName, String columnId, String columnName) {
        try {
            UserPrefs prefs = new UserPrefs(this);
            // Token, device id and user name are read once here and captured for getHeaders.
            final String token = AppSession.getInstance().getSessionId();
            final String userDeviceRegId = prefs.getDevRegId();
            final String userName = AppSession.getInstance().getUser().getUserName();
            String url = "https://api.example/Profile_API/api/EmpEngage/GetCommonList?TableName=" + tableName + "&ColumnId="+ columnId + "&ColumnName="+ columnName;

            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Same clean-up as the other responses: every backslash removed, then one
                    // leading and one trailing quote, before parsing.
                    response = response.replaceAll("\\\\", "");
                    String temp = response.replaceAll("^\"|\"$", "");

                    try {
                        JSONObject jsonObject = new JSONObject(temp);
                        Log.d("Response Data :- ", jsonObject.toString());
                        // Without "tbl_CommonTable" nothing is added, but the list is still
                        // rebuilt if company and location have already loaded.
                        if (jsonObject.has("tbl_CommonTable")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("tbl_CommonTable");
                            int id;
                            String name;
                            // For example, "CompanyMaster" reads CompanyId and CompanyName from
                            // each row into companyOptions and sets companyLoaded.
                            if (tableName.equalsIgnoreCase("CompanyMaster")) {
                                companyLoaded = true;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // jsonObject is reused for each row; the outer object is no
                                    // longer needed once the array has been taken.
                                    jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getInt("CompanyId");
                                    name = jsonObject.getString("CompanyName");
                                    companyOptions.add(new RankedName(id, name));
                                }//for
                            } else if (tableName.equalsIgnoreCase("LocationMaster")) {
                                locationLoaded = true;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getInt("LocationId");
                                    name = jsonObject.getString("Location");
                                    locationOptions.add(new RankedName(id, name));
                                }//for
                            } else if (tableName.equalsIgnoreCase("GradeMaster")) {
                                gradeLoaded = true;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getInt("GradeId");
                                    name = jsonObject.getString("Grade");
                                    gradeOptions.add(new RankedName(id, name));
                                }//for
                            }//if

                            // Both branches need only company and location, so grade does not gate
                            // the build. If responses arrive as Company, Location, Grade, the list
                            // is built after Location and again after Grade; in the order Company,
                            // Grade, Location, it is built once, after Location.
                            if (companyLoaded && locationLoaded && gradeLoaded) {
                                setupFilterList();
                            } else if (companyLoaded && locationLoaded) {
                                setupFilterList();
                            }//if
                        } else {
                            if (companyLoaded && locationLoaded) {
                                setupFilterList();
                            }//if
                        }//if
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }//try
                }//onResponse
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An AuthFailureError means the session is no longer accepted and leads to the
                    // login prompt; any other failure shows the network-error overlay.
                    if (error instanceof AuthFailureError) {
                        showSessionExpiredDialog();
                    } else {
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    }//if
                }//onErrorResponse
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", token);
                    headers.put("userDeviceRegId", userDeviceRegId);
                    headers.put("userName", userName);
                    return headers;
                }
            };//StringRequest

            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }//try
    }

    /**
     * Adds the ids passed in by the caller to the selected lists without clearing them first. Each
     * company, location and grade entry goes through Integer.parseInt, so a non-numeric string
     * throws NumberFormatException, which is not caught here. Blood groups are kept as names.
     */
    private void restoreSelections(List<String> cIds, List<String> lIds, List<String> gIds,
                                   List<String> bGrp) {
        for (String cId : cIds) {
            selectedCompanyIds.add(Integer.parseInt(cId));
        }//for

        for (String lId : lIds) {
            selectedLocationIds.add(Integer.parseInt(lId));
        }//for

        for (String gId : gIds) {
            selectedGradeIds.add(Integer.parseInt(gId));
        }//for

        for (String bId : bGrp) {
            selectedBloodGroups.add(bId);
        }//for
    }//restoreSelections

    /**
     * Maps each group name to its options and builds the group order Company, Location, Grade,
     * Blood Group, leaving out any of the first three with no options. Blood Group is always
     * added, and its eight fixed options always give it a map entry.
     */
    private void setupFilterList() {
        HashMap<String, List<RankedName>> childs = new HashMap<>();

        if (companyOptions.size() > 0) {
            childs.put("Company", companyOptions);
        }//if

        if (locationOptions.size() > 0) {
            childs.put("Location", locationOptions);
        }//if

        if (gradeOptions.size() > 0) {
            childs.put("Grade", gradeOptions);
        }//if

        if (bloodGroupOptions.size() > 0) {
            childs.put("Blood Group", bloodGroupOptions);
        }//if

        List<String> elements = new ArrayList<>();
        if (companyOptions.size() > 0) {
            elements.add("Company");
        }//if

        if (locationOptions.size() > 0) {
            elements.add("Location");
        }//if

        if (gradeOptions.size() > 0) {
            elements.add("Grade");
        }//if

        elements.add("Blood Group");

        // Must run before the adapter is created, so that childChecked has one state list per
        // group in the order the adapter will show.
        buildCheckStates(elements, childs);

        // The activity goes in twice; onResult is its ResultListener callback, which updates the
        // selected lists.
        ExpandableFilterAdapter expandableFilterAdapter = new ExpandableFilterAdapter(this, elements, childs, this, childChecked);
        filterList.setAdapter(expandableFilterAdapter);
    }//setupFilterList

    /**
     * Rebuilds the string id lists from the current selections and appends one parameter per
     * non-empty group to filterUrl. For example, selectedCompanyIds [3, 7] gives temp "3,7,",
     * trimmed to "3,7", adding "&CompanyId=3,7".
     */
    private void submitFilter() {
        // The string lists were filled from the launching intent, so they are cleared here so that
        // only the current selections are returned.
        if (companyIdStrings.size() > 0) {
            companyIdStrings.clear();
        }//if

        if (locationIdStrings.size() > 0) {
            locationIdStrings.clear();
        }//if

        if (gradeIdStrings.size() > 0) {
            gradeIdStrings.clear();
        }//if

        if (bloodGroupStrings.size() > 0) {
            bloodGroupStrings.clear();
        }//if

        if (selectedCompanyIds.size() > 0) {
            String temp = "";

            for (int id : selectedCompanyIds) {
                temp += id + ",";

                companyIdStrings.add("" + id);
            }//for

            // Drops only the single trailing comma left by the loop.
            temp = temp.replaceAll(",$", "");
            filterUrl = filterUrl + "&CompanyId=" + temp;
        }//if

        if (selectedLocationIds.size() > 0) {
            String temp = "";

            for (int id : selectedLocationIds) {
                temp += id + ",";

                locationIdStrings.add("" + id);
            }//for

            temp = temp.replaceAll(",$", "");
            filterUrl = filterUrl + "&LocationId=" + temp;
        }//if

        if (selectedGradeIds.size() > 0) {
            String temp = "";

            for (int id : selectedGradeIds) {
                temp += id + ",";

                gradeIdStrings.add("" + id);
            }//for

            temp = temp.replaceAll(",$", "");
            filterUrl = filterUrl + "&GradeID=" + temp;
        }//if

        if (selectedBloodGroups.size() > 0) {
            String temp = "";

            for (String id : selectedBloodGroups) {
                temp += id + ",";

                bloodGroupStrings.add(id);
            }//for

            temp = temp.replaceAll(",$", "");
            filterUrl = filterUrl + "&BloodGroup=" + temp;
        }//if

        Intent intent = new Intent();
        intent.putExtra("filterUrl", filterUrl);
        // The casts hold because onCreate creates these lists as ArrayLists.
        intent.putStringArrayListExtra("CompanyId", (ArrayList<String>) companyIdStrings);
        intent.putStringArrayListExtra("LocationId", (ArrayList<String>) locationIdStrings);
        intent.putStringArrayListExtra("GradeId", (ArrayList<String>) gradeIdStrings);
        intent.putStringArrayListExtra("BloodGrp", (ArrayList<String>) bloodGroupStrings);
        // Submit and Clear both use result code 1; the caller can tell them apart only by the
        // extras, which Clear leaves out.
        setResult(1, intent);

        finish();
    }//submitFilter

    /**
     * Adds or removes one id in the group named by the adapter's callback. Integer.valueOf makes
     * remove(Object) drop the first matching value rather than treat the id as a list index.
     */
    @Override
    public void onResult(String group, int id, boolean checked) {
        if (group.equalsIgnoreCase("Company")) {
            if (checked) {
                selectedCompanyIds.add(id);
            } else {
                selectedCompanyIds.remove(Integer.valueOf(id));
            }//if
        } else if (group.equalsIgnoreCase("Location")) {
            if (checked) {
                selectedLocationIds.add(id);
            } else {
                selectedLocationIds.remove(Integer.valueOf(id));
            }//if
        } else if (group.equalsIgnoreCase("Grade")) {
            if (checked) {
                selectedGradeIds.add(id);
            } else {
                selectedGradeIds.remove(Integer.valueOf(id));
            }//if
        } else if (group.equalsIgnoreCase("Blood Group")) {
            // For blood groups, id is the rank 1 to 8, mapped to index id - 1. For example, id 5
            // gives index 4, "AB +ve", and that name is what gets stored.
            String bloodGrp = bloodGroupOptions.get(id - 1).getName();

            if (checked) {
                selectedBloodGroups.add(bloodGrp);
            } else {
                selectedBloodGroups.remove(bloodGrp);
            }//if
        }//if
    }//onResult

    /**
     * For each group, starts with one 0 per option and sets a 1 wherever an option matches a
     * selection. For example, options with ranks [10, 20, 30] and selected [30] give [0, 0, 1].
     * Selections with no matching option leave no mark.
     */
    public void buildCheckStates(List<String> elements, HashMap<String, List<RankedName>> childs) {
        childChecked.clear();
        for (int j = 0; j < elements.size(); j++) {
            String element = elements.get(j);
            // Every name in elements has an entry in childs, because setupFilterList builds both
            // under the same size checks.
            List<RankedName> listName = childs.get(element);
            ArrayList<Integer> checkStates = new ArrayList<>();

            if (element.equalsIgnoreCase("Company")) {
                if (selectedCompanyIds.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for

                    for (int i = 0; i < selectedCompanyIds.size(); i++) {
                        for (int k = 0; k < listName.size(); k++) {
                            if (listName.get(k).getRank() == selectedCompanyIds.get(i)) {
                                checkStates.set(k, 1);
                            }//if
                        }//for
                    }//for
                } else {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for
                }//if
            } else if (element.equalsIgnoreCase("Location")) {
                if (selectedLocationIds.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for

                    for (int i = 0; i < selectedLocationIds.size(); i++) {
                        for (int k = 0; k < listName.size(); k++) {
                            if (listName.get(k).getRank() == selectedLocationIds.get(i)) {
                                checkStates.set(k, 1);
                            }//if
                        }//for
                    }//for
                } else {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for
                }//if
            } else if (element.equalsIgnoreCase("Grade")) {
                if (selectedGradeIds.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for

                    for (int i = 0; i < selectedGradeIds.size(); i++) {
                        for (int k = 0; k < listName.size(); k++) {
                            if (listName.get(k).getRank() == selectedGradeIds.get(i)) {
                                checkStates.set(k, 1);
                            }//if
                        }//for
                    }//for
                } else {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for
                }//if
            } else if (element.equalsIgnoreCase("Blood Group")) {
                if (selectedBloodGroups.size() > 0) {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for

                    for (int i = 0; i < selectedBloodGroups.size(); i++) {
                        for (int k = 0; k < listName.size(); k++) {
                            // Blood groups match by name, ignoring case, since they are stored as
                            // names rather than ranks.
                            if (listName.get(k).getName().equalsIgnoreCase(selectedBloodGroups.get(i))) {
                                checkStates.set(k, 1);
                            }//if
                        }//for
                    }//for
                } else {
                    for (int i = 0; i < listName.size(); i++) {
                        checkStates.add(0);
                    }//for
                }//if
            }//if

            // Every group gets a list, so childChecked keeps one entry per group, at the same
            // index as in elements.
            childChecked.add(checkStates);
        }//for
    }//buildCheckStates

    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            isAvailable = true;
        }//if
        return isAvailable;
    }//isNetworkAvailable

    /**
     * A non-cancelable dialog; OK starts LoginActivity with CLEAR_TASK and NEW_TASK, which removes
     * this activity and the rest of the task.
     */
    public void showSessionExpiredDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        dialog.setCancelable(false);

        TextView heading = (TextView) dialog.findViewById(R.id.title);
        TextView body = (TextView) dialog.findViewById(R.id.txt_body);
        heading.setText("Session Expired!");
        body.setText("Please login again");

        heading.setBackgroundResource(R.color.errorcolor);

        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(FilterAddressActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.show();
    }//showSessionExpiredDialog

    /**
     * Back submits the current selections instead of discarding them.
     */
    @Override
    public void onBackPressed() {
        submitFilter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.inSubmitButton) {
            submitFilter();
        } else if (view.getId() == R.id.btnClear) {
            Intent intent = new Intent();
            setResult(1, intent);

            finish();
        }//if
    }//onClick

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_address);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        filterList = (ExpandableListView) findViewById(R.id.expandableListView);

        submitButton = (Button) findViewById(R.id.inSubmitButton);
        submitButton.setOnClickListener(this);

        clearButton = (Button) findViewById(R.id.btnClear);
        clearButton.setOnClickListener(this);

        networkErrorLayout = (RelativeLayout) findViewById(R.id.relNetworkError);
        networkErrorLayout.setVisibility(View.GONE);

        networkErrorOkButton = (Button) findViewById(R.id.btnOk);
        networkErrorOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkErrorLayout.setVisibility(View.GONE);
            }//onClick
        });

        // All the lists must exist before restoreSelections and before any response callback adds
        // to them.
        companyOptions = new ArrayList<>();
        locationOptions = new ArrayList<>();
        gradeOptions = new ArrayList<>();
        bloodGroupOptions = new ArrayList<>();

        selectedCompanyIds = new ArrayList<>();
        selectedLocationIds = new ArrayList<>();
        selectedGradeIds = new ArrayList<>();
        selectedBloodGroups = new ArrayList<>();

        companyIdStrings = new ArrayList<>();
        locationIdStrings = new ArrayList<>();
        gradeIdStrings = new ArrayList<>();
        bloodGroupStrings = new ArrayList<>();

        filterUrl = "";

        //Load blood group ranked names...
        bloodGroupOptions.add(new RankedName(1, "A +ve"));
        bloodGroupOptions.add(new RankedName(2, "A -ve"));
        bloodGroupOptions.add(new RankedName(3, "B +ve"));
        bloodGroupOptions.add(new RankedName(4, "B -ve"));
        bloodGroupOptions.add(new RankedName(5, "AB +ve"));
        bloodGroupOptions.add(new RankedName(6, "AB -ve"));
        bloodGroupOptions.add(new RankedName(7, "O +ve"));
        bloodGroupOptions.add(new RankedName(8, "O -ve"));

        Intent intent = getIntent();

        // The caller must supply all four extras; getStringArrayListExtra returns null for a
        // missing key, and addAll(null) throws.
        companyIdStrings.addAll(intent.getStringArrayListExtra("CompanyId"));
        locationIdStrings.addAll(intent.getStringArrayListExtra("LocationId"));
        gradeIdStrings.addAll(intent.getStringArrayListExtra("GradeId"));
        bloodGroupStrings.addAll(intent.getStringArrayListExtra("BloodGrp"));

        restoreSelections(companyIdStrings, locationIdStrings, gradeIdStrings, bloodGroupStrings);

        // The three requests run independently, and their responses may come back in any order.
        // Without a network, the overlay is shown and the list is never built.
        if (isNetworkAvailable()) {
            loadCommonList("CompanyMaster", "CompanyId", "CompanyName");
            loadCommonList("LocationMaster", "LocationId", "Location");
            loadCommonList("GradeMaster", "GradeId", "Grade");
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }//if
    }//onCreate

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes without setting a result, unlike back, which submits.
        if (id == android.R.id.home) {
            finish();
        }//if
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected
}//FilterAddressActivity
