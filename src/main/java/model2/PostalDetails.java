/*
 * A mutable bean of twenty-three strings and one int, filled field by field through setters and
 * read back unchanged by its getters; the class neither parses nor checks any value, so formats
 * rest on whoever fills it.
 */
package model2;

/**
 * The user's full profile, shown by the personal and official profile tabs. dob is d/M/yyyy;
 * activeBirthDay is 1 when birthday wishes are unsubscribed. The text fields must not be null.
 */
public class PostalDetails {
    /**
     * Each field is independent: setting department, say, leaves company and the rest as they
     * were, since no setter touches more than its own field.
     */
    private String name;
    private String company;
    private String department;
    private String grade;
    private String location;
    private String employeeCode;
    /**
     * Kept as text, not a date type; a caller needing the day or month must split the string on
     * its separators before converting.
     */
    private String dob;
    private String bloodGroup;
    /**
     * The phone fields (mobile, officeNo, extNo, emergencyContactNo) are strings, so leading zeros
     * and a leading + survive, which an int or long would lose.
     */
    private String mobile;
    private String emailId;
    private String officeNo;
    private String extNo;
    private String currentAddress;
    private String emergencyContactNo;
    private String emergencyContactRelation;
    private String typeOfEngagement;
    private String reportingTo;
    private String pan;
    /**
     * The fields from pan down to pfNo are plain strings returned exactly as set; the class
     * applies no length or format rule to any of them.
     */
    private String aadhaar;
    private String mediclaim;
    private String uan;
    private String esic;
    private String pfNo;
    /**
     * The only non-string field, so an instance that never had it set reads 0, while an unset
     * string field reads null.
     */
    private int activeBirthDay;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGrade() {
        return this.grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmployeeCode() {
        return this.employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * Returns the stored string as is; no conversion happens on the way out, so format problems
     * show up only where the caller parses it.
     */
    public String getDob() {
        return this.dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getBloodGroup() {
        return this.bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Held under its own name here; unlike Product, no second getter returns this e-mail field.
     */
    public String getEmailId() {
        return this.emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getOfficeNo() {
        return this.officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    public String getExtNo() {
        return this.extNo;
    }

    public void setExtNo(String extNo) {
        this.extNo = extNo;
    }

    public String getCurrentAddress() {
        return this.currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public String getEmergencyContactNo() {
        return this.emergencyContactNo;
    }

    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public String getEmergencyContactRelation() {
        return this.emergencyContactRelation;
    }

    public void setEmergencyContactRelation(String emergencyContactRelation) {
        this.emergencyContactRelation = emergencyContactRelation;
    }

    public String getTypeOfEngagement() {
        return this.typeOfEngagement;
    }

    public void setTypeOfEngagement(String typeOfEngagement) {
        this.typeOfEngagement = typeOfEngagement;
    }

    public String getReportingTo() {
        return this.reportingTo;
    }

    public void setReportingTo(String reportingTo) {
        this.reportingTo = reportingTo;
    }

    public String getPan() {
        return this.pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getAadhaar() {
        return this.aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getMediclaim() {
        return this.mediclaim;
    }

    public void setMediclaim(String mediclaim) {
        this.mediclaim = mediclaim;
    }

    public String getUan() {
        return this.uan;
    }

    public void setUan(String uan) {
        this.uan = uan;
    }

    public String getEsic() {
        return this.esic;
    }

    public void setEsic(String esic) {
        this.esic = esic;
    }

    public String getPfNo() {
        return this.pfNo;
    }

    public void setPfNo(String pfNo) {
        this.pfNo = pfNo;
    }

    public int getActiveBirthDay() {
        return this.activeBirthDay;
    }

    /**
     * Accepts any int; nothing limits it to 0 or 1, so a caller testing for exactly 1 treats every
     * other value alike.
     */
    public void setActiveBirthDay(int activeBirthDay) {
        this.activeBirthDay = activeBirthDay;
    }
}
