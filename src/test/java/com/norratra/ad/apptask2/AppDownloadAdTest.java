package com.norratra.ad.apptask2;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad.DownloadTaskHandler;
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
 * The download-task ad as the app loads it: Dart's "downLoadTask_onADLoad" on "tmeAd/param" makes the
 * plugin's TMEAppDownloadTaskAD for the source id (its slot), whose AppDownloadAd loads the slot's ad
 * from the ad server (stand-in on 127.0.0.1); Dart hears "downLoadTaskListen_onADLoad" with the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadAdTest {
    private static final String CH = "tmeAd/param";
    private static final String SLOT = "50077701";

    @Test
    public void dartLoadGetsTheServersAdForTheTaskSlot() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "task1", SLOT);
            // the cached engine keeps an earlier test's calls to Dart: only this load's count
            long before = dart.callsToDart(CH).size();

            DartExecutor.Reply load = dart.invokeFromDart(CH, "downLoadTask_onADLoad",
                    map("downLoadZoneNativePoint", 1, "downLoadZoneSourceId", Integer.parseInt(SLOT)));
            assertEquals(true, load.value);
            waitFor(() -> dart.callsToDart(CH).stream().skip(before).anyMatch(c -> c.method.startsWith("downLoadTaskListen_onAd")
                    || c.method.equals("downLoadTaskListen_onADLoad")));

            MethodCall loaded = dart.callsToDart(CH).stream().skip(before)
                    .filter(c -> c.method.equals("downLoadTaskListen_onADLoad")).findFirst()
                    .orElseThrow(() -> new AssertionError(dart.callsToDart(CH).toString() + " " + server.requests));
            Map<?, ?> args = (Map<?, ?>) loaded.arguments;
            assertEquals("ad_" + SLOT, args.get("adId"));
            assertEquals("ad of " + SLOT, args.get("title"));
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
            assertEquals("ad_" + SLOT, DownloadTaskHandler.nativeAds.get("1|" + SLOT).getAdId());
        }
    }
}
