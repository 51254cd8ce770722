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
    private Product config;
    private PostalDetails profile;
    private AliasPair preferences;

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

    public Product getConfig() {
        return this.config;
    }

    public void setConfig(Product config) {
        this.config = config;
    }

    public PostalDetails getProfile() {
        return this.profile;
    }

    public void setProfile(PostalDetails profile) {
        this.profile = profile;
    }

    public AliasPair getPreferences() {
        return this.preferences;
    }

    public void setPreferences(AliasPair preferences) {
        this.preferences = preferences;
    }
}
