/*
 * A mutable bean of four strings, all null until set; srNo and projectId are kept as text, so a
 * caller needing numeric order must parse them.
 */
package model2;

/**
 * One project row: its SrNo, ProjectId, ProjectName and Duration.
 */
public class Location2 {
    private String srNo;
    private String projectId;
    private String projectName;
    /**
     * Free text: the class stores whatever string it is given, with no unit or format check.
     */
    private String duration;

    public String getSrNo() {
        return this.srNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
