/*
 * An immutable triple built in one constructor call and read only through getters.
 */
package model2;

/**
 * The answer of GetLeaveToDate.
 */
public class LeaveToDateResult {
    /**
     * An int flag rather than a boolean; this class gives its values no meaning and stores the
     * reason and date text alongside it unchanged.
     */
    private int canLeaveApply;
    private String reasonToNotApply;
    private String leaveToDate;

    public LeaveToDateResult(int canLeaveApply, String reasonToNotApply, String leaveToDate) {
        this.canLeaveApply = canLeaveApply;
        this.reasonToNotApply = reasonToNotApply;
        this.leaveToDate = leaveToDate;
    }

    public int getCanLeaveApply() {
        return this.canLeaveApply;
    }

    public String getReasonToNotApply() {
        return this.reasonToNotApply;
    }

    public String getLeaveToDate() {
        return this.leaveToDate;
    }
}
