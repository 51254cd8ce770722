/*
 * Employee Handbook screen: it inflates a fixed layout, stores the host activity in onAttach, and
 * on Back clears every entry of the host's fragment back stack.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

/**
 * Employee Handbook screen; it shows its title.
 * Activities that contain this fragment must implement
 * {@link ManualFragment.OnFragmentInteractionListener}.
 */
public class ManualFragment extends BackHandlerFragment {

    /**
     * Assigned in onAttach; only handleBackPress reads it.
     */
    private FragmentActivity activity;

    public ManualFragment() {
        // Required empty public constructor
    }

    public static ManualFragment newInstance(String param1, String param2) {
        ManualFragment fragment = new ManualFragment();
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
        return inflater.inflate(R.layout.fragment_manual, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Attachment throws a RuntimeException when the host does not implement
        // OnFragmentInteractionListener.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public boolean handleBackPress() {
        // popBackStack is asynchronous, so the loop bound stays at the starting count and one pop
        // is queued per entry; with two entries, two pops leave the stack empty. The result is
        // false in every case.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    public interface OnFragmentInteractionListener {
    }
}
