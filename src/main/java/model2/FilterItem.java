/*
 * Holds one row's editable state: the date is fixed at construction, while the tick, times,
 * spinner and chosen nature can all be replaced through setters as the row is edited.
 */
package model2;

import android.widget.Spinner;

/**
 * One regularization row: the date, whether it is ticked, its in and out times, and the chosen
 * nature: its label (leaveType) and its code (leaveTypeId).
 */
public class FilterItem {
    private String date;
    private boolean enabled;
    /**
     * Keeps a reference to an Android Spinner widget rather than a copied value, so the row object
     * stays tied to that view; setSpinner swaps it.
     */
    private Spinner spinner;
    private String inTime;
    private String outTime;
    private String leaveType;
    /**
     * Not set by the constructor, so it reads 0, and leaveType reads null, until a nature is
     * chosen through the setters.
     */
    private int leaveTypeId;

    public FilterItem(String date, boolean enabled, Spinner spinner, String inTime, String outTime) {
        this.date = date;
        this.enabled = enabled;
        this.spinner = spinner;
        this.inTime = inTime;
        this.outTime = outTime;
    }

    public String getDate() {
        return this.date;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public String getInTime() {
        return this.inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return this.outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getLeaveType() {
        return this.leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public int getLeaveTypeId() {
        return this.leaveTypeId;
    }

    public void setLeaveTypeId(int leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }
}
