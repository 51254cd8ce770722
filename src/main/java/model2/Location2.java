package model2;

/**
 * One project row: city = SrNo, region = ProjectId, zone = ProjectName, country = Duration.
 */
public class Location2 {
    private String city;
    private String region;
    private String zone;
    private String country;

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getZone() {
        return this.zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
