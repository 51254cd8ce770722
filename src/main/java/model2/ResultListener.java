package model2;

/**
 * Told when a filter choice is ticked or unticked: its group title, its id and the new state.
 */
public interface ResultListener {
    void onResult(String group, int id, boolean checked);
}
