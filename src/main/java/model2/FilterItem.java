package model2;

import android.widget.Spinner;

/**
 * One regularization row: the date (name), whether it is ticked, its in time (category) and out
 * time (subcategory), and the chosen nature: its label (tag) and its code (position).
 */
public class FilterItem {
    private String name;
    private boolean enabled;
    private Spinner spinner;
    private String category;
    private String subcategory;
    private String tag;
    private int position;

    public FilterItem(String name, boolean enabled, Spinner spinner, String category, String subcategory) {
        this.name = name;
        this.enabled = enabled;
        this.spinner = spinner;
        this.category = category;
        this.subcategory = subcategory;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void acceptSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return this.subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
