/*
 * Keeps one leave entry as six strings fixed by the constructor; with no setters, an update means
 * constructing a new record.
 */
package model2;

/**
 * One rejected leave. createdDate is read back as getDate().
 */
public class LeaveRecord {
    private String noOfDays;
    private String leaveType;
    private String rejectedBy;
    /**
     * Reachable only via getDate(), which returns this creation date rather than fromDate or
     * toDate; noOfDays is also text, so callers must parse it for arithmetic.
     */
    private String createdDate;
    private String fromDate;
    private String toDate;

    public LeaveRecord(String noOfDays, String leaveType, String rejectedBy, String createdDate, String fromDate, String toDate) {
        this.noOfDays = noOfDays;
        this.leaveType = leaveType;
        this.rejectedBy = rejectedBy;
        this.createdDate = createdDate;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getNoOfDays() {
        return this.noOfDays;
    }

    public String getLeaveType() {
        return this.leaveType;
    }

    public String getRejectedBy() {
        return this.rejectedBy;
    }

    public String getDate() {
        return this.createdDate;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }
}
