/*
 * Carries one day's attendance as five strings; of them only date has a setter, so the other four
 * are fixed by the full constructor.
 */
package model2;

/**
 * One day of the monthly attendance.
 */
public class AttendanceRecord {
    private String date;
    private String inTime;
    private String outTime;
    private String hours;
    private String status;

    /**
     * Leaves every field null, and since only date can be set later, the times, hours and status
     * of such a record stay null.
     */
    public AttendanceRecord() {
    }

    public AttendanceRecord(String date, String inTime, String outTime, String hours, String status) {
        this.date = date;
        this.inTime = inTime;
        this.outTime = outTime;
        this.hours = hours;
        this.status = status;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTime() {
        return this.inTime;
    }

    public String getOutTime() {
        return this.outTime;
    }

    public String getHours() {
        return this.hours;
    }

    public String getStatus() {
        return this.status;
    }
}
