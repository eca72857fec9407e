package com.norratra.ad.danmu;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo;
import com.norratra.ad.tmead.nativead.template.danmu.TMEDanMuView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A native ad loaded as the app loads it (Dart's "preloadNativeAd"), whose ui carries danmu material
 * (ui.danMakuMaterialInfo): its asset's plugin widgets hold the danmu strip once the items' images are
 * fetched from the stand-in server, and an ad with fewer than four items has none.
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
}
