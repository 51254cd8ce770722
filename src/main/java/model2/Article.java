/*
 * A mutable bean for one card: every field starts at its Java default (null for the strings, 0 for
 * userId) and is filled through its setter, then read back unchanged by the matching getter.
 */
package model2;

/**
 * One birthday card: the person's photo address, name, company, location and UserId.
 */
public class Article {
    private String profilePicUrl;
    private String name;
    private String company;
    private String location;
    /**
     * An int, unlike the string fields, so an id that was never set reads as 0 rather than null.
     */
    private int userId;

    public String getProfilePicUrl() {
        return this.profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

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

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
