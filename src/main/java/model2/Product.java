/*
 * A mutable bean of twenty-one strings, each null until its setter runs; several getters expose a
 * field under a different name than its setter, so renaming one side means keeping the pairs
 * matched, as setDoj feeds getReferenceDate.
 */
package model2;

/**
 * The logged-in user's details, filled at login from the ValidateMLogin answer, and read by the
 * screens under their own names: EmailId is the user name and official e-mail, RoleId the role
 * id, EmpType the user type, DOJ the reference date, AppVersion the latest version code, GroupId
 * the report access and isActiveMenu the L&D access.
 */
public class Product {
    private String firstName;
    private String lastName;
    private String companyId;
    private String profilePicUrl;
    private String company;
    private String mobile;
    private String designation;
    private String departmentId;
    private String department;
    /**
     * One field backs two getters, getUserName and getOfficialEmailId, so setEmailId changes both
     * answers at once and they can never differ.
     */
    private String emailId;
    private String roleId;
    private String currentAddress;
    private String permanentAddress;
    private String checkAttendance;
    /**
     * Set via setActiveMenu but read via getLndAccess; both touch this same field.
     */
    private String activeMenu;
    private String empType;
    /**
     * Kept as a string, unlike the int userId of Article and DetailRecord, so comparing them needs
     * a conversion.
     */
    private String userId;
    /**
     * Stored as given text and returned unchanged by getReferenceDate; no date parsing happens in
     * this class.
     */
    private String doj;
    /**
     * Also a string, so comparing it with an installed version code needs parsing first; a plain
     * string comparison would put 10 before 9.
     */
    private String appVersion;
    private String monthResigned;
    /**
     * Read through getReportAccess; the class holds the text only and leaves its meaning to the
     * caller.
     */
    private String groupId;

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProfilePicUrl() {
        return this.profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Returns emailId, not a separate name field; this class has no userName field.
     */
    public String getUserName() {
        return this.emailId;
    }

    public String getOfficialEmailId() {
        return this.emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setCheckAttendance(String checkAttendance) {
        this.checkAttendance = checkAttendance;
    }

    public String getLndAccess() {
        return this.activeMenu;
    }

    public void setActiveMenu(String activeMenu) {
        this.activeMenu = activeMenu;
    }

    /**
     * Reads empType, the field set by setEmpType; the returned text is whatever was stored when
     * the object was filled.
     */
    public String getUserType() {
        return this.empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReferenceDate() {
        return this.doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getLatestVersionCode() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMonthResigned(String monthResigned) {
        this.monthResigned = monthResigned;
    }

    public String getReportAccess() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
