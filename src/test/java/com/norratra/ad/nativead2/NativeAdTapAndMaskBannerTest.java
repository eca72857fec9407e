package com.norratra.ad.nativead2;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.view.BannerNativeView;
import cn.valnodex.view.MaskBannerView;

import com.lordaren.push.ad2.AdMaskBannerControl;
import com.lordaren.push.ad2.NativeAdLoader;
import com.lordaren.push.presenter.BannerAdPresenter;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.base.widget.TMEAdRoundImageView;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.integration.nativead.TMENativeAdEventListener;
import com.norratra.ad.landingpage.LandingPageRecordUtil;
import com.norratra.ad.landingpage.RewardLandingToastManager;
import com.norratra.ad.logging.MarsNativeAdAssetAdapter;
import com.norratra.ad.logging.NativeAdEventDispatcher;
import com.norratra.ad.nativead.NativeAdAssetWrapper;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo;
import com.norratra.ad.util.ActivityStateTracker;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CycleCountDownView;

/**
 * A user's tap on the app's native ad views and the landing page it opens, and the mask banner's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTapAndMaskBannerTest {
    private static final String CH = "tmeAd/param";

    /**
     * Dart's banner view (native point 8) shows the server's ad, whose custom_param asks for the landing
     * page's 3-second timer; the user's tap on the view (the template's action button) opens the ad's
     * landing page (TMECoreActivity, the page on the same server, showing the timer), reports the click
     * and Dart hears onADClick. The page is closed 4 s later: the listener the app bound to the ad (the
     * banner presenter's, through the ad's dispatcher) hears status 1, then 2 with the 4 s stay, and so
     * does the ad itself.
     */
    @Test
    public void tapOnTheBannerOpensReportsAndRecordsItsLandingPage() throws Exception {
        String slot = "50060102";
        App app = (App) RuntimeEnvironment.getApplication();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            // the members close "ui", add the ad's custom_param and open a spare member
            server.putReport(slot, "\"pad0\":0},\"custom_param\":" + JSONObject.quote(new JSONObject()
                    .put("need_show_page_timer_widget", 1).put("vip_earning_image_txt_see_time", 3).toString())
                    + ",\"pad1\":{\"pad\":0");
            // the manifest's provider starts activity tracking, as at a process start (one app a process)
            ActivityStateTracker.initialized = false;
            app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
            DartExecutor dart = engine.getDartExecutor();
            server.initSdk(dart, "tap1", slot);
            NativeAdLoader.clearCache();
            dart.invokeFromDart("flutter/platform_views", "create", map("id", 2701,
                    "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 8)));
            BannerNativeView banner = (BannerNativeView) engine.getPlatformViewsController().getPlatformViewById(2701).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner, new ViewGroup.LayoutParams(320, 180));
            waitFor(() -> banner.presenter != null && ((BannerAdPresenter) banner.presenter).nativeResponse != null);

            // what the app's listener of the ad hears of the landing page
            TMENativeAdAsset shown = ((BannerAdPresenter) banner.presenter).nativeResponse.asset;
            MarsNativeAdAssetAdapter mars = (MarsNativeAdAssetAdapter) (shown instanceof NativeAdAssetWrapper
                    ? ((NativeAdAssetWrapper) shown).getOrigin() : shown);
            BaseNativeAdAsset ad = (BaseNativeAdAsset) mars.getAsset();
            NativeAdEventDispatcher dispatcher = mars.getListenerAdapter();
            TMENativeAdEventListener appListener = dispatcher.getAdEventListener();
            List<AdJumpActionInfo> heard = new CopyOnWriteArrayList<>();
            dispatcher.setAdEventListener((TMENativeAdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {TMENativeAdEventListener.class}, (p, m, a) -> {
                        if (m.getName().equals("onAdJumpActionCall")) heard.add((AdJumpActionInfo) a[0]);
                        return m.invoke(appListener, a);
                    }));

            long tapped = System.currentTimeMillis();
            assertTrue(banner.performClick());
            TMECoreActivity landing = AdServerStandIn.stayOnLandingPage(server.url("page/" + slot), 4000);
            waitFor(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("native_onADClick")
                    && Integer.valueOf(8).equals(((Map<?, ?>) c.arguments).get("native_point"))));

            StringBuilder states = new StringBuilder();
            for (AdJumpActionInfo info : heard) states.append(info.getStatus());
            assertEquals("012", states.toString());
            long stay = heard.get(2).getStayTime();
            assertTrue("stay " + stay, stay >= 4000 && stay <= 4000 + System.currentTimeMillis() - tapped);
            assertEquals(2, ad.getJumpActionInfo().getStatus());
            assertEquals(stay, ad.getJumpActionInfo().getStayTime());
            ViewGroup content = landing.findViewById(android.R.id.content);
            assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof CycleCountDownView);
            NativeAdLoader.clearCache();
        } finally {
            LandingPageRecordUtil.INSTANCE.release();
            RewardLandingToastManager.INSTANCE.getRewardedSeqs().clear();
        }
    }

    /** The first view under view (itself first) that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Dart's mask view (native point 6) shows the server's mask ad whose data names a picture banner
     * (ui.maskBannerType 0, its image maskBannerImg): the banner image is cached with the ad's own
     * material, so the banner shows its picture and stays (no onCloseAd of the banner).
     */
    @Test
    public void maskBannerShowsItsPicture() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            ViewGroup banner = showMask(server, "\"maskBannerType\":0", "maskbanner1");
            waitFor(() -> closed() || find(banner, v -> v instanceof TMEAdRoundImageView
                    && ((TMEAdRoundImageView) v).getDrawable() != null) != null);
            assertNotNull(find(banner, v -> v instanceof TMEAdRoundImageView && ((TMEAdRoundImageView) v).getDrawable() != null));
            assertFalse(closed());
        } finally {
            closeMask();
        }
    }

    /**
     * A video banner (ui.maskBannerType 1) without a video shows its picture in the wide banner
     * layout, as high as the ad's maskBannerVideoWidth/Height give for the banner's width.
     */
    @Test
    public void videoTypeMaskBannerTakesTheAdsVideoRatio() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            ViewGroup banner = showMask(server,
                    "\"maskBannerType\":1,\"maskBannerVideoWidth\":700,\"maskBannerVideoHeight\":350", "maskbanner2");
            View image = find(banner, v -> v.getId() == com.norratra.adsdk.R.id.tme_ad_banner_round_img);
            assertNotNull(image);
            assertEquals(View.VISIBLE, image.getVisibility());
            ViewGroup.LayoutParams wide = ((View) image.getParent()).getLayoutParams();
            assertTrue(wide.width > 0);
            assertEquals(wide.width / 2, wide.height);
        } finally {
            closeMask();
        }
    }

    /**
     * The large mask's action button is the ad's button image (ui.buttonImg), fetched with the ad's
     * material: the mask shows it.
     */
    @Test
    public void maskShowsItsActionButton() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            showMask(server, "\"maskBannerType\":0,\"buttonImg\":\"" + server.url("material/button.png") + "\"", "maskbutton1");
            ViewGroup mask = AdMaskBannerControl.getInstance().bannerContainer;
            assertNotNull(find(mask, v -> v.getId() == com.norratra.adsdk.R.id.tme_ad_mask_button && v.getParent() != null));
        } finally {
            closeMask();
        }
    }

    private DartExecutor dart;

    /**
     * Serves the mask slot (native point 6) an animated video mask ad (material 100010) with the ui
     * members and the banner image maskBannerImg in its extra data, starts the app and the SDK for
     * user, has Dart create the mask banner's view and waits for the render; returns the banner's
     * container.
     */
    private ViewGroup showMask(AdServerStandIn server, String ui, String user) throws Exception {
        String slot = "50060302";
        server.adSlots.add(slot);
        // the members close "ui", add the ad's extra data and open a spare member
        server.adUi.put(slot, "\"adMaterialId\":100010,\"video\":\"" + server.url("material/mask.mp4") + "\"," + ui
                + "},\"extra\":{\"maskBannerImg\":\"" + server.url("material/banner.png") + "\"},\"pad\":{\"pad\":0");
        // a mask view of an earlier test of this JVM may have left the shared control loaded
        AdMaskBannerControl.getInstance().release();
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
        dart = engine.getDartExecutor();
        server.initSdk(dart, user, slot);
        dart.invokeFromDart("flutter/platform_views", "create", map("id", 2702,
                "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 6, "mask_banner_type", 1)));
        assertTrue(engine.getPlatformViewsController().getPlatformViewById(2702).getView() instanceof MaskBannerView);
        waitFor(() -> AdMaskBannerControl.getInstance().rendered);
        // MaskAdImpl.showAd renders the banner into the control's mainContainer
        return AdMaskBannerControl.getInstance().mainContainer;
    }

    private void closeMask() {
        if (dart == null) return;
        dart.invokeFromDart("flutter/platform_views", "dispose", map("id", 2702));
        AdMaskBannerControl.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
        dart.clearSentToDart();
    }

    /** Whether Dart heard the mask banner closed (onCloseAd of mask type 1). */
    private boolean closed() {
        return dart.callsToDart(CH).stream().anyMatch(c -> c.method.equals("native_onCloseAd")
                && Integer.valueOf(1).equals(((Map<?, ?>) c.arguments).get("mask_banner_type")));
    }
}

