/*
 * A mutable holder for one activity-log row, with every value kept as a String, including the date
 * and duration, so no parsing or checking happens here. Fields are filled one at a time through
 * setters and stay null until set; remarks, isAccepted and approvalStatus can be set but have no
 * getters here.
 */
package model2;

/**
 * One activity-log row.
 */
public class ProfileInfo {
    private String activity;
    private String activityDate;
    private String fullName;
    /**
     * Duration is text, so any arithmetic on it must parse it first.
     */
    private String duration;
    private String project;
    private String remarks;
    /**
     * Kept as text rather than a boolean, so the row's string is stored unchanged.
     */
    private String isAccepted;
    private String approvalStatus;

    public String getActivity() {
        return this.activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivityDate() {
        return this.activityDate;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public String getFullName() {
        return this.fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getProject() {
        return this.project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setIsAccepted(String isAccepted) {
        this.isAccepted = isAccepted;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
}
