/*
 * Receives the title of the dashboard entry the user tapped.
 */
package adapter;

public interface DashboardCallback {
    void onItemClick(String title);
}
