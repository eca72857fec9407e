package com.norratra.ad.integration.hybridad;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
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
 * The hybrid cache ad as the app loads it: Dart's "hybridCacheAd" with method "getHybridCacheAd" on
 * "tmeAd/param" makes a TMEHybridCacheAD for the hybrid slot; its controller follows the slot's
 * strategy to the MAD hybrid adapter, which asks the ad server (stand-in on 127.0.0.1) and, the ad
 * being no reward video, hands it on as a native asset; Dart gets the ad's fields and the asset is
 * kept for the hybrid slot.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEHybridCacheADTest {
    private static final String CH = "tmeAd/param";
    /** The hybrid slot (HybridAdManager). */
    private static final String SLOT = "50091401";

    @Test
    public void dartGetHybridCacheAdLoadsTheServersAdAsANativeAsset() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "hybrid1", SLOT);

            NativeAdLoader.clearCache();
            Map<String, Object> args = new HashMap<>();
            args.put("method", "getHybridCacheAd");
            args.put("source_id", 2);
            args.put("today_show_times", 0);
            args.put("today_aggre_show_times", 0);
            DartExecutor.Reply load = dart.invokeFromDart(CH, "hybridCacheAd", args);
            waitFor(() -> load.done);

            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
            Map<?, ?> ad = (Map<?, ?>) load.value;
            assertEquals("ad_" + SLOT, ad.get("adId"));
            assertEquals("ad of " + SLOT, ad.get("title"));
            assertEquals("ad_" + SLOT, NativeAdLoader.getCached(Integer.parseInt(SLOT)).asset.getAdId());
            NativeAdLoader.clearCache();
        }
    }
}
