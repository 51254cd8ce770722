/*
 * Carries one timesheet task as seven string fields, covering task id, date, employee, project,
 * status, duration and task detail, with a getter and a setter for each. It implements
 * Serializable, so an instance can be written with Java serialization; every field is a String,
 * which is itself serializable.
 */
package adapter;

import java.io.Serializable;

public class TimesheetEntry implements Serializable {
    private String taskId;

    private String date;

    private String employeeName;

    private String projectName;

    private String status;

    private String duration;

    private String taskDetail;

    /**
     * Duration is kept as text, so no unit or format is enforced here.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
