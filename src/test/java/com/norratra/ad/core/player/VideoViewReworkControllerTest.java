package com.norratra.ad.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norratra.ad.network.NetworkType2;
import com.norratra.ad.util.NetworkUtils2;

import java.lang.ref.SoftReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rework of an ad video after a playback error: a network error while offline waits for the
 * network and rebuilds the player once it is back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewReworkControllerTest {

    @After
    public void online() {
        NetworkUtils2.networkType.setValue(NetworkType2.NETWORK_WIFI);
    }

    /** The network comes back: each listener registered with NetworkUtils2 hears of it. */
    private static void reconnect() {
        for (SoftReference<NetworkUtils2.NetworkStatusListener> reference : NetworkUtils2.listeners) {
            NetworkUtils2.NetworkStatusListener listener = reference == null ? null : reference.get();
            if (listener instanceof VideoViewReworkController.NetworkCallback) {
                listener.onStatusChanged(NetworkType2.NETWORK_NO, NetworkType2.NETWORK_WIFI);
            }
        }
    }

    @Test
    public void offlineErrorReworksOnceWhenTheNetworkIsBack() {
        VideoView view = new VideoView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getPlayerType() {
                return 2;
            }
        };
        VideoViewReworkController controller = new VideoViewReworkController(view, 3);
        NetworkUtils2.networkType.setValue(NetworkType2.NETWORK_NO);

        assertTrue(controller.handleError(2001, 0, 3, "http://127.0.0.1:9/ad.mp4", false, null));
        reconnect();
        assertEquals(1, controller.reworkCount);

        // Later network changes, with no error waiting for the network, rebuild nothing.
        reconnect();
        assertEquals(1, controller.reworkCount);
    }
}
