/*
 * Lists e-learning items passed in under the "ELEARNING" argument and opens the one tapped. A tap
 * checks connectivity, shows a blocking progress dialog and asks a remote endpoint for the item's
 * child nodes. The request uses the item's node id and the encrypted user name. If children come
 * back, a sub-module list opens; if not, the course itself opens, and the dialog is dismissed
 * either way.
 */
package fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.BaseActivity;
import app.AppSession;

import adapter.ELearningAdapter;

import model2.Quantity;

import network2.NodeUserRequest;

import utils.AesEncryptor;
import utils.EmptyRecyclerView;

import com.garnerex.ilfsets.emp_profile.ContactsHelper;
import com.garnerex.ilfsets.emp_profile.OpenLnDCourseActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.SubModulesLndActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursesFragment extends Fragment implements ELearningAdapter.ELearningClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private FragmentActivity hostActivity;

    private TextView emptyView;

    private ProgressDialog progressDialog;

    private List<Quantity> courses;


    public CoursesFragment() {
        // Required empty public constructor
    }


    /**
     * Must run after onCreateView has assigned courseList.
     */
    private void setupList(ELearningAdapter adapter){
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        courseList.setLayoutManager(layoutManager);
        courseList.setAdapter(adapter);
    }

    /**
     * A non-empty list opens the sub-module screen with the whole list. An empty list means a leaf
     * node, so the course screen opens by node id. Both screens receive the encrypted email and
     * use the node name as the title.
     */
    private void openCourse(List<Quantity> list, Quantity node, String email){

        if (list.size() > 0) {
            Intent intent = new Intent(hostActivity, SubModulesLndActivity.class);
            intent.putExtra("ELEARNING", (Serializable) list);
            intent.putExtra("ENCRYPTED_EMAIL", email);
            intent.putExtra("TITLE", node.getNodeName());
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(hostActivity, OpenLnDCourseActivity.class);
            intent.putExtra("NODEID", String.valueOf(node.getNodeId()));
            intent.putExtra("ENCRYPTED_EMAIL", email);
            intent.putExtra("TITLE", node.getNodeName());
            startActivity(intent);
        }
    }


    private void fetchNodes(final Quantity node) {
        // The user name is encrypted once and used both as a request parameter and as an extra for
        // the next screen.
        final String email = AesEncryptor.encrypt(AppSession.getInstance().getUser().getUserName());
        String nodeId = String.valueOf(node.getNodeId());

        new NodeUserRequest().fetchNodeUser("https://courses.example/portal/Login/OuterAccessGetNodeName", new NodeUserRequest.ResponseListener() {
            @Override
            public void onError(String error) {
                hideProgress();

                // Errors are matched by text. Only one containing AuthFailureError shows the
                // session-expired dialog, and that casts the host to BaseActivity. Other errors
                // just close the progress dialog.
                if (error.contains("AuthFailureError")) {
                    ((BaseActivity)hostActivity).showSessionExpiredDialog();
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if(jsonArray.length() > 0){
                        // courses is replaced on every successful reply. Each element maps
                        // ParameterValue, Nodeid and NodeName into a Quantity.
                        courses = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++){
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            courses.add(
                                    new Quantity(
                                            jsonObject.getString("ParameterValue"),
                                            jsonObject.getInt("Nodeid"),
                                            jsonObject.getString("NodeName")
                                    )
                            );
                        }
                        openCourse(courses, node, email);
                        hideProgress();
                    }
                    else{
                        // An empty array is treated as a node without children.
                        openCourse(new ArrayList<Quantity>(), node, email);
                        hideProgress();
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array opens nothing and only closes the progress
                    // dialog.
                    e.printStackTrace();
                    hideProgress();
                }
            }
        }, email, nodeId);
    }


    private void hideProgress(){
        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }


    private void showOfflineDialog(){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity, R.style.AlertDialogCustom);

        alertDialog.setTitle("Internet Connection lost.");

        alertDialog.setMessage("Check your internet connection and try again.");

        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        alertDialog.create().show();
    }


    private void showProgress(){
        // One dialog is created on first use and then reused. It is not cancelable, so taps are
        // blocked until a reply hides it.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(hostActivity);
        }

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");

        if (! progressDialog.isShowing()){
            progressDialog.show();
        }
    }


    private EmptyRecyclerView courseList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_all_courses, container, false);

        Bundle args = getArguments();

        emptyView = (TextView) view.findViewById(R.id.emptyView);

        courseList = (EmptyRecyclerView) view.findViewById(R.id.eLearningRecyclerView);

        // The fragment must be created with an arguments bundle holding a serializable Quantity
        // list under "ELEARNING".
        List<Quantity> eLearningList = (List<Quantity>) args.getSerializable("ELEARNING");

        courseList.setEmptyView(emptyView);

        setupList(new ELearningAdapter(hostActivity, eLearningList, this));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();

        // Only makes attaching throw when the host does not implement CoursesListener; the cast
        // result is not kept.
        if (!(context instanceof CoursesListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        CoursesListener listener = (CoursesListener) context;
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


    public interface CoursesListener {

    }


    @Override
    public void onItemClick(final Quantity selectedItem) {
        // Without a network, an alert is shown and no request is made.
        if (ContactsHelper.isNetworkAvailable(hostActivity)) {
            showProgress();

            fetchNodes(selectedItem);
        }

        else {
            showOfflineDialog();
        }
    }
}
