package model2;

/**
 * A leave type: id (index) and name (label).
 */
public class LabelledValue {
    private int index;
    private String label;

    public LabelledValue(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return this.index;
    }

    public String getLabel() {
        return this.label;
    }
}
