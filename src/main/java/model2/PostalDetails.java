package model2;

/**
 * The user's full profile, shown by the personal and official profile tabs. The names do not say
 * what each field holds: street = name, postalCode = company, city = department, gate = grade,
 * houseNumber = location, country = employee code, landmark = date of birth (d/M/yyyy),
 * monthResigned = blood group, notes = contact, district = e-mail, gate2 = office number, zone =
 * extension number, mobile = current address, latitude = emergency contact, website = emergency
 * contact's relation, state = type of engagement, building = reporting to, office = PAN, company =
 * Aadhaar, suite = mediclaim, wing = UAN, email = ESIC, floor = PF number, activeBirthDay = 1 when
 * birthday wishes are unsubscribed. The text fields must not be null.
 */
public class PostalDetails {
    private String street;
    private String postalCode;
    private String city;
    private String gate;
    private String houseNumber;
    private String country;
    private String landmark;
    private String monthResigned;
    private String notes;
    private String district;
    private String gate2;
    private String zone;
    private String mobile;
    private String latitude;
    private String website;
    private String state;
    private String building;
    private String office;
    private String company;
    private String suite;
    private String wing;
    private String email;
    private String floor;
    private int activeBirthDay;

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGate() {
        return this.gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getHouseNumber() {
        return this.houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLandmark() {
        return this.landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String isMonthResigned() {
        return this.monthResigned;
    }

    public void setMonthResigned(String monthResigned) {
        this.monthResigned = monthResigned;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGate2() {
        return this.gate2;
    }

    public void setGate2(String gate2) {
        this.gate2 = gate2;
    }

    public String getZone() {
        return this.zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getWebsite() {
        return this.website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBuilding() {
        return this.building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getOffice() {
        return this.office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSuite() {
        return this.suite;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    public String getWing() {
        return this.wing;
    }

    public void setWing(String wing) {
        this.wing = wing;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFloor() {
        return this.floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int getActiveBirthDay() {
        return this.activeBirthDay;
    }

    public void setActiveBirthDay(int activeBirthDay) {
        this.activeBirthDay = activeBirthDay;
    }
}
