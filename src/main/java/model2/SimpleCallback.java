package model2;

/**
 * Holds one notification id.
 */
public class SimpleCallback {
    private String value;

    public void onValue(String value) {
        this.value = value;
    }
}
