package host;

import android.content.Intent;

import com.garnerex.ilfsets.emp_profile.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hrserver.HrServer;

/**
 * The start command (see README): starts the replacement server and the app from its launcher under
 * Robolectric, then runs the steps given in -Dsteps, printing each screen that the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        HrServer server = HrServer.start(Integer.getInteger("port", 8085));
        try {
            AppDriver driver = new AppDriver(server, true);
            driver.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
            driver.run(System.getProperty("steps", ""));
        } finally {
            server.stop();
        }
    }
}
