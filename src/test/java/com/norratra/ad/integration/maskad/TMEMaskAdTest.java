package com.norratra.ad.integration.maskad;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.view.MaskBannerView;

import com.lordaren.push.ad2.AdMaskBannerControl;
import com.norratra.ad.AdServerStandIn;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mask ad as the app shows it: Dart creates the ad platform view for native point 6, whose
 * MaskBannerView has AdMaskBannerControl load a TMEMaskAd for the mask slot; MaskAdImpl loads the
 * slot's native ad from the ad server (stand-in on 127.0.0.1), keeps it when it is of a mask type,
 * caches its image and video, renders the mask into the control's containers and Dart hears the
 * load and the render.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEMaskAdTest {
    private static final String CH = "tmeAd/param";
    /** The slot of native point 6 (TmeAdUtils.getPosIdForType). */
    private static final String SLOT = "50060302";
    /** The platform view's id, apart from the ids other tests of this JVM give theirs. */
    private static final int VIEW_ID = 6006;

    @Test
    public void maskViewLoadsTheServersAnimatedAdAndRendersIt() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            // An animated video ad (material 100010), one of the mask types.
            server.adUi.put(SLOT, "\"adMaterialId\":100010,\"video\":\"" + server.url("material/mask.mp4") + "\"");
            // A mask view of an earlier test of this JVM may have left the shared control loaded.
            AdMaskBannerControl.getInstance().release();
            Robolectric.buildActivity(MainActivity.class).setup();
            FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
            DartExecutor dart = engine.getDartExecutor();
            server.initSdk(dart, "mask1", SLOT);

            dart.invokeFromDart("flutter/platform_views", "create", map("id", VIEW_ID,
                    "viewType", "flutterTmeAd/showTmeAdPage",
                    "params", map("type", 2, "native_point", 6, "mask_banner_type", 0)));
            View view = engine.getPlatformViewsController().getPlatformViewById(VIEW_ID).getView();
            assertTrue(view instanceof MaskBannerView);
            waitFor(() -> AdMaskBannerControl.getInstance().rendered);

            try {
                // The events of native point 6 (an earlier test of this JVM may have left others).
                List<String> events = dart.callsToDart(CH).stream()
                        .filter(c -> c.arguments instanceof Map
                                && Integer.valueOf(6).equals(((Map<?, ?>) c.arguments).get("native_point")))
                        .map(c -> c.method).collect(Collectors.toList());
                assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("/maproxy/getAd")));
                assertTrue(events.toString(), events.contains("native_onAdLoaded"));
                assertTrue("mask not rendered", AdMaskBannerControl.getInstance().rendered);
                assertTrue(events.toString(), events.contains("native_onADLoadSuccess"));
                // The main mask's view takes the rendered container.
                assertEquals(1, ((MaskBannerView) view).getChildCount());
                assertEquals(AdMaskBannerControl.getInstance().bannerContainer, ((MaskBannerView) view).getChildAt(0));
            } finally {
                // Release what this test started: the platform view, the mask ad, and what Dart heard.
                dart.invokeFromDart("flutter/platform_views", "dispose", map("id", VIEW_ID));
                AdMaskBannerControl.getInstance().release();
                shadowOf(Looper.getMainLooper()).idle();
                dart.clearSentToDart();
            }
        }
    }
}
