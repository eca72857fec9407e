package com.norratra.ad.nativead2;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.integration.nativead.NativeAdType;
import com.norratra.ad.tmead.nativead.template.panorama.PanoramaLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A panorama template ad from Dart: the ad server (stand-in on 127.0.0.1) answers the gallery point's
 * slot with material 100026, "preloadNativeAd" loads it into a PanoramaAdAsset, and Dart's gallery
 * platform view binds it as a PanoramaLayout that shows the ad's image in place of its placeholder. The
 * user's tap on it reports the click, opens the landing page and tells Dart (native_onADClick).
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaAdAssetTest {
    /** The slot of native point 5, the gallery point (TmeAdUtils.getPosIdForType). */
    private static final String SLOT = "50060202";

    private static PanoramaLayout find(View view) {
        if (view instanceof PanoramaLayout) return (PanoramaLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PanoramaLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap (down, then up at the same place) at the middle of view, as the screen hands it to the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void dartGalleryViewShowsThePanoramaImageAndATapOpensIt() throws Exception {
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            server.putReport(SLOT, "\"adMaterialId\":100026");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
            DartExecutor dart = engine.getDartExecutor();
            server.initSdk(dart, "pano1", SLOT);
            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 5);
            assertEquals(true, load.value);
            assertEquals(NativeAdType.PANORAMA, NativeAdLoader.getCached(5).asset.getADType());

            dart.invokeFromDart("flutter/platform_views", "create", map("id", 4501,
                    "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 5)));
            View view = engine.getPlatformViewsController().getPlatformViewById(4501).getView();
            activity.setContentView(view);
            waitFor(() -> find(view) != null && find(view).getPlaceholder().getVisibility() == View.GONE
                    && find(view).getWidth() > 0);
            PanoramaLayout panorama = find(view);
            assertNotNull(panorama);
            assertEquals(server.url("material/" + SLOT + ".png"), panorama.getImageParams().getOriginalUrl());
            assertEquals(View.GONE, panorama.getPlaceholder().getVisibility());
            assertNotNull(panorama.getPanoramaView().getDrawable());

            tap(activity, panorama.getPanoramaView());
            assertEquals(server.url("page/" + SLOT),
                    shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("web_url"));
            waitFor(() -> server.reports(SLOT).stream().anyMatch(r -> r.contains("\"click\""))
                    && dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADClick")));
            assertTrue(server.bodies.toString(), server.reports(SLOT).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("native_onADClick")));
            NativeAdLoader.clearCache();
        }
    }
}
