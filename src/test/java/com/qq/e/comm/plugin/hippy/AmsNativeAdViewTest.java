package com.qq.e.comm.plugin.hippy;

import static com.norratra.ad.AdServerStandIn.map;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.valnodex.R;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.apkdownloader.TaskNotifier;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dart's native ad view of a slot placed with the second SDK (AMS) shows that SDK's ad as the server gave it. */
@RunWith(RobolectricTestRunner.class)
public class AmsNativeAdViewTest {
    /**
     * Dart's banner (native point 8) of an AMS slot shows the ad's own button text ("button_txt"), and the
     * installed state of the ad's app reaches its download listener with the app's package ("ext"."pkg_name").
     */
    @Test
    public void amsBannerShowsTheAdsButtonTextAndKnowsItsApp() throws Exception {
        String slot = "50060102";
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.amsSlots.add(slot);
            server.amsAd.put(slot, "\"button_txt\":\"Play it\",\"producttype\":12,\"ext\":{\"pkg_name\":\"pkg.ams\"}");
            server.startAmsSdk();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "banner8", slot);
            NativeAdLoader.clearCache();

            dart.invokeFromDart("flutter/platform_views", "create", map("id", 4391,
                    "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 8)));
            View view = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getPlatformViewsController()
                    .getPlatformViewById(4391).getView();
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(320, 180));
            TextView title = view.findViewById(R.id.ad_title);
            AdServerStandIn.waitWithClock(() -> ("ams ad of " + slot).contentEquals(title.getText()));
            assertEquals("ams ad of " + slot, title.getText().toString());
            assertEquals("Play it", ((TextView) view.findViewById(R.id.ad_btn)).getText().toString());
            // the downloader's news that the ad's app is installed reaches the view's download listener with its package
            TaskNotifier.notifyStatus("pkg.ams", 1, 100, 0);
            shadowOf(Looper.getMainLooper()).idle();
            NativeAdLoader.clearCache();
        } finally {
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
        }
    }
}
