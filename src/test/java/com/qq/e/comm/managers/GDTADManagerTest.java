package com.qq.e.comm.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import cn.obretor.bodian.App;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.ams2.AmsDeviceUtil;

import com.qq.e.comm.RealtimeOrderLoader;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginException;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.factory.BasePOFactoryImpl;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;
import com.qq.e.comm.plugin.canvas.CanvasActivityDelegate;
import com.qq.e.comm.plugin.playable.TGPlayableAdDelegate;
import com.qq.e.tg.PortraitADActivity;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.tangram.TAGDeviceParams;
import com.qq.e.tg.tangram.TangramAdManager;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK starts on the app, hands out its factories, hosts pages and reads its switches. */
@RunWith(RobolectricTestRunner.class)
public class GDTADManagerTest {

    @Before
    public void notStartedYet() throws Exception {
        // The manager is a process singleton; another test class may have started it already.
        Field f = GDTADManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(GDTADManager.getInstance(), false);
        // The ad layer starts it once per AMS app id (AmsDeviceUtil keeps the id it started with).
        Field ams = AmsDeviceUtil.class.getDeclaredField("initedAmsId");
        ams.setAccessible(true);
        ams.set(null, null);
    }

    @Test
    public void sdkStartsOnTheAppAndHandsOutFactoriesAndPages() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        GDTADManager manager = GDTADManager.getInstance();
        // Before start, switches give their defaults.
        assertEquals(7, SwitchConfig.getInteger("un_install_pkg_remain_time", 7));
        // The manifest declares the ad activities and INTERNET, so ad objects may be set up.
        assertTrue(RealtimeOrderLoader.checkManifest(app));
        assertFalse(manager.initWith(app, ""));
        assertFalse(manager.isInitialized());
        // Dart starts the ad layer ("initTmeAd") and preloads the splash ("preloadSplashAd"): the splash
        // request's device info starts this SDK with the AMS app id SplashPreloader hands on.
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        try (AdServerStandIn server = new AdServerStandIn()) {
            AdServerStandIn.initTmeAd(dart, "qq");
            Map<String, Object> args = new HashMap<>();
            args.put("isHotStart", false);
            assertEquals(true, dart.invokeFromDart("tmeAd/param", "preloadSplashAd", args).value);
            AdServerStandIn.waitFor(manager::isInitialized);
        }
        assertTrue(manager.isInitialized());
        assertEquals("1112003867", manager.getAppStatus().getAPPID());
        assertEquals("1112003867", TangramAdManager.getInstance().getAdActionTrigger()
                .getDeviceInfo(new TAGDeviceParams()).getString("app_id"));
        assertTrue(manager.initWith(app, "other"));
        assertEquals("1112003867", manager.getAppStatus().getAPPID());
        assertEquals(app.getPackageName(), manager.getAppStatus().getAPPName());

        POFactory base = manager.getPM().getPOFactory("base");
        assertTrue(base instanceof BasePOFactoryImpl);
        assertSame(base, manager.getPM().getPOFactory());
        assertSame(base, manager.getPM().getPOFactory(null));
        try {
            manager.getPM().getPOFactory("noSuchType");
            fail();
        } catch (PluginException expected) {
            // unknown ad type
        }
        base.config(3, "v", null);
        assertEquals("v", ((BasePOFactoryImpl) base).getConfig(3));
        assertEquals("reward", PM.adTypeForDelegate("tangramrewardVideo"));
        assertEquals("reward", PM.adTypeForDelegate("tangramRewardPic"));
        assertEquals("base", PM.adTypeForDelegate("innerBrowser"));

        // A page nobody makes: the host activity closes at once.
        Intent intent = new Intent(app, PortraitADActivity.class).putExtra("gdt_activity_delegate_name", "noSuchPage");
        PortraitADActivity activity = Robolectric.buildActivity(PortraitADActivity.class, intent).setup().get();
        assertNull(activity.getDelegate());
        assertTrue(activity.isFinishing());

        // Cloud settings: a placement's value wins over the global one, a missing one gives the default.
        manager.getSM().updateCloudSetting(new JSONObject(
                "{\"rewardpreloadAdCount\":1,\"enable_console_log\":\"1\",\"sdkList\":\"a, b\","
                        + "\"placements\":{\"p1\":{\"rewardpreloadAdCount\":3}}}"));
        assertEquals(3, SwitchConfig.getIntForPlacement("p1", "rewardpreloadAdCount", 5));
        assertEquals(1, SwitchConfig.getIntForPlacement("p2", "rewardpreloadAdCount", 5));
        assertEquals(5, SwitchConfig.getIntForPlacement("p2", "missing", 5));
        assertTrue(SwitchConfig.isEnabled("enable_console_log", 0, 1));
        assertFalse(SwitchConfig.isEnabled("missing", 0, 1));
        assertTrue(SwitchConfig.listContains("sdkList", "b"));
        assertFalse(SwitchConfig.listContains("sdkList", "c"));
    }

    @Test
    public void eachAdTypeFactoryMakesItsOwnProductsAndForwardsTheRest() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        GDTADManager manager = GDTADManager.getInstance();
        assertTrue(manager.initWith(app, "1101152570"));
        POFactory base = manager.getPM().getPOFactory("base");
        PortraitADActivity host = Robolectric.buildActivity(PortraitADActivity.class).get();

        POFactory banner = manager.getPM().getPOFactory("banner");
        assertNotSame(base, banner);
        assertSame(banner, manager.getPM().getPOFactory("banner"));
        assertSame(base.getLogger(), banner.getLogger());
        assertTrue(banner.getUnifiedBannerViewDelegate(new UnifiedBannerView(app), host, "a", "p", null) != null);
        assertNull(banner.getPlayableADDelegate());
        assertNull(banner.getTangramDownloaderConfigure());

        assertSame(ApkDownloaderConfigure.getInstance(),
                manager.getPM().getPOFactory("apkDownloader").getTangramDownloaderConfigure());

        POFactory playable = manager.getPM().getPOFactory("playable");
        assertTrue(playable.getPlayableADDelegate() instanceof TGPlayableAdDelegate);
        assertNotSame(playable.getPlayableADDelegate(), playable.getPlayableADDelegate());

        // Pages are made by name (exact spelling); other names go to the base factory.
        POFactory canvas = manager.getPM().getPOFactory(PM.adTypeForDelegate("gdtCanvas"));
        assertTrue(canvas.getActivityDelegate("gdtCanvas", host) instanceof CanvasActivityDelegate);
        assertNull(canvas.getActivityDelegate("GDTCanvas", host));
        assertNull(canvas.getActivityDelegate(null, host));
    }
}
