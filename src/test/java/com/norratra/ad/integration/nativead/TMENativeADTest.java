package com.norratra.ad.integration.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.qq.e.comm.managers.GDTADManager;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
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
            int before = dart.callsToDart(CH).size();

            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 1);

            assertEquals(true, load.value);
            assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
            NativeAdLoader.CachedAd ad = NativeAdLoader.getCached(1);
            assertEquals("ad_" + SLOT, ad.asset.getAdId());
            assertEquals("ad of " + SLOT, ad.asset.getTitle());
            assertEquals(server.url("material/" + SLOT + ".png"), ad.asset.getImageList().get(0).getImageUrl());
            assertTrue(ad.isValid());
            // The engine (and the calls it recorded) outlives a test: look at the calls of this load.
            MethodCall loaded = dart.callsToDart(CH).subList(before, dart.callsToDart(CH).size()).stream()
                    .filter(c -> c.method.equals("native_onAdLoaded")).findFirst().orElseThrow();
            assertEquals(1, ((Map<?, ?>) loaded.arguments).get("native_point"));
            System.out.println("native ad: " + ad.asset.getAdNetworkType() + " " + ad.asset.getAdId());
            NativeAdLoader.clearCache();
        }
    }

    /**
     * A slot whose strategy names AMS: the AMS adapter's NativeUnifiedAD loads the ad through the second
     * SDK (its "adServerBaseUrl", the same stand-in), the asset carries its texts and image, and the ad
     * shown in the app's container has its exposure and its click reported by that SDK, which opens the
     * ad's landing page.
     */
    @Test
    public void amsSlotLoadsTheSecondSdksAdWhoseShowAndClickThatSdkReports() throws Exception {
        String slot = "50090102";   // native point 3
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.amsSlots.add(slot);
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            server.startAmsSdk();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "native3", slot);

            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 3);

            assertEquals(String.valueOf(load.value), true, load.value);
            assertTrue(server.requests.toString(), server.requests.contains("/ad/load"));
            NativeAdLoader.CachedAd ad = NativeAdLoader.getCached(3);
            assertEquals("AMS", ad.asset.getAdNetworkType());
            assertEquals("ams ad of " + slot, ad.asset.getTitle());
            assertEquals("about " + slot, ad.asset.getDescription());
            assertEquals(server.url("material/" + slot + ".png"), ad.asset.getImageList().get(0).getImageUrl());

            TMENativeAdContainer container = new TMENativeAdContainer(activity);
            FrameLayout cover = new FrameLayout(activity);
            container.setCustomView(cover);
            activity.addContentView(container, new FrameLayout.LayoutParams(300, 200));
            List<String> events = new CopyOnWriteArrayList<>();
            ad.asset.bindViews(container, new TMENativeAdTemplate.Builder().cover(cover).build(), null,
                    new TMENativeAdEventListenerAdapter() {
                        @Override public void onADShow() { events.add("show"); }
                        @Override public void onADClick() { events.add("click"); }
                    });
            AdServerStandIn.waitWithClock(() -> server.requests.contains("/exp/" + slot));
            cover.performClick();
            AdServerStandIn.waitFor(() -> server.requests.contains("/click/" + slot));
            assertEquals(List.of("show", "click"), events);
            assertTrue(server.requests.toString(), server.requests.contains("/exp/" + slot)
                    && server.requests.contains("/click/" + slot));
            assertEquals(server.url("page/" + slot), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            NativeAdLoader.clearCache();
        } finally {
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
        }
    }
}
