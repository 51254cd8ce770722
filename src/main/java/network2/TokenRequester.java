package network2;

/**
 * RegIdAuthRequester's GET with the device id, session id and URL given up front.
 */
public class TokenRequester extends RegIdAuthRequester {
    private String userDeviceRegId, sessionId, url;

    public TokenRequester(String userDeviceRegId, String sessionId, String url) {
        this.userDeviceRegId = userDeviceRegId;
        this.sessionId = sessionId;
        this.url = url;
    }

    public void sendToken(ResponseListener listener) {
        sendRegIdAuth(url, userDeviceRegId, sessionId, listener);
    }
}
