package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandlerFragment extends Fragment {

    protected BackHandlerInterface backHandler;

    public interface BackHandlerInterface {
        void hideKeyboard(BackHandlerFragment fragment);
    }

    /**
     * Called on a back press.
     *
     * @return - true if your fragment has consumed the event, false otherwise.
     */
    public abstract boolean handleBackPress();


    @Override
    public void R() {
        super.R();

        // Notify activity.
        backHandler.hideKeyboard(this);
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Get hosting activity.
        if (e() instanceof BackHandlerInterface) {
            backHandler = (BackHandlerInterface) e();
        } else {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        }
    }
}
