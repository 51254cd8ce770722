package model2;

/**
 * A dashboard tile: title and icon resource.
 */
public class DashboardItem {
    private String title;
    private int icon;

    public DashboardItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIcon() {
        return this.icon;
    }
}
