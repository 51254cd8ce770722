/*
 * A plain bean whose two strings start null and are set and read only through their accessors;
 * companyId is kept as text, not a number.
 */
package model2;

/**
 * A company choice: its id and name.
 */
public class DateRange {
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
