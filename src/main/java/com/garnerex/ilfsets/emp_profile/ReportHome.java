/*
 * Shows a report menu with up to three buttons, each opening its own report activity through one
 * shared click listener. onCreate finds the buttons, sets up a custom toolbar titled Reports whose
 * drawer icon acts as back, and then sets button visibility from the session's head details.
 * Department access controls the department button, and project access controls both the log and
 * project buttons.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppSession;

public class ReportHome extends AppCompatActivity {

    private AppSession session;
    private ImageView drawerImageView, extraImageView, birthdayImageView, logoutImageView,
            notificationImageView;
    private TextView titleView, notificationBadge, birthdayBadge;

    // report buttons
    AppCompatButton logReportButton, projectReportButton, departmentReportButton;
    Context context;

    private Toolbar toolbar;
    private ActionBar actionBar;

    // opens the report screen of the clicked button
    View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == logReportButton) {
                Intent logIntent = new Intent(context, LogActivity.class);
                startActivity(logIntent);
            }

            if (v == projectReportButton) {
                Intent projectIntent = new Intent(context, ProjectEmployeeReport.class);
                startActivity(projectIntent);
            }

            if (v == departmentReportButton) {
                Intent departmentIntent = new Intent(context, DeptHeadReportActivity.class);
                startActivity(departmentIntent);
            }


        }
    };

    /**
     * Needs setContentView first because the toolbar is taken from the layout. The notification,
     * birthday and logout icons and both badges in the custom view are hidden, and the drawer icon
     * calls onBackPressed.
     */
    private void setupToolbar() {
        // custom toolbar showing only the title and the back icon

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.toolbar_dashboard);

        titleView = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        notificationImageView = (ImageView) actionBar.getCustomView()
                .findViewById(R.id.notificationImageView);
        birthdayImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.birthdayImageView);
        logoutImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.logoutImageView);
        drawerImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.drawerImageView);

        notificationBadge = (TextView) actionBar.getCustomView().findViewById(R.id.notificationBadge);
        birthdayBadge = (TextView) actionBar.getCustomView().findViewById(R.id.birthdayBadge);

        // The title is set only when the layout starts it hidden; a title that is already visible
        // keeps its existing text.
        if (titleView.getVisibility() == View.GONE) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("Reports");
        }

        notificationImageView.setVisibility(View.GONE);
        birthdayImageView.setVisibility(View.GONE);
        logoutImageView.setVisibility(View.GONE);
        if (extraImageView != null) {
            extraImageView.setVisibility(View.GONE);
        }

        notificationBadge.setVisibility(View.GONE);
        birthdayBadge.setVisibility(View.GONE);

        drawerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the custom view and home are displayed; the default title is not among these
        // options.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_home);

        context = this;
        session = AppSession.getInstance();

        logReportButton = (AppCompatButton) findViewById(R.id.btn_LogReport);
        projectReportButton = (AppCompatButton) findViewById(R.id.btn_ProjectReport);
        departmentReportButton = (AppCompatButton) findViewById(R.id.btn_DepartmentReport);

        // set up the action bar
        setupToolbar();

        logReportButton.setOnClickListener(reportClickListener);
        projectReportButton.setOnClickListener(reportClickListener);
        departmentReportButton.setOnClickListener(reportClickListener);

        // show the report buttons according to the user's permissions
        int departmentReportPermission = Integer.parseInt(session.getHeadDetails().getDepartmentReportAccess());
        if (departmentReportPermission == 1) {
            departmentReportButton.setVisibility(View.VISIBLE);
        } else {
            departmentReportButton.setVisibility(View.GONE);
        }

        int projectReportPermission = Integer.parseInt(session.getHeadDetails().getProjectReportAccess());
        if (projectReportPermission == 1) {
            logReportButton.setVisibility(View.VISIBLE);
            projectReportButton.setVisibility(View.VISIBLE);

        } else {
            logReportButton.setVisibility(View.GONE);
            projectReportButton.setVisibility(View.GONE);

        }


    }


}
