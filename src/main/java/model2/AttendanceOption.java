package model2;

/**
 * A nature-of-regularization choice: the label shown and its code.
 */
public class AttendanceOption {
    private String label;
    private int code;

    public AttendanceOption(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCode() {
        return this.code;
    }
}
