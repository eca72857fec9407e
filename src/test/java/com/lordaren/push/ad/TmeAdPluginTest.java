package com.lordaren.push.ad;

import static com.norratra.ad.AdServerStandIn.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.RewardVideoControl;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.TmeAdSdk;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad plugin TmeAdPlugin, registered on the engine at the start: Dart's calls on "tmeAd/param" reach
 * the ad SDK (whose server is a stand-in on 127.0.0.1, set through "norratra.ad.server").
 */
@RunWith(RobolectricTestRunner.class)
public class TmeAdPluginTest {
    private static final String CH = "tmeAd/param";

    private static FlutterEngine start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return FlutterEngineCache.getInstance().get(App.ENGINE_ID);
    }

    @Test
    public void dartInitAndUserUpdateReachTheAdSdk() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            DartExecutor dart = start().getDartExecutor();
            // "useTestEnv" makes the SDK pull the slot configs again, for this user.
            assertEquals(true, dart.invokeFromDart(CH, "initTmeAd",
                    map("userId", "dart7", "memberLevel", 2, "useTestEnv", true)).value);
            assertTrue(TmeAdSdk.isInitialized());
            long end = System.currentTimeMillis() + 10_000;
            while (!"user_dart7".equals(PosConfigManager.getAdPurchaseInfo()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals("user_dart7", PosConfigManager.getAdPurchaseInfo());
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/sdk/posConfig") && r.contains("userId=dart7")));

            assertEquals(true, dart.invokeFromDart(CH, "updateTmeAdParams", map("userId", "dart8", "memberLevel", 5)).value);
            assertEquals("dart8", TmeAdSdk.INSTANCE.getUserId());
            assertEquals(5, TmeAdSdk.INSTANCE.getMemberLevel());
            // The hybrid cache switch comes from its slot's config, which the server did not send.
            assertEquals(false, dart.invokeFromDart(CH, "hybridCacheAd", map("method", "isEnableHybridCache")).value);

            // A native ad load for a slot the server has no strategy for answers false, and Dart hears why.
            DartExecutor.Reply load = dart.invokeFromDart(CH, "preloadNativeAd", map("nativePoint", 1));
            end = System.currentTimeMillis() + 15_000;
            while (!load.done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(false, load.value);
            // (an ad view of an earlier test may still report its own point's error)
            assertTrue(dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("native_onAdError")
                    && Integer.valueOf(1).equals(((Map<?, ?>) c.arguments).get("native_point"))));
        }
    }

    @Test
    public void commandsWithoutTheirAdOrIdsAnswerFalseOrNull() {
        FlutterEngine engine = start();
        DartExecutor dart = engine.getDartExecutor();
        assertEquals(false, dart.invokeFromDart(CH, "preloadNativeAd", new HashMap<>()).value);
        DartExecutor.Reply entity = dart.invokeFromDart(CH, "preloadNativeAdEntity", map("nativePoint", 1));
        assertEquals("success", entity.kind);
        assertNull(entity.value);
        assertEquals(false, dart.invokeFromDart(CH, "controlNativeClickAd", map("sourceId", 3)).value);
        assertEquals(false, dart.invokeFromDart(CH, "controlNativeClickAd", map("sourceId", 3, "isHybrid", true)).value);
        assertEquals(false, dart.invokeFromDart(CH, "controlNativeVideoPlay", map("nativePoint", 4, "play", true)).value);
        // Task commands answer false until a load has made the task for these ids.
        assertEquals(false, dart.invokeFromDart(CH, "downLoadTask_onADClick",
                map("downLoadZoneNativePoint", 1, "downLoadZoneSourceId", 2)).value);
        assertEquals(false, dart.invokeFromDart(CH, "openAppTask_activeTask",
                map("downLoadZoneNativePoint", 1, "downLoadZoneSourceId", 2, "taskInfo", "{}")).value);
        assertEquals("notImplemented", dart.invokeFromDart(CH, "downLoadTask_unknown", null).kind);
        assertEquals("notImplemented", dart.invokeFromDart(CH, "noSuchAdCommand", null).kind);

        // A native view for a point the plugin does not know is an empty view; no splash was made.
        dart.invokeFromDart("flutter/platform_views", "create", map("id", 4201,
                "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 9)));
        View view = engine.getPlatformViewsController().getPlatformViewById(4201).getView();
        assertEquals(View.class, view.getClass());
        assertEquals(true, dart.invokeFromDart(CH, "remove_splash_view", null).value);
    }

    @Test
    public void closeRewardAdWithASmallPosIdReachesItsAd() {
        DartExecutor dart = start().getDartExecutor();
        RewardVideoControl.releaseAll();
        RewardVideoControl.getInstance(2, 1001);
        // The codec sends a small posId as an Integer; the close goes to that ad, not a new one.
        assertEquals(true, dart.invokeFromDart(CH, "closeRewardAd", map("reward_point", 2, "posId", 1001)).value);
        assertEquals(Set.of("2-1001"), RewardVideoControl.sInstances.keySet());
    }

    /**
     * A download-task ad of source 3001 (its slot "3001"): Dart's load hears the ad's app; Dart's strict
     * exposure, click and reward receipt reach the ad server as the ad's MAD reports, and Dart gets the
     * receipt's answer.
     */
    @Test
    public void downloadTaskAdTellsDartItsAppAndReportsExposeClickAndReward() throws Exception {
        String slot = "3001";
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.putReport(slot, "\"rewardGold\":20");
            DartExecutor dart = start().getDartExecutor();
            server.initSdk(dart, "task1", slot);
            Map<String, Object> ids = map("downLoadZoneNativePoint", 1, "downLoadZoneSourceId", 3001);

            assertEquals(true, dart.invokeFromDart(CH, "downLoadTask_onADLoad", ids).value);
            AdServerStandIn.waitFor(() -> dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("downLoadTaskListen_onADLoad")));
            Map<?, ?> loaded = (Map<?, ?>) dart.callsToDart(CH).stream()
                    .filter(c -> c.method.equals("downLoadTaskListen_onADLoad")).findFirst().orElseThrow().arguments;
            assertEquals("pkg." + slot, loaded.get("pkg_name"));
            assertEquals("app " + slot, loaded.get("app_name"));
            assertEquals(20, loaded.get("reward_gold"));

            Map<String, Object> strict = new HashMap<>(ids);
            strict.put("strict", true);
            assertEquals(true, dart.invokeFromDart(CH, "downLoadTask_reportExpose", strict).value);
            assertEquals(true, dart.invokeFromDart(CH, "downLoadTask_onADClick", ids).value);
            DartExecutor.Reply reward = dart.invokeFromDart(CH, "downLoadTask_reportRewardReceive", ids);
            AdServerStandIn.waitFor(() -> reward.done && server.reports(slot).size() >= 3);
            assertEquals(true, reward.value);
            for (String action : new String[] {"expose", "click", "reward_receive"}) {
                assertTrue(action + " " + server.reports(slot), server.reports(slot).stream()
                        .anyMatch(r -> r.contains("\"action\":\"" + action + "\"")));
            }
        }
    }
}
