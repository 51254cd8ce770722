/*
 * Knowledge Management screen: it inflates a fixed layout, keeps its host activity from onAttach,
 * and on Back clears the host's whole fragment back stack.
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
 * Knowledge Management screen; it shows its title.
 * Activities that contain this fragment must implement
 * {@link KnowledgeFragment.FragmentListener}.
 */
public class KnowledgeFragment extends BackHandlerFragment {

    /**
     * Captured in onAttach and read only by handleBackPress.
     */
    private FragmentActivity activity;

    public KnowledgeFragment() {
        // Required empty public constructor
    }

    public static KnowledgeFragment newInstance(String param1, String param2) {
        KnowledgeFragment fragment = new KnowledgeFragment();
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
        return inflater.inflate(R.layout.fragment_knowledge, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // A host without FragmentListener makes attachment throw, so the mistake surfaces as soon
        // as the fragment is added.
        if (!(context instanceof FragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement FragmentListener");
        }
    }

    @Override
    public boolean handleBackPress() {
        // Each popBackStack call is queued, so the count read by the loop does not shrink and one
        // pop is queued per entry; for three entries, three pops empty the stack. It returns false
        // in every case.
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            activity.getSupportFragmentManager().popBackStack();
        }
        return false;
    }

    public interface FragmentListener {
    }
}
