package model2;

/**
 * A drawer entry: label and icon resource.
 */
public class DrawerItem {
    private String label;
    private int icon;

    public DrawerItem(String label, int icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIcon() {
        return this.icon;
    }
}
