/*
 * A mutable pair whose index starts at 0 and label at null until the setters fill them; nothing in
 * the class links the two values.
 */
package model2;

/**
 * A project: id (index) and name (label).
 */
public class IndexedLabel {
    private int index;
    private String label;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
