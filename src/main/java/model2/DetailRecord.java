/*
 * Stores one row fixed at construction, with no setters; userId is an int while the rest,
 * including the mobile number and employee code, are strings.
 */
package model2;

/**
 * One address-book row.
 */
public class DetailRecord {
    private int rowNo;
    private int serialNo;
    private int userId;
    private String name;
    private String company;
    private String imageUrl;
    private String location;
    private String employeeCode;
    private String mobile;

    /**
     * Takes its nine values in a fixed positional order: two row counters, then userId, then six
     * strings, so a caller must match that order exactly.
     */
    public DetailRecord(int rowNo, int serialNo, int userId, String name, String company, String imageUrl, String location, String employeeCode, String mobile) {
        this.rowNo = rowNo;
        this.serialNo = serialNo;
        this.userId = userId;
        this.name = name;
        this.company = company;
        this.imageUrl = imageUrl;
        this.location = location;
        this.employeeCode = employeeCode;
        this.mobile = mobile;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getName() {
        return this.name;
    }

    public String getCompany() {
        return this.company;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLocation() {
        return this.location;
    }
}
