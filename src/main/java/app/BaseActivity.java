/*
 * Gives each screen that extends it one shared progress dialog, a connectivity check,
 * soft-keyboard helpers and three dialog builders. The progress dialog is built on the first show
 * call and then reused, so screens can call showProgressDialog2 and hideProgressDialog2 around
 * each request without making a new window each time. Every other dialog is built fresh on each
 * call from the saverecorddialog or confirm_dialg layout: the title and body views are found by
 * id, filled in, and the OK button is wired. The session-expired dialog ends by starting
 * LoginActivity in a new, cleared task.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.LoginActivity;
import com.garnerex.ilfsets.emp_profile.R;

/**
 * Base of the app's screens: progress dialog, network check, keyboard and the common dialogs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until the first showProgressDialog2 call, and that one instance is then reused
     * for the life of the activity.
     */
    private ProgressDialog progressDialog;

    public void showProgressDialog2() {
        // The dialog is built lazily. It is not cancelable, by back press or by an outside touch,
        // so only hideProgressDialog2 closes it while a request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AlertDialogCustom);
            progressDialog.setMessage(getString(R.string.progress_dialog_text));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // This guard means two show calls in a row, for example from two requests, still leave one
        // visible dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog2() {
        // The null check makes a hide before any show do nothing, so error paths can call it
        // unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so both conditions
        // are needed for a true result.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view there is nothing to take a window token from, so a new unattached
        // View is used to avoid calling getWindowToken on null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void toggleSoftInput(Activity activity, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Showing needs the focused view itself, so with nothing focused the show request is
        // skipped.
        if (show) {
            if (view != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "Session Expired!" dialog; OK goes to the login screen and clears the task.
     */
    public void showSessionExpiredDialog() {
        // This dialog is not cancelable, so pressing OK is the only way out of it.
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
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back from the login screen cannot return to a screen that needs the
                // session.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    public void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.saverecorddialog);
        // Unlike the session dialog, back or an outside tap also closes this one.
        dialog.setCancelable(true);

        TextView heading = (TextView) dialog.findViewById(R.id.title);
        TextView body = (TextView) dialog.findViewById(R.id.txt_body);
        heading.setText("Internet Connection lost.");
        body.setText("Check your internet connection and try again.");
        heading.setBackgroundResource(R.color.errorcolor);

        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A message with a single OK button.
     */
    public void showConfirmDialog(String message, boolean cancelable) {
        // This makes the same one-button dialog as showMessageDialog.
        showMessageDialog(message, cancelable);
    }

    /**
     * A message with a single OK button.
     */
    public void showMessageDialog(String message, boolean cancelable) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(cancelable);

        TextView header = (TextView) dialog.findViewById(R.id.title);
        TextView text = (TextView) dialog.findViewById(R.id.txt_body);
        header.setText(getString(R.string.app_name));
        text.setText(message);

        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        // The confirm_dialg layout has a cancel button too; it is hidden so OK is the only action.
        cancelButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
