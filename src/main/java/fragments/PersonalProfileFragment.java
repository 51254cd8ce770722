/*
 * Shows the signed-in employee's profile held in AppSession and sends single-field changes to the
 * server through ProfileUpdater. onCreateView builds the adapter, binds views and loads the
 * picture, fills the fields, then attaches listeners, so the initial setText calls never reach the
 * text watchers. Four text fields switch between locked and editable on taps of their icon, and
 * the second tap saves the trimmed text. Date of birth, blood group and the birthday-wish checkbox
 * save at once through updateField. Per-field editing flags and focusedFieldId carry state between
 * the click, focus and text callbacks.
 */
package fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.garnerex.ilfsets.emp_profile.DashBoardActivity;
import com.garnerex.ilfsets.emp_profile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.AppSession;
import app.BaseActivity;
import model2.PostalDetails;
import network2.ProfileUpdater;
import prefs.UserPrefs;
import dallavel.MediaPickerManager;
import dallavel.MediaSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The host activity must be both a DashBoardActivity and a BaseActivity, because initViews casts
 * it to the first and both save methods cast it to the second. The fragment is its own TextWatcher
 * and OnFocusChangeListener, so one pair of callbacks serves all five watched fields, told apart
 * by focusedFieldId.
 */
public class PersonalProfileFragment extends BackHandlerFragment implements TextWatcher,View.OnFocusChangeListener {

    /**
     * Value sent for IsActiveBirthDay: "1" when the checkbox is ticked, "0" otherwise.
     */
    private String activeFlag;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Host activity captured in onAttach; it is the Context for the adapter and dialogs and is
     * cast to show and hide the progress dialog.
     */
    Activity activity;

    AppCompatEditText nameField, companyField, departmentField, gradeField,
            locationField, empCodeField, dobField, bloodGroupField,
            contactField, emailField, officeNiField, extNoField,
            currentAddressField, emergencyField, iceRelationField;

    AppCompatImageView extNoImage, currentAddressImage,
                       emergencyImage,emergencyRelationImage,
                       extBirthdayImage,bloodGroupImage;

    CircleImageView userImageView;

    AppSession session;
    PostalDetails user;
    /**
     * Each editing flag is true between the first tap of its icon, which unlocks the field, and
     * the second tap, which locks and saves it.
     */
    boolean extNoEditing = false;
    boolean currentAddressEditing = false;
    boolean emergencyEditing = false;
    boolean relationEditing = false;
    boolean clickPending;
    // 1 = date of birth, 2 = extension no, 3 = current address, 4 = emergency contact, 5 = relation
    int focusedFieldId;
    /**
     * Request code given to the crop activity; the result returns to the host activity's
     * onActivityResult, not this fragment's, because getActivity().startActivityForResult is used.
     */
    private int cropRequestCode = 200;
    /**
     * The dialog's selected position indexes this same array, which also backs bloodGroupAdapter,
     * so both must keep the same order.
     */
    String[] bloodGroups = {"A +ve", "A -ve",
                            "B +ve", "B -ve",
                            "AB +ve", "AB -ve",
                            "O +ve", "O -ve"};

    ArrayAdapter<String> bloodGroupAdapter;
    RelativeLayout networkErrorLayout;
    Button okButton;
    AppCompatCheckBox unsubscribeCheckBox;

    public PersonalProfileFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_personal_profile,
                container, false);

        // The session is read before initViews and populateFields, which both read the user and
        // profile from it.
        session = AppSession.getInstance();
        // Uses activity, which is assigned in onAttach(Context). It must be non-null by the time the view
        // is created.
        bloodGroupAdapter = new ArrayAdapter<String>(activity,android.R.layout.simple_list_item_1,bloodGroups);
        initViews(rootView);
        populateFields();
        setListeners();

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is non-null here, since the fragment is already attached once
        // super.onAttach returns.
        activity = getActivity();
    }

    @Override
    public boolean handleBackPress() {
        // popBackStack only queues a pop, so the entry count does not drop during the loop and one
        // pop is queued per entry. Returns false in every case.
        for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); ++i) {
            getFragmentManager().popBackStack();
        }

        return false;
    }

    private void initViews(View rootView){
        userImageView = (CircleImageView) rootView.findViewById(R.id.userImageView);
        ((DashBoardActivity)activity).showProgressDialog2();
        String profilePicUrl = session.getUser().getProfilePicUrl();
        // An empty URL is passed to Picasso as null rather than as an empty string.
        RequestCreator request = Picasso.get().load(profilePicUrl.isEmpty() ? null : profilePicUrl);
        // Both the network and memory caches are skipped, so each creation of the view fetches the
        // picture again.
        request.networkPolicy(NetworkPolicy.NO_CACHE);
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        // fit() scales the image to the view's measured size, so the load waits until the view has
        // been laid out.
        request.fit();
        request.into(userImageView);
        ((DashBoardActivity)activity).hideProgressDialog2();

        nameField = (AppCompatEditText) rootView.findViewById(R.id.edt_name);
        companyField = (AppCompatEditText) rootView.findViewById(R.id.edt_company);
        departmentField = (AppCompatEditText) rootView.findViewById(R.id.edt_department);
        gradeField = (AppCompatEditText) rootView.findViewById(R.id.edt_grade);
        locationField = (AppCompatEditText) rootView.findViewById(R.id.edt_location);
        empCodeField = (AppCompatEditText) rootView.findViewById(R.id.edt_empcode);
        dobField = (AppCompatEditText) rootView.findViewById(R.id.edt_dob);
        bloodGroupField = (AppCompatEditText) rootView.findViewById(R.id.edt_bloodgrp);
        contactField = (AppCompatEditText) rootView.findViewById(R.id.edt_contact);
        emailField = (AppCompatEditText) rootView.findViewById(R.id.edt_email);
        officeNiField = (AppCompatEditText) rootView.findViewById(R.id.edt_officeni);
        extNoField = (AppCompatEditText) rootView.findViewById(R.id.edt_extno);
        currentAddressField = (AppCompatEditText) rootView.findViewById(R.id.edt_currentaddress);
        emergencyField = (AppCompatEditText) rootView.findViewById(R.id.edt_emergency);
        iceRelationField = (AppCompatEditText) rootView.findViewById(R.id.edt_ice_relation);
        extNoImage = (AppCompatImageView) rootView.findViewById(R.id.img_extno);
        currentAddressImage = (AppCompatImageView) rootView.findViewById(R.id.img_curr_add);
        emergencyImage = (AppCompatImageView) rootView.findViewById(R.id.img_emergency);
        emergencyRelationImage = (AppCompatImageView) rootView.findViewById(R.id.img_emergency_relation);
        unsubscribeCheckBox = (AppCompatCheckBox) rootView.findViewById(R.id.chk_unsubsribe);

        // A profile value of 1 shows the box ticked, and any other value leaves it clear. The
        // success message in updateField treats "1" as unsubscribed.
        if(session.getProfile().getActiveBirthDay() == 1)
            unsubscribeCheckBox.setChecked(true);
        else
            unsubscribeCheckBox.setChecked(false);

        LinearLayout currAddrLayout = (LinearLayout) rootView.findViewById(R.id.lay_curr_add);
        LinearLayout emergencyLayout = (LinearLayout) rootView.findViewById(R.id.lay_emergency);
        LinearLayout iceRelationLayout = (LinearLayout) rootView.findViewById(R.id.lay_emergency);

        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.relNetworkError);
        // The error panel starts hidden. saveField shows it when a request fails, and the OK
        // button hides it again.
        networkErrorLayout.setVisibility(View.GONE);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorLayout.setVisibility(View.GONE);
            }
        });

        extBirthdayImage = (AppCompatImageView) rootView.findViewById(R.id.img_extbirthday);
        // The calendar icon opens the date picker through the shared clickListener.
        extBirthdayImage.setOnClickListener(clickListener);
        bloodGroupImage = (AppCompatImageView)rootView.findViewById(R.id.img_extbloodGroup);

    }

    private void setListeners(){
        dobField.setOnClickListener(clickListener);
        userImageView.setOnClickListener(clickListener);

        // A touch listener is used instead of a click listener: the dialog opens on ACTION_DOWN,
        // and returning true consumes the whole gesture.
        bloodGroupImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    showBloodGroupDialog();
                }
                return true;
            }
        });

        extNoImage.setOnClickListener(clickListener);
        currentAddressImage.setOnClickListener(clickListener);
        emergencyImage.setOnClickListener(clickListener);
        emergencyRelationImage.setOnClickListener(clickListener);
        // The date-of-birth field and the four editable fields each get both callbacks. Focus sets
        // focusedFieldId, and afterTextChanged uses it to choose which icon to enable.
        dobField.setOnFocusChangeListener(this);
        dobField.addTextChangedListener(this);
        extNoField.addTextChangedListener(this);
        extNoField.setOnFocusChangeListener(this);
        currentAddressField.addTextChangedListener(this);
        currentAddressField.setOnFocusChangeListener(this);
        emergencyField.addTextChangedListener(this);
        emergencyField.setOnFocusChangeListener(this);
        iceRelationField.addTextChangedListener(this);
        iceRelationField.setOnFocusChangeListener(this);
        unsubscribeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state after the tap has toggled the box, so ticking it sends "1".
                activeFlag = unsubscribeCheckBox.isChecked()? "1" : "0";
                // Passing true makes updateField show a confirmation dialog on success.
                updateField("IsActiveBirthDay",activeFlag,true);
            }
        });
    }

    private void populateFields(){
        user = session.getProfile();
        // A value that arrives as the literal text "null", in any letter case, is shown as empty.
        // Each getter must return a non-null string, because equalsIgnoreCase is called on it.
        nameField.setText(user.getName().equalsIgnoreCase("null") ? "" : user.getName());
        companyField.setText(user.getCompany().equalsIgnoreCase("null") ? "" : user.getCompany());
        departmentField.setText(user.getDepartment().equalsIgnoreCase("null") ? "" : user.getDepartment());
        gradeField.setText(user.getGrade().equalsIgnoreCase("null") ? "" : user.getGrade());
        locationField.setText(user.getLocation().equalsIgnoreCase("null") ? "" : user.getLocation());
        empCodeField.setText(user.getEmployeeCode().equalsIgnoreCase("null") ? "" : user.getEmployeeCode());
        dobField.setText(user.getDob().equalsIgnoreCase("null") ? "" : user.getDob());
        Log.i("Date","222"+dobField.getText().toString());
        bloodGroupField.setText(user.getBloodGroup().equalsIgnoreCase("null") ? "" : user.getBloodGroup());
        contactField.setText(user.getMobile().equalsIgnoreCase("null") ? "" : user.getMobile());
        emailField.setText(user.getEmailId().equalsIgnoreCase("null") ? "" : user.getEmailId());
        officeNiField.setText(user.getOfficeNo().equalsIgnoreCase("null") ? "" : user.getOfficeNo());
        extNoField.setText(user.getExtNo().equalsIgnoreCase("null") ? "" : user.getExtNo());
        currentAddressField.setText(user.getCurrentAddress().equalsIgnoreCase("null") ? "" : user.getCurrentAddress());
        emergencyField.setText(user.getEmergencyContactNo().equalsIgnoreCase("null") ? "" : user.getEmergencyContactNo());
        iceRelationField.setText(user.getEmergencyContactRelation().equalsIgnoreCase("null") ? "" : user.getEmergencyContactRelation());
    }

    /**
     * One listener serves six views. It compares the tapped view by identity against the fields
     * bound in initViews, so at most one branch matches per tap.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickPending = false;
            if(v == extBirthdayImage){

                String intialDate = "";

                // With no stored date the picker opens on today, formatted in the same dd/MM/yyyy
                // shape as a stored value.
                if(dobField.getText().toString().equalsIgnoreCase(""))
                {
                    Date calendar = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    String formattedDate = df.format(calendar);
                    intialDate = formattedDate;
                }
                else
                    intialDate = dobField.getText().toString();

                // The text must split on "/" into at least three numeric parts in day/month/year
                // order, or the indexing or parseInt throws. Example: "07/03/1990" gives day 7,
                // month 3 and year 1990.
                String[] tokens = intialDate.split("/");
                String day = tokens[0];
                String month = tokens[1];
                String year = tokens[2];

                // DatePickerDialog months are zero-based, so month 3 is passed as 2 and the picker
                // opens on March.
                DatePickerDialog dialog = new DatePickerDialog(activity,dateSetListener,
                        Integer.parseInt(year),Integer.parseInt(month) - 1,Integer.parseInt(day));
                // Dates after today cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }

            if(v == extNoImage){
                toggleExtNoEdit(extNoField,extNoImage);
            }

            if(v == currentAddressImage){
                toggleCurrentAddressEdit(currentAddressField,currentAddressImage);
            }

            if(v == emergencyImage){
                toggleEmergencyEdit(emergencyField,emergencyImage);
            }

            if(v == emergencyRelationImage){
                toggleRelationEdit(iceRelationField,emergencyRelationImage);
            }

            if(v == userImageView){
                pickProfileImage(userImageView);
            }

        }
    };

    private void pickProfileImage(final CircleImageView view){
        try {
            // The try covers setting up the gallery pick; the chosen Uri arrives later in accept.
            MediaPickerManager.getInstance(getActivity())
                    .pickMedia(MediaSource.GALLERYIMAGE)
                    .subscribe(new io.reactivex.functions.Consumer<Uri>() {
                        @Override
                        public void accept(Uri uri) {
                            String filePath = "";
                            // Above API 21 the Uri is resolved as a documents-provider Uri; on
                            // older versions its DATA column is queried directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                filePath = getPathFromDocumentUri(uri);
                            } else {
                                filePath = getPathFromContentUri(uri);
                            }

                            File imageFile = new File(filePath);

                            // The text after the last dot is taken as the extension. A path with
                            // no dot yields the whole path, which fails the check. Example:
                            // ".../photo.JPG" gives "JPG", which passes because the comparison
                            // ignores case.
                            String ext = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath()
                                    .lastIndexOf(".")+1);

                            if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                                // Cropping is started with the picked Uri, not with the resolved
                                // file path.
                                cropImage(uri);
                            } else{
                                Toast.makeText(getActivity(),"Select an image",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Queries the content Uri for its MediaStore DATA column and returns the value in the first
     * row, or null when the resolver returns no cursor.
     */
    public String getPathFromContentUri(final Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri,  projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Takes the document id, expected in the form "type:number", and uses the part after the colon
     * as the image _ID in external MediaStore images. Returns the DATA path of the matching row,
     * or an empty string when no row matches.
     */
    public String getPathFromDocumentUri(Uri capturedUri) {
        String filePath = "";
        String wholeId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? DocumentsContract.getDocumentId(capturedUri) : null;
        String id = wholeId.split(":")[1];

        String[] column = { MediaStore.Images.Media.DATA };
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = getActivity().getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();

        return filePath;
    }

    private void cropImage(Uri contentUri) {
        try {
            // Implicit crop intent that asks for a square 256x256 result returned inline as data.
            // A device with no handler for it throws ActivityNotFoundException, which shows the
            // toast in the catch.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(contentUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true);

            getActivity().startActivityForResult(cropIntent, cropRequestCode);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "This device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Receives the picked date, sends it and shows it. Example: picking 5 March 1990 arrives as
     * monthOfYear 2, and month becomes 3.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

            int month;

            if(monthOfYear < 10)
                month = Integer.parseInt("0") + monthOfYear + 1;
            else
                month = monthOfYear + 1;

            if(dayOfMonth < 10)
                dayOfMonth += Integer.parseInt("0");

            // sent as month/day/year, shown as day/month/year
            String dateRequest = month+"/"+dayOfMonth+"/"+year;

            // For that example "3/5/1990" is sent, and "5/3/1990" is shown in the field right
            // away, before the server answers.
            updateField("OriginalBirthDate", dateRequest,false);
            dobField.setText(dayOfMonth+"/"+month+"/"+year);
        }
    };

    /**
     * Lists bloodGroups through bloodGroupAdapter. The chosen entry is shown in the field, then
     * sent as BloodGroup without a confirmation dialog.
     */
    private void showBloodGroupDialog(){
        AlertDialog.Builder bloodGroupDailog = new AlertDialog.Builder(activity);
        bloodGroupDailog.setTitle("Select Blood Group");
        bloodGroupDailog.setAdapter(bloodGroupAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bloodGroupField.setText(bloodGroups[which]);
                dialog.dismiss();
                updateField("BloodGroup",bloodGroups[which],false);
            }
        });

        AlertDialog alert = bloodGroupDailog.create();
        alert.show();
    }

    /**
     * Sends one field's trimmed text, keyed by the user id from AppSession, together with the
     * device registration id and session id. The progress dialog stays up until a callback
     * arrives, and a failure shows the network error panel.
     */
    private void saveField(String fieldName, AppCompatEditText editText){

        String deviceId = new UserPrefs(activity).getDevRegId();
        String sessionId = session.getSessionId();
        String userId = session.getUser().getUserId();
        String fieldValue = editText.getText().toString().trim();

        ((BaseActivity)activity).showProgressDialog2();
        ProfileUpdater profileUpdater = new ProfileUpdater(deviceId,sessionId,
                userId,fieldName,fieldValue);
        profileUpdater.updateProfile(new ProfileUpdater.ResponseListener() {
            @Override
            public void onFailure(String response) {
                ((BaseActivity)activity).hideProgressDialog2();
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                ((BaseActivity)activity).hideProgressDialog2();
            }
        });
    }

    /**
     * Unlike saveField, the third request argument is the profile's e-mail id, not the user
     * id. On failure only the progress dialog is hidden; the network error panel is not shown.
     */
    private void updateField(String fieldName, final String value, final boolean isNeedConfirmation){

        String deviceId = new UserPrefs(activity).getDevRegId();
        String sessionId = session.getSessionId();
        String emailId = session.getProfile().getEmailId();
        String fieldValue = value.trim();

        ((BaseActivity)activity).showProgressDialog2();
        ProfileUpdater profileUpdater = new ProfileUpdater(deviceId,sessionId,
                emailId,fieldName,fieldValue);
        profileUpdater.updateProfile(new ProfileUpdater.ResponseListener() {
            @Override
            public void onFailure(String response) {
                ((BaseActivity)activity).hideProgressDialog2();

            }

            @Override
            public void onSuccess(String response) {
                ((BaseActivity)activity).hideProgressDialog2();

                // Only the birthday-wish checkbox passes true. The message depends on value, with
                // "1" meaning unsubscribed.
                if(isNeedConfirmation){

                    String message = "successfully subscribed for your birthday wishes";

                    if(value.equalsIgnoreCase("1"))
                        message = "successfully unsubscribed for your birthday wishes.";

                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("Sucess!");
                    alert.setMessage(message);

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Runs both when a view gains focus and when it loses focus. Ids outside these five leave
        // focusedFieldId unchanged.
        switch (v.getId()){

            case R.id.edt_dob:
                focusedFieldId = 1;
                break;

            case R.id.edt_extno:
                focusedFieldId = 2;
                break;

            case R.id.edt_currentaddress:
                focusedFieldId = 3;
                break;

            case R.id.edt_emergency:
                focusedFieldId = 4;
                break;

            case R.id.edt_ice_relation:
                focusedFieldId = 5;
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The branch is chosen by focusedFieldId, because one watcher serves all five fields. An
        // empty field disables its icon, so its tick cannot be tapped to save an empty value.
        int length = s.length();
        switch (focusedFieldId) {

            // Changes to the date of birth need no icon update.
            case 1:
                break;

            case 2:
                // Besides disabling the icon, this branch tints the extension field's background
                // with the error colour while it is empty and returns it to the border colour once
                // it has text.
                if(length == 0){
                    extNoImage.setEnabled(false);
                    extNoField.getBackground().setColorFilter(
                            getResources().getColor(R.color.errorcolor), PorterDuff.Mode.SRC_IN);
                }
                else {
                    extNoImage.setEnabled(true);
                    extNoField.getBackground().setColorFilter(
                            getResources().getColor(R.color.border_color), PorterDuff.Mode.SRC_IN);
                }
                break;

            case 3:
                if(length == 0)
                    currentAddressImage.setEnabled(false);
                else
                    currentAddressImage.setEnabled(true);
                break;

            case 4:
                if(length == 0)
                    emergencyImage.setEnabled(false);
                else
                    emergencyImage.setEnabled(true);
                break;

            case 5:
                if(length == 0)
                    emergencyRelationImage.setEnabled(false);
                else
                    emergencyRelationImage.setEnabled(true);
                break;
        }
    }


    /**
     * The first tap unlocks the field, changes the icon to a tick and focuses the field. The
     * second tap locks it, restores the edit icon and saves the text as ExtNo. The flag, not the
     * field's state, decides which branch runs.
     */
    public void toggleExtNoEdit(AppCompatEditText editText, ImageView imageView){

        if(extNoEditing){
            extNoEditing = false;
            imageView.setImageResource(R.drawable.edit_grey);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            // Saving happens only on the locking tap, and it sends whatever the field holds at
            // that moment.
            saveField("ExtNo", editText);
        } else {
            extNoEditing = true;
            imageView.setImageResource(R.drawable.tick_grey);
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
            editText.requestFocus();
        }
    }

    /**
     * Same two-tap cycle as toggleExtNoEdit, saving the text as CurrentAddress.
     */
    public void toggleCurrentAddressEdit(AppCompatEditText editText, ImageView imageView) {

        if (currentAddressEditing) {
            currentAddressEditing = false;
            imageView.setImageResource(R.drawable.edit_grey);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            saveField("CurrentAddress", editText);
        } else {
            currentAddressEditing = true;
            imageView.setImageResource(R.drawable.tick_grey);
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
            editText.requestFocus();
        }
    }

    /**
     * Same two-tap cycle as toggleExtNoEdit, saving the text as EmergencyContactNo.
     */
    public void toggleEmergencyEdit(AppCompatEditText editText, ImageView imageView) {

        if (emergencyEditing) {
            emergencyEditing = false;
            imageView.setImageResource(R.drawable.edit_grey);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            saveField("EmergencyContactNo", editText);
        } else {
            emergencyEditing = true;
            imageView.setImageResource(R.drawable.tick_grey);
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
            editText.requestFocus();
        }
    }

    /**
     * Same two-tap cycle as toggleExtNoEdit, saving the text as
     * RelationWithEmergencyContactPerson.
     */
    public void toggleRelationEdit(AppCompatEditText editText, ImageView imageView){

        if(relationEditing){
            relationEditing = false;
            imageView.setImageResource(R.drawable.edit_grey);
            editText.setFocusableInTouchMode(false);
            editText.setCursorVisible(false);
            editText.setFocusable(false);
            saveField("RelationWithEmergencyContactPerson", editText);
        } else {
            relationEditing = true;
            imageView.setImageResource(R.drawable.tick_grey);
            editText.setEnabled(true);
            editText.setFocusableInTouchMode(true);
            editText.setCursorVisible(true);
            editText.requestFocus();
        }
    }
}
