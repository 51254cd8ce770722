/*
 * Holds the employee counts shown in the attendance report as plain int fields, each with a getter
 * and a setter. Nothing here checks that the counts agree, for example that male plus female
 * matches an active total; each value is stored as given, and any count not set reads as 0.
 */
package model2;

/**
 * Employee counts of the attendance report.
 */
public class RangeSettings {
    private int activeEmpCount;
    private int inActiveEmpCount;
    private int newEmpCount;
    /**
     * activeEmployee and activeAssociates are stored apart from activeEmpCount; setting one never
     * changes the others.
     */
    private int activeEmployee;
    private int activeAssociates;
    private int maleEmployee;
    private int femaleEmployee;

    public int getActiveEmpCount() {
        return this.activeEmpCount;
    }

    public void setActiveEmpCount(int activeEmpCount) {
        this.activeEmpCount = activeEmpCount;
    }

    public int getInActiveEmpCount() {
        return this.inActiveEmpCount;
    }

    public void setInActiveEmpCount(int inActiveEmpCount) {
        this.inActiveEmpCount = inActiveEmpCount;
    }

    public int getNewEmpCount() {
        return this.newEmpCount;
    }

    public void setNewEmpCount(int newEmpCount) {
        this.newEmpCount = newEmpCount;
    }

    public int getActiveEmployee() {
        return this.activeEmployee;
    }

    public void setActiveEmployee(int activeEmployee) {
        this.activeEmployee = activeEmployee;
    }

    public int getActiveAssociates() {
        return this.activeAssociates;
    }

    public void setActiveAssociates(int activeAssociates) {
        this.activeAssociates = activeAssociates;
    }

    public int getMaleEmployee() {
        return this.maleEmployee;
    }

    public void setMaleEmployee(int maleEmployee) {
        this.maleEmployee = maleEmployee;
    }

    public int getFemaleEmployee() {
        return this.femaleEmployee;
    }

    public void setFemaleEmployee(int femaleEmployee) {
        this.femaleEmployee = femaleEmployee;
    }
}
