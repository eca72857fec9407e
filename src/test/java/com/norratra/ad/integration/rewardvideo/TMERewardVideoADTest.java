package com.norratra.ad.integration.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.reward7.RewardAdShowingStatus;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reward video ad as the ad plugin makes it (new TMERewardVideoAD(appContext, posId, listener),
 * then loadAD / showAD): a show before any load finds no adapter, a second show within a second of
 * the first is dropped, a load on a slot whose config turns requests off is refused, and a
 * released ad lets its listener go. Every answer reaches the Dart-side listener as onError.
 * The ad server is a stand-in on 127.0.0.1 that refuses every pull, so the stored slot config stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TMERewardVideoADTest {
    private HttpServer server;

    static final class Listener implements RewardADListener {
        final List<AdError> errors = new CopyOnWriteArrayList<>();
        @Override public void onADLoad() {}
        @Override public void onVideoCached(boolean success) {}
        @Override public void onADShow() {}
        @Override public void onADExpose() {}
        @Override public void onReward() {}
        @Override public void onADSkip() {}
        @Override public void onADClick() {}
        @Override public void onVideoComplete() {}
        @Override public void onADClose() {}
        @Override public void onError(AdError error) { errors.add(error); }
        @Override public void onVideoError() {}
        @Override public void onVideoVolumeChanged(boolean videoMute) {}
        @Override public void onExtraReward() {}
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"retCode\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        RewardAdShowingStatus.INSTANCE.getShowingFlag().set(false);
    }

    @After
    public void stop() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showAndLoadAnswerByTheSlotRules() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(PosConfigManager.applyResponse("{\"retCode\":0,\"config\":[{\"pid\":\"rw_off\",\"requestAd\":false}]}"));
        Listener listener = new Listener();
        TMERewardVideoAD ad = new TMERewardVideoAD(app, "rw_off", listener);

        ad.showAD(app);
        assertEquals(1, listener.errors.size());
        assertEquals(-103, listener.errors.get(0).getErrorCode());

        // Another show within a second is dropped without an answer; after it, it is answered again.
        ad.showAD(app);
        assertEquals(1, listener.errors.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ad.showAD(app);
        assertEquals(2, listener.errors.size());

        ad.loadAD();
        waitFor(() -> listener.errors.size() > 2);
        assertEquals(-101, listener.errors.get(2).getErrorCode());

        // Released: the ad's listener is let go, so a later show reaches it no more.
        ad.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ad.showAD(app);
        assertEquals(3, listener.errors.size());
        System.out.println("reward ad answers: " + listener.errors);
    }
}
