/*
 * A mutable bean of five strings, each null until its setter runs; hours and minutes are text
 * here, unlike the int fields of LogEntry.
 */
package model2;

/**
 * One timesheet row: project, activity, its date, hours and minutes.
 */
public class MultiLine {
    private String project;
    private String activity;
    private String activityDate;
    /**
     * Held as strings, so a caller adding durations must parse them, and an empty or non-numeric
     * value fails at parse time rather than when it is set here.
     */
    private String hours;
    private String minutes;

    public String getProject() {
        return this.project;
    }

    public void setProject(String project) {
        this.project = project;
    }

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

    public String getHours() {
        return this.hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return this.minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
