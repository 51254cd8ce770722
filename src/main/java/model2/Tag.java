/*
 * Holds one employee-in-project row with every value as a String, including the project id and the
 * duration. The project id can be set but has no getter here, so readers see only the project
 * name, employee name and duration.
 */
package model2;

/**
 * One employee-in-project row: its ProjectId, ProjectName, EmployeeName and Duration.
 */
public class Tag {
    private String projectId;
    private String projectName;
    private String employeeName;
    private String duration;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getEmployeeName() {
        return this.employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
