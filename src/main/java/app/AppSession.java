package app;

import model2.AliasPair;
import model2.PostalDetails;
import model2.Product;

/**
 * The session of the running process, held in memory only: the session id (the responsetoken
 * header of ValidateMLogin), the logged-in user's details, the user's full profile and the
 * head-report flags.
 */
public class AppSession {
    private static AppSession instance;

    private String sessionId;
    private Product user;
    private PostalDetails profile;
    private AliasPair headDetails;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Product getUser() {
        return this.user;
    }

    public void setUser(Product user) {
        this.user = user;
    }

    public PostalDetails getProfile() {
        return this.profile;
    }

    public void setProfile(PostalDetails profile) {
        this.profile = profile;
    }

    public AliasPair getHeadDetails() {
        return this.headDetails;
    }

    public void setHeadDetails(AliasPair headDetails) {
        this.headDetails = headDetails;
    }
}
