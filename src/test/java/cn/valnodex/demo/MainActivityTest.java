package cn.valnodex.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.valnodex.R;

import com.norratra.ad.AdServerStandIn;

import helper.app.ad.AdRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operation-splash demo screen (manifest, app section): its request button asks the ad server (stand-in on 127.0.0.1) for a splash. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void requestButtonFetchesAnOperationSplashAndKeepsTheOutcome() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AdRequests requests = AdRequests.forType(1);

            activity.findViewById(R.id.requestOperationSplashAd).performClick();
            long end = System.currentTimeMillis() + 15_000;
            while (requests.getLastResult().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("demo splash request: " + requests.getLastResult() + ", server saw " + server.requests);
            assertFalse(requests.getLastResult().isEmpty());
            assertTrue(requests.getLastResult(), requests.getLastResult().startsWith("fetched")
                    || requests.getLastResult().startsWith("no ad"));
        }
    }
}
