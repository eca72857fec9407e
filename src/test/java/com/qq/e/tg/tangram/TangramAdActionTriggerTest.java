package com.qq.e.tg.tangram;

import static com.norratra.ad.AdServerStandIn.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.lordaren.push.ad2.NativeAdLoader;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad SDK's ads that the second SDK (AMS) placed (ad source 32, with its "ams_sdk_ext"): their
 * strict exposure and their click go through this SDK's action trigger, which sends the AMS ad's
 * exposure url and click report url.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramAdActionTriggerTest {

    /**
     * Dart's custom ad view (native point 7) shows the server's AMS-placed ad: seen on screen, its
     * strict exposure reaches the AMS exposure url of the ad's "ams_sdk_ext"; Dart's click opens the
     * AMS landing page and reaches the AMS click report url.
     */
    @Test
    public void shownAndClickedAmsPlacedAdReportsItsAmsExposureAndClick() throws Exception {
        String slot = "50060102";
        try (AdServerStandIn server = new AdServerStandIn()) {
            long now = System.currentTimeMillis() / 1000;
            String ext = new JSONObject().put("apurl", server.url("amsexp/" + slot)).put("rl", server.url("amspage/" + slot))
                    .put("click_report_url", server.url("amsclick/" + slot)).toString();
            server.adSlots.add(slot);
            // closes "ui", gives the ad its AMS base and extension, opens a spare member putReport closes
            server.putReport(slot, "\"pad\":0},\"base\":{\"cl\":\"ad_" + slot + "\",\"ad_source\":32,\"pos_id\":\"" + slot + "\",\"effective_time\":"
                    + (now - 60) + ",\"expires_time\":" + (now + 3600) + "},\"ams_sdk_ext\":" + JSONObject.quote(ext)
                    + ",\"pad2\":{\"pad\":0");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "custom1", slot);
            NativeAdLoader.clearCache();
            DartExecutor.Reply load = dart.invokeFromDart("tmeAd/param", "preloadNativeAdEntity",
                    map("nativePoint", 7, "sourceId", 7));
            AdServerStandIn.waitFor(() -> load.done);

            int id = 4390;
            dart.invokeFromDart("flutter/platform_views", "create", map("id", id, "viewType", "flutterTmeAd/showTmeAdPage",
                    "params", map("type", 2, "native_point", 7, "isCustom", true, "sourceId", 7)));
            View view = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                    .getPlatformViewById(id).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(320, 180));
            AdServerStandIn.waitWithClock(() -> server.requests.contains("/amsexp/" + slot));
            assertTrue(server.requests.toString(), server.requests.contains("/amsexp/" + slot));

            assertEquals(true, dart.invokeFromDart("tmeAd/param", "controlNativeClickAd",
                    map("sourceId", 7, "isHybrid", false)).value);
            assertEquals(server.url("amspage/" + slot),
                    shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
            AdServerStandIn.waitFor(() -> server.requests.contains("/amsclick/" + slot));
            assertTrue(server.requests.toString(), server.requests.contains("/amsclick/" + slot));
            NativeAdLoader.clearCache();
        }
    }
}
