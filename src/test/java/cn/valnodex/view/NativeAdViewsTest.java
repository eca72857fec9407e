package cn.valnodex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.R;

import com.norratra.ad.AdServerStandIn;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.presenter.BannerAdPresenter;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dart's ad platform views ("flutterTmeAd/showTmeAdPage"), as NativeAdPlatformView makes them by native_point, shown in the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private static int nextId = 4300;

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static View create(DartExecutor dart, Map<String, Object> params) {
        int id = nextId++;
        dart.invokeFromDart("flutter/platform_views", "create", map("id", id,
                "viewType", "flutterTmeAd/showTmeAdPage", "params", params));
        return FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                .getPlatformViewById(id).getView();
    }

    /**
     * Dart's custom ad view (native point 7, source 7) shows the server's image ad that Dart's
     * "preloadNativeAdEntity" loaded: seen on screen, the ad is reported exposed (its exposure address
     * and a MAD "expose" with its ticket) and Dart hears onADShow; Dart's "controlNativeClickAd" then
     * opens its landing page, reports the click and Dart hears onADClick.
     */
    @Test
    public void shownAdIsReportedExposedAndDartsClickOpensIt() throws Exception {
        String slot = "50060102";
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.putReport(slot, "");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "custom1", slot);
            NativeAdLoader.clearCache();
            DartExecutor.Reply load = dart.invokeFromDart("tmeAd/param", "preloadNativeAdEntity",
                    map("nativePoint", 7, "sourceId", 7));
            AdServerStandIn.waitFor(() -> load.done);

            // 180 px high, the view is 320 px wide (16:9), all of it on the 320 px wide screen
            View view = create(dart, map("type", 2, "native_point", 7, "isCustom", true, "sourceId", 7));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(320, 180));
            AdServerStandIn.waitWithClock(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"expose\""))
                    && server.requests.stream().anyMatch(r -> r.startsWith("/apurl/" + slot)));
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/apurl/" + slot)));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"expose\"")));
            assertTrue(dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADShow")));

            assertEquals(true, dart.invokeFromDart("tmeAd/param", "controlNativeClickAd",
                    map("sourceId", 7, "isHybrid", false)).value);
            assertEquals(server.url("page/" + slot),
                    shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("web_url"));
            AdServerStandIn.waitFor(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADClick")));
            NativeAdLoader.clearCache();
        }
    }

    @Test
    public void eachNativePointGetsItsAdViewWhichAsksForItsAdWhenShown() throws Exception {
        // the app's engine is made anew for this test
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

            BannerNativeView banner = (BannerNativeView) create(dart, map("type", 2, "native_point", 8));
            assertEquals(BannerNativeView.class, banner.getClass());
            ViewGroup adView = banner.findViewById(R.id.ad_view);
            assertSame(adView, banner.adContainer.getParent());
            assertNotNull(banner.findViewById(R.id.ad_title));

            View low = create(dart, map("type", 2, "native_point", 3));
            assertEquals(LowBarrierView.class, low.getClass());
            assertSame(low, ((LowBarrierView) low).adContainer.getParent());
            assertEquals(TimeDoubleView.class, create(dart, map("type", 2, "native_point", 4)).getClass());
            assertEquals(CustomLayoutView.class,
                    create(dart, map("type", 2, "native_point", 4, "isCustom", true)).getClass());
            assertEquals(CustomLayoutView.class, create(dart, map("type", 2, "native_point", 7)).getClass());
            assertEquals(GalleryBannerView.class, create(dart, map("type", 2, "native_point", 5)).getClass());
            assertEquals(MaskBannerView.class,
                    create(dart, map("type", 2, "native_point", 6, "mask_banner_type", 0)).getClass());
            assertEquals(SplashView.class, create(dart, map("type", 1)).getClass());

            // shown on screen, the banner gets the presenter that fetches the ad of its point
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(banner.presenter);
            assertEquals(8, ((BannerAdPresenter) banner.presenter).nativePoint);
        }
    }
}
