/*
 * Holds one leave entry as six strings; the constructor sets each field once and only getters
 * follow, so a changed value means building a new instance.
 */
package model2;

/**
 * One approved leave. createdDate is read back as getDate().
 */
public class ApprovedLeave {
    private String noOfDays;
    private String leaveType;
    private String approvedBy;
    /**
     * Exposed only through getDate(), so callers asking for a date get this creation date, not
     * fromDate or toDate.
     */
    private String createdDate;
    private String fromDate;
    private String toDate;

    public ApprovedLeave(String noOfDays, String leaveType, String approvedBy, String createdDate, String fromDate, String toDate) {
        this.noOfDays = noOfDays;
        this.leaveType = leaveType;
        this.approvedBy = approvedBy;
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

    public String getApprovedBy() {
        return this.approvedBy;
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
