/*
 * Shows the signed-in user's official profile values from the in-memory session in edit-text
 * fields. onCreateView takes the session, then bindViews finds the fields and makes the check-PF
 * text open PFActivity. After that, populateFields copies each value from the session profile into
 * its field and blanks any value stored as the text "null".
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppSession;

import com.garnerex.ilfsets.emp_profile.PFActivity;
import com.garnerex.ilfsets.emp_profile.R;

import model2.PostalDetails;

/**
 * Shows the official profile details of the logged in user.
 */
public class OfficialProfileFragment extends BackHandlerFragment {

    /**
     * Set in onCreateView before populateFields reads the profile from it.
     */
    AppSession session;
    AppCompatEditText typeEngEdit;
    AppCompatEditText reportingEdit;
    AppCompatEditText panEdit;
    AppCompatEditText aadharEdit;
    AppCompatEditText uanEdit;
    AppCompatEditText esicEdit;
    AppCompatEditText mediclaimEdit;
    AppCompatEditText pfNoEdit;

    PostalDetails profile;

    AppCompatTextView checkPfText;


    public OfficialProfileFragment() {

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View nativeView = inflater.inflate(R.layout.fragment_official_profile, container, false);

        session = AppSession.getInstance();
        // bindViews must run before populateFields, which writes into the fields it assigns.
        bindViews(nativeView);
        populateFields(nativeView);

        return nativeView;
    }

    private void bindViews(final View nativeView) {
        typeEngEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_type_eng);
        reportingEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_reporting);
        panEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_pan);
        aadharEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_aadhar);
        mediclaimEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_mediclaim);
        uanEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_uan);
        esicEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_esic);
        pfNoEdit = (AppCompatEditText) nativeView.findViewById(R.id.edt_pfno);
        checkPfText=(AppCompatTextView)nativeView.findViewById(R.id.txt_checkpf);
        checkPfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), PFActivity.class);
                startActivity(i);
            }
        });

    }


    // the stored profile uses the text "null" for missing values
    private void populateFields(View parentView) {
        // The profile and each of its getters must be non-null, since equalsIgnoreCase is called
        // on every value. The check ignores case, so a PAN stored as "NULL" also shows as blank.
        profile = session.getProfile();
        typeEngEdit.setText(profile.getTypeOfEngagement().equalsIgnoreCase("null") ? "" : profile.getTypeOfEngagement());
        reportingEdit.setText(profile.getReportingTo().equalsIgnoreCase("null") ? "" : profile.getReportingTo());
        panEdit.setText(profile.getPan().equalsIgnoreCase("null") ? "" : profile.getPan());
        aadharEdit.setText(profile.getAadhaar().equalsIgnoreCase("null") ? "" : profile.getAadhaar());
        mediclaimEdit.setText(profile.getMediclaim().equalsIgnoreCase("null") ? "" : profile.getMediclaim());
        uanEdit.setText(profile.getUan().equalsIgnoreCase("null") ? "" : profile.getUan());
        esicEdit.setText(profile.getEsic().equalsIgnoreCase("null") ? "" : profile.getEsic());
        pfNoEdit.setText(profile.getPfNo().equalsIgnoreCase("null") ? "" : profile.getPfNo());


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads "param1" and "param2" when a caller supplied arguments.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public boolean handleBackPress() {
        // Pops entries from the fragment manager that holds this fragment.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
            getFragmentManager().popBackStack();
        }
        return false;
    }

}
