package network2;

/**
 * RegIdAuthRequester's GET with the session id, device id and URL given up front.
 */
public class DeviceRequester extends RegIdAuthRequester {
    private String sessionId, userDeviceRegId, url;

    public DeviceRequester(String sessionId, String userDeviceRegId, String url) {
        this.sessionId = sessionId;
        this.userDeviceRegId = userDeviceRegId;
        this.url = url;
    }

    public void sendDeviceRequest(ResponseListener listener) {
        sendRegIdAuth(url, userDeviceRegId, sessionId, listener);
    }
}
