/*
 * Holds a fixed snapshot of leave details: the nine-argument constructor sets every field and only
 * getters follow, so no value changes after construction.
 */
package model2;

import java.io.Serializable;

/**
 * The user's leave details (GetUserLeaveDetails). It travels in a Bundle, so it is Serializable.
 */
public class Book implements Serializable {
    private String userName;
    private String location;
    private String hrContact;
    /**
     * The three balances are stored as given, each a float, so a half day such as 0.5 keeps its
     * fraction; the class derives none of them from the others.
     */
    private float leaveBalance;
    private float pipelineBalance;
    private float availableBalance;
    private String company;
    private String department;
    private String empCode;

    /**
     * Parameters are positional: six strings and three floats in a set order, so swapping, say,
     * company and department still compiles but stores each value in the other's field.
     */
    public Book(String userName, String location, String hrContact, float leaveBalance, float pipelineBalance, float availableBalance, String company, String department, String empCode) {
        this.userName = userName;
        this.location = location;
        this.hrContact = hrContact;
        this.leaveBalance = leaveBalance;
        this.pipelineBalance = pipelineBalance;
        this.availableBalance = availableBalance;
        this.company = company;
        this.department = department;
        this.empCode = empCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getLocation() {
        return this.location;
    }

    public String getHrContact() {
        return this.hrContact;
    }

    public float getLeaveBalance() {
        return this.leaveBalance;
    }

    public float getPipelineBalance() {
        return this.pipelineBalance;
    }

    public float getAvailableBalance() {
        return this.availableBalance;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDepartment() {
        return this.department;
    }

    public String getEmpCode() {
        return this.empCode;
    }
}
