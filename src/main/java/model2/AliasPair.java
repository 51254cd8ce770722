package model2;

/**
 * The user's head-report flags ("1" gives access). The dashboard fills them from
 * GetUserHeadDetails: ProjectManager gives the project report, DepartmentHead the department one.
 */
public class AliasPair {
    private String projectReportAccess;
    private String departmentReportAccess;

    public String getProjectReportAccess() {
        return this.projectReportAccess;
    }

    public void setProjectReportAccess(String projectReportAccess) {
        this.projectReportAccess = projectReportAccess;
    }

    public String getDepartmentReportAccess() {
        return this.departmentReportAccess;
    }

    public void setDepartmentReportAccess(String departmentReportAccess) {
        this.departmentReportAccess = departmentReportAccess;
    }
}
