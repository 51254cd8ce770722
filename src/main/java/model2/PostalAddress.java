/*
 * A mutable bean for one entry: seven strings and two int states, all filled through setters after
 * default construction.
 */
package model2;

/**
 * One notification.
 */
public class PostalAddress {
    /**
     * Stored as text, so a caller needing numeric order must parse it.
     */
    private String notificationId;
    private String title;
    private String topic;
    private String description;
    private String category;
    /**
     * status and clearStatus are ints that start at 0 before their setters run; the class neither
     * interprets nor validates them.
     */
    private int status;
    private int clearStatus;
    /**
     * Two separate date strings are kept: createdDate and notificationDate are set and read
     * independently, and neither is parsed here.
     */
    private String createdDate;
    private String notificationDate;

    public String getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClearStatus() {
        return this.clearStatus;
    }

    public void setClearStatus(int clearStatus) {
        this.clearStatus = clearStatus;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNotificationDate() {
        return this.notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }
}
