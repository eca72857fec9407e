package com.norratra.ad.integration.operationsplash.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash preload: Dart's "preloadSplashAd" on "tmeAd/param" starts the operation splash
 * preloader, whose MAD part asks the ad server (a stand-in on 127.0.0.1) for the splash slot's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEOperationSplashPreloaderTest {
    private static final String CH = "tmeAd/param";

    @Test
    public void dartPreloadSplashAdAsksTheAdServerForSplashAds() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            Map<String, Object> init = new HashMap<>();
            init.put("userId", "splash1");
            init.put("memberLevel", 0);
            dart.invokeFromDart(CH, "initTmeAd", init);

            Map<String, Object> args = new HashMap<>();
            args.put("isHotStart", false);
            assertEquals(true, dart.invokeFromDart(CH, "preloadSplashAd", args).value);

            long end = System.currentTimeMillis() + 15_000;
            while (server.requests.stream().noneMatch(r -> r.startsWith("/maproxy/getAd"))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(server.requests.toString(),
                    server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
        }
    }
}
