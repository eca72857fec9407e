package com.norratra.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import cn.obretor.bodian.App;

import com.norratra.ad.config.TmeConfigManager;
import com.norratra.ad.config2.PosConfigManager;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.core.model.PosConfigBean;
import com.norratra.ad.util.ActivityStateTracker;
import com.norratra.ad.util.FileUtils;
import com.norratra.ad.util.NetworkUtils2;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad SDK's start: the manifest's TMEAdsContentProvider hands the SDK its context before the app
 * starts, then the ad plugin's calls (AppContextHolder.init on attach, AdSdkBridge.initSdk for Dart's
 * "initTmeAd") run TMEAds.init, which pulls the SDK config and the slot configs from the ad server
 * (a stand-in on 127.0.0.1 set through "norratra.ad.server").
 */
@RunWith(RobolectricTestRunner.class)
public class TMEAdsStartTest {
    private static final String MEDIUM_ID = "1716714785527042132";

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void providerThenDartInitPullsConfigsFromTheAdServer() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The system creates manifest providers at process start; Robolectric creates them on first use.
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        assertSame(app, TmeAdSdk.getAppContext());
        assertTrue(ActivityStateTracker.initialized);

        try (AdServerStandIn server = new AdServerStandIn()) {
            AppContextHolder.init(app);
            Map<String, Object> args = new HashMap<>();
            args.put("userId", "u1");
            args.put("memberLevel", 3);
            // The SDK starts once per process. When an earlier test of this JVM started it (config
            // pulled from its own stand-in, slots maybe replaced since), Dart's "useTestEnv" init is
            // the program's way to pull the slot configs again; the SDK config stays from that start,
            // and so does the app id that start was given (another app's start may give its own).
            boolean startedBefore = TmeAdSdk.isInitialized();
            String earlierId = TmeAdSdk.getAppId();
            if (startedBefore) {
                args.put("useTestEnv", true);
                // drop the slots and medium config of that start, so what is checked below comes from this pull
                assertTrue(PosConfigManager.applyResponse("{\"retCode\":0,\"config\":[],\"mediumConf\":{}}"));
            }
            AdSdkBridge.initSdk(args);
            assertTrue(TmeAdSdk.isInitialized());
            String mediumId = startedBefore ? earlierId : MEDIUM_ID;
            assertEquals(mediumId, TmeAdSdk.getAppId());
            String pos = "pos_" + mediumId;

            waitFor(() -> "user_u1".equals(PosConfigManager.getAdPurchaseInfo())
                    && PosConfigManager.getPosConfig(pos) != null
                    && PosConfigManager.getPosConfig(pos).getAdInterval() == 3
                    && (startedBefore || "3".equals(TmeConfigManager.INSTANCE.getStringConfig("autoCleanDay"))));
            PosConfigBean slot = PosConfigManager.getPosConfig(pos);
            assertNotNull(slot);
            assertEquals(3, slot.getAdInterval());
            assertTrue(PosConfigManager.isReportEnabled(pos));
            assertEquals("user_u1", PosConfigManager.getAdPurchaseInfo());
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/sdk/posConfig")));
            if (!startedBefore) {
                assertEquals("3", TmeConfigManager.INSTANCE.getStringConfig("autoCleanDay"));
                assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/sdk/config")));
                // the start registers the network watcher (before it pulls the slot configs)
                assertTrue(org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers().stream()
                        .anyMatch(w -> w.broadcastReceiver instanceof NetworkUtils2.NetworkChangedReceiver));
            }
            System.out.println("ad sdk start: " + server.requests);

            // A second init is ignored.
            AdSdkBridge.initSdk(args);
            assertEquals(mediumId, TmeAdSdk.getAppId());
        }
    }

    @Test
    public void failedOrRefusedPullKeepsTheStoredSlotConfigs() {
        assertTrue(PosConfigManager.applyResponse(
                "{\"retCode\":0,\"config\":[{\"pid\":\"a\",\"adInterval\":7},{\"adInterval\":1}]}"));
        assertEquals(7, PosConfigManager.getPosConfig("a").getAdInterval());
        assertNull(PosConfigManager.getPosConfig(""));

        assertFalse(PosConfigManager.applyResponse("{\"retCode\":1,\"config\":[{\"pid\":\"b\"}]}"));
        assertFalse(PosConfigManager.applyResponse("not json"));
        assertNotNull(PosConfigManager.getPosConfig("a"));
        assertNull(PosConfigManager.getPosConfig("b"));
        assertEquals(1800, PosConfigManager.getDownloadZoneCountdown("missing"));
        assertEquals(-1, PosConfigManager.getCustomExtra("a", "downgradeDownloadZoneCountdown", -1));

        // A good pull replaces the slots: "a" is gone afterwards.
        assertTrue(PosConfigManager.applyResponse("{\"retCode\":0,\"config\":[{\"pid\":\"c\",\"ext\":{\"k\":\"5\"}}]}"));
        assertNull(PosConfigManager.getPosConfig("a"));
        assertEquals(5, PosConfigManager.getCustomExtra("c", "k", -1));
        assertEquals("5", PosConfigManager.configStore.getJsonConfig("c").getAsJsonObject("ext").get("k").getAsString());
    }

    @Test
    public void numericSlotExtrasAreRead() {
        // JSON numbers in a slot's "ext" (Gson reads them as Double) count like numeric strings
        assertTrue(PosConfigManager.applyResponse(
                "{\"retCode\":0,\"config\":[{\"pid\":\"d\",\"ext\":{\"k\":5,\"videoCacheTimeout\":15}}]}"));
        assertEquals(5, PosConfigManager.getCustomExtra("d", "k", -1));
        assertEquals(15, PosConfigManager.getPosConfig("d").videoCacheTimeout());
    }

    @Test
    public void configSwitchesFollowTheServerConfigRules() {
        TmeConfigManager config = TmeConfigManager.INSTANCE;
        config.handleConfigResponse("{\"retCode\":0,\"conf\":{\"content\":\"{\\\"a\\\":\\\"Yes\\\",\\\"b\\\":\\\"0\\\","
                + "\\\"all\\\":\\\"100\\\",\\\"none\\\":\\\"0\\\"}\"}}");
        assertTrue(config.getBooleanConfig("a", false));
        assertFalse(config.getBooleanConfig("b", true));
        assertTrue(config.getBooleanConfig("missing", true));
        assertTrue(config.isRolledIn("all"));
        assertFalse(config.isRolledIn("none"));
        assertFalse(config.isRolledIn("missing"));

        // A refused or empty answer keeps the config.
        config.handleConfigResponse("{\"retCode\":5,\"conf\":{\"content\":\"{}\"}}");
        config.handleConfigResponse("");
        assertTrue(config.getBooleanConfig("a", false));
    }

    @Test
    public void clearDataEmptiesTheSdksFileAndCacheFolders() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        File card = new File(FileUtils.INSTANCE.getVLBundleDir(), "a.card");
        File video = new File(FileUtils.INSTANCE.getCacheDirPath(app, "VIDEO"), "v.mp4");
        card.getParentFile().mkdirs();
        video.getParentFile().mkdirs();
        Files.write(card.toPath(), new byte[] {1});
        Files.write(video.toPath(), new byte[] {1});

        assertTrue(TmeAdSdk.clearData(app));
        assertFalse(card.exists());
        assertFalse(video.exists());
    }
}
