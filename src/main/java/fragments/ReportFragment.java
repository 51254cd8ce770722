/*
 * Shows three buttons that open the attendance report, the employee attendance report and the
 * timesheet reports, with this fragment as their single click listener. onCreateView decides once,
 * from the head details in AppSession, whether the timesheet button is visible. onClick tells the
 * buttons apart by identity and starts the matching activity, using the host from onAttach.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppSession;

import com.garnerex.ilfsets.emp_profile.AttendanceReport;
import com.garnerex.ilfsets.emp_profile.EmployeeAttendanceReportActivity;
import com.garnerex.ilfsets.emp_profile.R;
import com.garnerex.ilfsets.emp_profile.ReportHome;

import model2.AliasPair;

/**
 * Entries to the report screens. The dashboard opens this fragment only for ReportAccess 1, 2, 4,
 * 7 or 8, so the attendance and employee reports are always offered here. The timesheet reports
 * (ReportHome) are offered only to a project manager or department head, the same flags that
 * ReportHome uses for its own buttons.
 * Activities that contain this fragment must implement {@link ReportFragment.ReportsCallback}.
 */
public class ReportFragment extends BackHandlerFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the context for the report intents and for the back-stack pops.
     */
    private FragmentActivity activity;

    /**
     * Kept as fields because onClick compares the clicked view against them.
     */
    private AppCompatButton attendanceReportButton, employeeReportButton, timesheetReportButton;

    public ReportFragment() {
        // Required empty public constructor
    }

    public static ReportFragment newInstance(String param1, String param2) {
        ReportFragment fragment = new ReportFragment();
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
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        attendanceReportButton = (AppCompatButton) view.findViewById(R.id.btn_AttendanceReport);
        employeeReportButton = (AppCompatButton) view.findViewById(R.id.btn_EmployeeReport);
        timesheetReportButton = (AppCompatButton) view.findViewById(R.id.btn_TimesheetReport);

        attendanceReportButton.setOnClickListener(this);
        employeeReportButton.setOnClickListener(this);
        timesheetReportButton.setOnClickListener(this);

        // Both access flags are compared as the string 1. Project 0 with department 1 shows the
        // button, while missing head details or two values other than 1 hide it. A GONE button
        // cannot be clicked, so onClick does not open ReportHome in that case.
        AliasPair headDetails = AppSession.getInstance().getHeadDetails();
        if (headDetails != null && ("1".equals(headDetails.getProjectReportAccess())
                || "1".equals(headDetails.getDepartmentReportAccess()))) {
            timesheetReportButton.setVisibility(View.VISIBLE);
        } else {
            timesheetReportButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Reference comparison is enough, since each button is a single view found once in
        // onCreateView.
        if (v == attendanceReportButton) {
            startActivity(new Intent(activity, AttendanceReport.class));
        } else if (v == employeeReportButton) {
            startActivity(new Intent(activity, EmployeeAttendanceReportActivity.class));
        } else if (v == timesheetReportButton) {
            startActivity(new Intent(activity, ReportHome.class));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Attaching to a host without ReportsCallback throws a RuntimeException.
        if (!(context instanceof ReportsCallback)) {
            throw new RuntimeException(context.toString() + " must implement ReportsCallback");
        }
    }

    @Override
    public boolean handleBackPress() {
        // The pops are queued, so the count stays fixed during the loop and each entry gets one
        // pop; the method returns false whatever the stack held.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    public interface ReportsCallback {
    }
}
