package com.norratra.ad.adapter.mad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.jsbridge.WebBridge;
import com.norratra.ad.reward.RewardAdController;
import com.norratra.ad.reward.RewardVideoHolder;
import com.norratra.ad.reward.RewardVideoWrapper;
import com.norratra.ad.reward4.MultiModeRewardController;
import com.norratra.ad.reward4.SingleModeRewardAd;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.adsdk.R;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The MAD reward adapter's session, from Dart's reward calls on "tmeAd/param" (ad server stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class MADRewardVideoAdAdapterTest {
    /** The app's start, then Dart's preload and show of slot's reward ad; returns the reward page's intent. */
    private static Intent showRewardAd(AdServerStandIn server, String slot) throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        server.initSdk(dart, "rw_" + slot, slot);
        Map<String, Object> args = new HashMap<>();
        args.put("reward_point", 2);
        args.put("timeOut", 3000);
        args.put("source_id", 0);
        args.put("posId", Integer.parseInt(slot));
        dart.invokeFromDart("tmeAd/param", "preloadRewardAd", args);
        AdServerStandIn.waitFor(() -> dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("reward_onADLoad")));
        dart.invokeFromDart("tmeAd/param", "showRewardAd", args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A video ad and a wallpaper ad served for the slot: the reward session holds both, and when the
     * video ends the page moves to the wallpaper ad, whose card page is loaded with the reward JS bridge.
     */
    @Test
    public void sessionHoldsEveryServedAdAndMovesToTheWallpaperAdsCardPage() throws Exception {
        String slot = "50092004";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.adUi.put(slot, "\"video\":\"" + server.url("material/reward.mp4") + "\",\"duration\":4");
            server.moreAds.put(slot, "{\"base\":{\"cl\":\"ad_wallpaper\"},\"ams_sdk_ext\":\"{\\\"ams\\\":1}\","
                    + "\"ui\":{\"wallpaperEnable\":1,\"rewardWallpaperBottomCard\":\"" + server.url("page/card.html") + "\"}}");
            Intent intent = showRewardAd(server, slot);
            assertNotNull(intent);
            String key = intent.getStringExtra("key_listener");
            RewardVideoWrapper session = RewardVideoHolder.INSTANCE.getWrappers().get(key);
            try {
                assertEquals(2, session.getAdInfoList().size());
                ActivityController<TMECoreActivity> screen = Robolectric.buildActivity(TMECoreActivity.class, intent).setup();
                RewardAdController page = session.getAdPlayerRef().get();
                MultiModeRewardController list = (MultiModeRewardController) page.getPageController();
                SingleModeRewardAd wallpaper = list.getModeCache().get(1);
                assertNotNull(wallpaper);

                // The video ends; after the switch count-down the wallpaper ad's mode takes the page.
                page.getAdController().getPlaybackListener().onVideoEnd(false);
                ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
                assertEquals(1, list.getCurrentIndex());
                assertSame(wallpaper, page.getAdController());
                WebView card = screen.get().findViewById(R.id.tme_ad_wallpaper_web_view);
                assertEquals(server.url("page/card.html"), shadowOf(card).getLastLoadedUrl());
                assertNotNull(shadowOf(card).getJavascriptInterface(WebBridge.JS_OBJECT));
                System.out.println("reward session ads: " + session.getAdInfoList().size() + ", card " + shadowOf(card).getLastLoadedUrl());
                screen.pause().stop().destroy();
            } finally {
                RewardVideoHolder.INSTANCE.getWrappers().remove(key);
            }
        }
    }

    /**
     * A video ad with an extra reward, first of a session of two (whose list controller grants the
     * extra reward): the extra card shows and is tapped, and when the session's reward comes (its 4 s
     * played at the switch to the next ad) the page grants the extra reward too; Dart hears it as
     * reward_onExtraReward and reward_onExtraRewardType (the card's type 1).
     */
    @Test
    public void extraRewardReachesDart() throws Exception {
        String slot = "50092005";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(slot);
            server.putReport(slot, "\"video\":\"" + server.url("material/reward.mp4")
                    + "\",\"duration\":4,\"rewardTime\":4000,\"extraRewardType\":1,\"extraRewardValue\":5");
            server.moreAds.put(slot, "{\"base\":{\"cl\":\"ad_next\"},\"ui\":{\"video\":\"" + server.url("material/next.mp4") + "\",\"duration\":4}}");
            Intent intent = showRewardAd(server, slot);
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            String key = intent.getStringExtra("key_listener");
            RewardVideoWrapper session = RewardVideoHolder.INSTANCE.getWrappers().get(key);
            try {
                ActivityController<TMECoreActivity> screen = Robolectric.buildActivity(TMECoreActivity.class, intent).setup();
                RewardAdController page = session.getAdPlayerRef().get();
                // The video's progress shows the extra card; the user taps its button.
                AdServerStandIn.waitWithClock(() -> screen.get().findViewById(R.id.tme_ad_extra_reward_container) != null
                        && screen.get().findViewById(R.id.tme_ad_extra_reward_container).getVisibility() == View.VISIBLE);
                assertEquals(View.VISIBLE, screen.get().findViewById(R.id.tme_ad_extra_reward_container).getVisibility());
                screen.get().findViewById(R.id.tme_ad_extra_reward_button_container).performClick();
                page.getAdController().getPlaybackListener().onVideoEnd(false);
                AdServerStandIn.waitWithClock(() -> dart.callsToDart("tmeAd/param").stream().anyMatch(c -> c.method.equals("reward_onExtraRewardType")));
                List<String> names = new ArrayList<>();
                dart.callsToDart("tmeAd/param").forEach(c -> names.add(c.method));
                assertTrue(names.toString(), names.contains("reward_onReward") && names.contains("reward_onExtraReward"));
                MethodCall type = dart.callsToDart("tmeAd/param").stream()
                        .filter(c -> c.method.equals("reward_onExtraRewardType")).findFirst().get();
                assertEquals(1, ((Map<?, ?>) type.arguments).get("rewardType"));
                System.out.println("reward page extra reward: " + names);
                screen.pause().stop().destroy();
            } finally {
                RewardVideoHolder.INSTANCE.getWrappers().remove(key);
            }
        }
    }
}
