package com.norratra.ad.danmu;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo;
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A native ad loaded as the app loads it (Dart's "preloadNativeAd"), whose ui carries danmu material
 * (ui.danMakuMaterialInfo): its asset's plugin widgets hold the danmu strip once the items' images are
 * fetched from the stand-in server, and an ad with fewer than four items has none. A tap on a danmu item
 * is the ad's click: it is reported and Dart hears native_onADClick.
 */
@RunWith(RobolectricTestRunner.class)
public class DanMuPluginTest {
    /** The slot of native point 1 (TmeAdUtils.getPosIdForType). */
    private static final String SLOT = "50060102";

    private static String danMu(AdServerStandIn server, String name, int items) {
        StringBuilder list = new StringBuilder("[");
        for (int i = 0; i < items; i++) {
            list.append(i == 0 ? "" : ",").append("{\\\"image_url\\\":\\\"")
                    .append(server.url("material/" + name + i + ".png")).append("\\\",\\\"click_url\\\":\\\"")
                    .append(server.url("click/" + i)).append("\\\"}");
        }
        return "\"danMakuMaterialInfo\":\"" + list + "]\"";
    }

    private static TMENativeAdAsset load(DartExecutor dart) throws InterruptedException {
        DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 1);
        assertEquals(true, load.value);
        return NativeAdLoader.getCached(1).asset;
    }

    @Test
    public void aNativeAdWithFourDanMuItemsHasTheDanMuWidget() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "danmu1", SLOT);

            server.adUi.put(SLOT, danMu(server, "few", 3));
            TMENativeAdAsset few = load(dart);
            assertTrue(few.getPluginWidgets(null).isEmpty());

            server.adUi.put(SLOT, danMu(server, "dm", 4));
            TMENativeAdAsset ad = load(dart);
            waitFor(() -> !ad.getPluginWidgets(null).isEmpty());
            List<TMENativeAdPluginInfo> widgets = ad.getPluginWidgets(null);
            assertEquals(1, widgets.size());
            assertEquals(DanMuPlugin.DAN_MU_PLUGIN, widgets.get(0).getPluginName());
            assertTrue(widgets.get(0).getPluginView() instanceof TMEDanMuView);
            // setRow(2): two rows of items
            assertEquals(2, ((TMEDanMuView) widgets.get(0).getPluginView()).getChildCount());
            assertTrue(server.requests.toString(), server.requests.contains("/material/dm3.png"));
            NativeAdLoader.clearCache();
        }
    }

    @Test
    public void aTapOnADanMuItemIsTheAdsClickThatDartHears() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            server.putReport(SLOT, danMu(server, "tap", 4));
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "danmu2", SLOT);
            TMENativeAdAsset ad = load(dart);
            // Dart's view of native point 1, once on screen, shows the ad and binds Dart's listener to it
            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("native_point", 1);
            Map<String, Object> create = new HashMap<>();
            create.put("id", 4601);
            create.put("viewType", "flutterTmeAd/showTmeAdPage");
            create.put("params", params);
            dart.invokeFromDart("flutter/platform_views", "create", create);
            View view = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                    .getPlatformViewById(4601).getView();
            activity.setContentView(view);
            waitFor(() -> view.isAttachedToWindow() && !ad.getPluginWidgets(null).isEmpty());
            TMEDanMuView danMu = (TMEDanMuView) ad.getPluginWidgets(null).get(0).getPluginView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(danMu);
            RecyclerView row = (RecyclerView) danMu.getChildAt(0);
            waitFor(() -> row.getChildCount() > 0);
            row.getChildAt(0).performClick();
            waitFor(() -> server.reports(SLOT).stream().anyMatch(r -> r.contains("\"click\""))
                    && dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADClick")));
            assertTrue(server.bodies.toString(), server.reports(SLOT).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADClick")));
            NativeAdLoader.clearCache();
        }
    }
}
