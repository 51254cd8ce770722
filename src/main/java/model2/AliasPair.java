package model2;

/**
 * The user's head-report flags ("1" gives access). The dashboard fills them from
 * GetUserHeadDetails: ProjectManager through setPrimary, DepartmentHead through setSecondary.
 */
public class AliasPair {
    private String projectReportAccess;
    private String departmentReportAccess;

    public String getProjectReportAccess() {
        return this.projectReportAccess;
    }

    public void setPrimary(String projectReportAccess) {
        this.projectReportAccess = projectReportAccess;
    }

    public String getDepartmentReportAccess() {
        return this.departmentReportAccess;
    }

    public void setSecondary(String departmentReportAccess) {
        this.departmentReportAccess = departmentReportAccess;
    }
}
