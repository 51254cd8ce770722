package model2;

/**
 * A company choice. The company name is read back as getEndDate().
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

    public String getEndDate() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
