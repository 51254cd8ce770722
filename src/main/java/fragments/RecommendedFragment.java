package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

/**
 * Second L&D tab. No recommended courses are supplied to the app, so it shows that there are
 * none.
 */
public class RecommendedFragment extends Fragment {

    public RecommendedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommended, container, false);
    }
}
