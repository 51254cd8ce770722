package app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import java.net.MalformedURLException;
import java.net.URL;

import service.ConnectivityReceiver;

/**
 * The application: holds the one Volley request queue that every request of the app goes
 * through. When the system property "api.server" is set (e.g. http://127.0.0.1:8085), the
 * scheme, host and port of every request URL are replaced by it; path and query are kept.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // What Volley.newRequestQueue does, without loading its legacy Apache HTTP path.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                        @Override
                        public String rewriteUrl(String originalUrl) {
                            return toApiServer(originalUrl);
                        }
                    })));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        ConnectivityReceiver.connectivityListener = listener;
    }

    static String toApiServer(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        try {
            URL original = new URL(url);
            URL target = new URL(server);
            return new URL(target.getProtocol(), target.getHost(), target.getPort(), original.getFile()).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
