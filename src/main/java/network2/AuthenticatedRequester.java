package network2;

import app.AppSession;

/**
 * RegIdAuthRequester's GET, with the session id of AppSession.
 */
public class AuthenticatedRequester extends RegIdAuthRequester {

    public void sendAuthenticated(String url, ResponseListener listener, String userDeviceRegId) {
        sendRegIdAuth(url, userDeviceRegId, AppSession.getInstance().getSessionId(), listener);
    }
}
