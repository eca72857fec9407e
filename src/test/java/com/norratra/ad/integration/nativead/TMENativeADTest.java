package com.norratra.ad.integration.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.strategy.StrategiesManager;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The native-ad chain as the app runs it: Dart's "preloadNativeAd" on "tmeAd/param" reaches the plugin,
 * whose loader makes a TMENativeAD for the point's slot; the SDK's native controller follows the slot's
 * strategy to the MAD adapter, which asks the ad server (stand-in on 127.0.0.1) and turns its answer
 * into native assets handed back to the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class TMENativeADTest {
    private static final String CH = "tmeAd/param";
    /** The slot of native point 1 (TmeAdUtils.getPosIdForType). */
    private static final String SLOT = "50060102";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void dartPreloadNativeAdLoadsTheServersAdIntoAnAsset() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            boolean startedBefore = TmeAdSdk.isInitialized();
            Map<String, Object> init = new HashMap<>();
            init.put("userId", "native1");
            init.put("memberLevel", 0);
            // "useTestEnv" pulls the slot configs again; the strategies, pulled once a period, are
            // pulled again from this server when an earlier test of this JVM started the SDK.
            init.put("useTestEnv", true);
            dart.invokeFromDart(CH, "initTmeAd", init);
            if (startedBefore) {
                StrategiesManager.Holder.INSTANCE.getInstance().fetchConfig(true, null);
            }
            waitFor(() -> PosConfigManager.getPosConfig(SLOT) != null
                    && StrategiesManager.Holder.INSTANCE.getInstance().getStrategyConfig(SLOT) != null);

            NativeAdLoader.clearCache();
            Map<String, Object> args = new HashMap<>();
            args.put("nativePoint", 1);
            DartExecutor.Reply load = dart.invokeFromDart(CH, "preloadNativeAd", args);
            waitFor(() -> load.done);

            assertEquals(true, load.value);
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
            NativeAdLoader.CachedAd ad = NativeAdLoader.getCached(1);
            assertEquals("ad_" + SLOT, ad.asset.getAdId());
            assertEquals("ad of " + SLOT, ad.asset.getTitle());
            assertEquals(server.url("material/" + SLOT + ".png"), ad.asset.getImageList().get(0).getImageUrl());
            assertTrue(ad.isValid());
            MethodCall loaded = dart.callsToDart(CH).stream().filter(c -> c.method.equals("native_onAdLoaded"))
                    .findFirst().orElseThrow();
            assertEquals(1, ((Map<?, ?>) loaded.arguments).get("native_point"));
            System.out.println("native ad: " + ad.asset.getAdNetworkType() + " " + ad.asset.getAdId());
            NativeAdLoader.clearCache();
        }
    }
}
