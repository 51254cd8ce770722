/*
 * Holds one project choice as an int id and a display name, filled through setters; the id reads 0
 * and the name null until set.
 */
package model2;

/**
 * A project choice: its id and name.
 */
public class ProductRating {
    private int projectId;
    private String projectName;

    public int getProjectId() {
        return this.projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
