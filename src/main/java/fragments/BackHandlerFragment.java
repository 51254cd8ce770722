package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandlerFragment extends Fragment {

    protected BackHandlerInterface backHandler;

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandlerFragment fragment);
    }

    /**
     * Called on a back press.
     *
     * @return - true if your fragment has consumed the event, false otherwise.
     */
    public abstract boolean handleBackPress();


    @Override
    public void onStart() {
        super.onStart();

        // Notify activity.
        backHandler.setSelectedFragment(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get hosting activity.
        if (getActivity() instanceof BackHandlerInterface) {
            backHandler = (BackHandlerInterface) getActivity();
        } else {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
    }
}
