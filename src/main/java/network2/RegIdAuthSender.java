package network2;

/**
 * The same GET as RegIdAuthRequester (device id and session id as headers), under the name
 * AttendanceReport calls it by.
 */
public class RegIdAuthSender extends RegIdAuthRequester {

    public void sendRegIdAuthRequest(String url, String userDeviceRegId, String sessionId, ResponseListener listener) {
        sendRegIdAuth(url, userDeviceRegId, sessionId, listener);
    }
}
