package model2;

/**
 * One activity-log row: name = activity, phone = activity date, address = full name, zip =
 * duration, country = project.
 */
public class ProfileInfo {
    private String name;
    private String phone;
    private String address;
    private String zip;
    private String country;
    private String note;
    private String fax;
    private String legacyCode;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return this.zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void acceptNote(String note) {
        this.note = note;
    }

    public void acceptFax(String fax) {
        this.fax = fax;
    }

    public void acceptLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }
}
