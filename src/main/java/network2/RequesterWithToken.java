package network2;

/**
 * The same GET as AuthenticatedRequester, under the name DashBoardActivity calls it by.
 */
public class RequesterWithToken extends AuthenticatedRequester {

    public void sendWithToken(String url, ResponseListener listener, String userDeviceRegId) {
        sendAuthenticated(url, listener, userDeviceRegId);
    }
}
