package com.norratra.ad.integration.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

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

    @Test
    public void dartPreloadNativeAdLoadsTheServersAdIntoAnAsset() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "native1", SLOT);

            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 1);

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
