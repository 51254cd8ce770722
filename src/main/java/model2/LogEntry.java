/*
 * Captures one entry fixed at construction: a date string, whole hours and minutes, a description
 * and a numeric project id, read back through getters only.
 */
package model2;

/**
 * One timesheet entry to submit.
 */
public class LogEntry {
    private String activityDate;
    private int hours;
    /**
     * Stored apart from hours and not normalized, so a value of 90 stays 90 rather than becoming
     * one hour and 30 minutes.
     */
    private int minutes;
    private String description;
    private int projectId;

    public LogEntry(String activityDate, int hours, int minutes, String description, int projectId) {
        this.activityDate = activityDate;
        this.hours = hours;
        this.minutes = minutes;
        this.description = description;
        this.projectId = projectId;
    }

    public String getActivityDate() {
        return this.activityDate;
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public String getDescription() {
        return this.description;
    }

    public int getProjectId() {
        return this.projectId;
    }
}
