package com.norratra.ad.vectorlayout;

import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.reward.RewardVideoHolder;
import com.norratra.ad.reward.RewardVideoWrapper;
import com.norratra.ad.tmead.core.activity.ActivityProxy;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A vector-layout reward ad as the app shows it: Dart's hybrid cache load gets a reward ad
 * (ui.adShowType 1) marked "useVL" from the ad server (stand-in on 127.0.0.1), Dart's "showRewardAd"
 * with isHybrid opens TMECoreActivity with the "vlReward" proxy, whose page renders through the
 * position's VLRenderMgr and the VL engine it loads by name.
 */
@RunWith(RobolectricTestRunner.class)
public class VLRewardTest {
    private static final String CH = "tmeAd/param";
    private static final String SLOT = "50091401";

    @Test
    public void hybridVLRewardAdOpensTheVLPageThroughTheEngine() throws Exception {
        // the app's engine (and so the plugins' application) is made anew for this test
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            // ends the ad's "ui" and sets the ad's own useVL beside it
            server.adUi.put(SLOT, "\"adShowType\":1},\"useVL\":true,\"report\":{");
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            server.initSdk(dart, "vl1", SLOT);

            Map<String, Object> args = new HashMap<>();
            args.put("method", "getHybridCacheAd");
            args.put("source_id", 2);
            args.put("today_show_times", 0);
            args.put("today_aggre_show_times", 0);
            DartExecutor.Reply load = dart.invokeFromDart(CH, "hybridCacheAd", args);
            waitFor(() -> load.done);
            assertEquals(true, ((Map<?, ?>) load.value).get("isReward"));

            Map<String, Object> show = new HashMap<>();
            show.put("reward_point", 1);
            show.put("source_id", 2);
            show.put("isHybrid", true);
            RewardVideoHolder.INSTANCE.getWrappers().clear();
            assertEquals(true, dart.invokeFromDart(CH, "showRewardAd", show).value);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActivityProxy.KEY_VL_REWARD_PROXY, page.getStringExtra(ActivityProxy.KEY_PROXY_NAME));
            RewardVideoWrapper wrapper = RewardVideoHolder.INSTANCE.getWrappers().get(page.getStringExtra("key_listener"));
            VLRenderMgr vl = wrapper.getPlayerController();
            assertNotNull(vl);

            TMECoreActivity activity = Robolectric.buildActivity(TMECoreActivity.class, page).setup().get();
            assertNotNull(activity.findViewById(com.norratra.adsdk.R.id.tme_ad_vl_reward_root));
            assertNotNull(vl.loadRenderView());
            assertTrue(vl.loadRenderView().isReady());
            RewardVideoHolder.INSTANCE.getWrappers().clear();
        }
    }
}
