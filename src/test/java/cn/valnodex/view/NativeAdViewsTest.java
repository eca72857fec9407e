package cn.valnodex.view;

import static com.norratra.ad.AdServerStandIn.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.R;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.report3.MADReportManager;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.presenter.BannerAdPresenter;
import com.qq.e.comm.managers.GDTADManager;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dart's ad platform views ("flutterTmeAd/showTmeAdPage"), as NativeAdPlatformView makes them by native_point, shown in the app's screen. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private static int nextId = 4300;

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

    /** Whether the view's ad area (ad_view) shows the ad's picture, which binding adds as its last child. */
    private static boolean showsImage(View view) {
        ViewGroup adView = view.findViewById(R.id.ad_view);
        View image = adView == null ? null : adView.getChildAt(adView.getChildCount() - 1);
        return image instanceof ImageView && ((ImageView) image).getDrawable() != null;
    }

    /**
     * Dart's banner (native point 8, slot 50060102) at its natural layout in a 320x180 screen area (the
     * whole screen width) shows the server's ad, of the ad SDK (MAD) and of the second SDK (AMS), and so
     * do the low barrier (3) and time double (4) views: the image is asked for and shown, the ad is
     * reported exposed (MAD: its exposure address and an "expose" report; AMS: exp/&lt;slot&gt;) and Dart
     * hears onADShow of the point.
     */
    @Test
    public void nativeAdViewsShowTheServersMadAndAmsAdsAtTheirNaturalSize() throws Exception {
        Object[][] cases = {{8, "50060102", false}, {8, "50060102", true}, {3, "50090102", false}, {4, "50090302", false}};
        for (Object[] c : cases) {
            int point = (int) c[0];
            String slot = (String) c[1];
            boolean ams = (boolean) c[2];
            try (AdServerStandIn server = new AdServerStandIn()) {
                server.adSlots.add(slot);
                if (!ams) {
                    server.putReport(slot, "");
                    // the SDK reports an ad's exposure once a process, by its ticket, which each serve of a slot repeats
                    MADReportManager.exposeChecker.getExposedKeys().clear();
                } else {
                    server.amsSlots.add(slot);
                    server.startAmsSdk();
                }
                Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
                server.initSdk(dart, "banner" + point, slot);
                NativeAdLoader.clearCache();
                int before = dart.callsToDart("tmeAd/param").size();

                View view = create(dart, map("type", 2, "native_point", point));
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(320, 180));
                String exposure = ams ? "/exp/" + slot : "/apurl/" + slot;
                BooleanSupplier shown = () -> server.requests.contains("/material/" + slot + ".png") && showsImage(view)
                        && server.requests.stream().anyMatch(r -> r.startsWith(exposure))
                        && (ams || server.reports(slot).stream().anyMatch(r -> r.contains("\"expose\"")))
                        && dart.callsToDart("tmeAd/param").stream().skip(before).anyMatch(call -> call.method.equals("native_onADShow")
                                && Integer.valueOf(point).equals(((Map<?, ?>) call.arguments).get("native_point")));
                AdServerStandIn.waitWithClock(shown);
                assertTrue(point + " " + ams + " " + showsImage(view) + " " + server.requests, shown.getAsBoolean());
                NativeAdLoader.clearCache();
            } finally {
                if (ams) GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
            }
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

    /**
     * Dart's gallery banner (native point 5) shows the server's gallery ad under the app's header (title, ad
     * mark, close): a tap on the title does not close the ad, a tap on the close button does (Dart hears onCloseAd).
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void galleryBannersHeaderClosesTheAdOnlyFromItsCloseButton() throws Exception {
        String slot = "50060202";
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            StringBuilder cards = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                cards.append(i == 0 ? "" : ",").append("{\\\"title\\\":\\\"card").append(i)
                        .append("\\\",\\\"image_url\\\":\\\"").append(server.url("material/card" + i + ".png")).append("\\\"}");
            }
            server.putReport(slot, "\"adMaterialId\":100052,\"sliderMaterialInfo\":\"[" + cards + "]\"");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "gallery2", slot);
            assertEquals(true, AdServerStandIn.loadNativeAd(dart, 5).value);

            View view = create(dart, map("type", 2, "native_point", 5));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(1080, 400));
            AdServerStandIn.waitFor(() -> view.findViewById(R.id.close) != null && view.findViewById(R.id.close).isLaidOut());
            int mark = dart.callsToDart("tmeAd/param").size();
            tap(activity, view.findViewById(R.id.title));
            assertFalse(dart.callsToDart("tmeAd/param").stream().skip(mark).anyMatch(c -> c.method.endsWith("onCloseAd")));
            tap(activity, view.findViewById(R.id.close));
            assertTrue(dart.callsToDart("tmeAd/param").stream().skip(mark).anyMatch(c -> c.method.endsWith("onCloseAd")));
            NativeAdLoader.clearCache();
        }
    }

    /** A user's tap on the screen at the middle of the view's left end. */
    private static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + Math.min(2, target.getWidth() / 2f), y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
