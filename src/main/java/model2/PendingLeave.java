/*
 * Holds one leave entry as six strings set once in the constructor and exposed only through
 * getters.
 */
package model2;

/**
 * One pending leave. createdDate is read back as getDate().
 */
public class PendingLeave {
    private String noOfDays;
    private String leaveType;
    /**
     * Who the leave is waiting on, stored as the given text.
     */
    private String pendingWith;
    /**
     * Returned by getDate(), so that name yields the creation date rather than the leave's
     * fromDate or toDate.
     */
    private String createdDate;
    private String fromDate;
    private String toDate;

    public PendingLeave(String noOfDays, String leaveType, String pendingWith, String createdDate, String fromDate, String toDate) {
        this.noOfDays = noOfDays;
        this.leaveType = leaveType;
        this.pendingWith = pendingWith;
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

    public String getPendingWith() {
        return this.pendingWith;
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
