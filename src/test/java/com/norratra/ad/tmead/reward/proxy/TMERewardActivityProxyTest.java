package com.norratra.ad.tmead.reward.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.player.VideoView;
import com.norratra.ad.landingreward.LandingPageRewardHelper;
import com.norratra.ad.reward.RewardAdCallback;
import com.norratra.ad.reward.RewardAdController;
import com.norratra.ad.reward.RewardVideoHolder;
import com.norratra.ad.reward.RewardVideoWrapper;
import com.norratra.ad.reward4.ImageRewardAd;
import com.norratra.ad.reward4.MultiModeRewardController;
import com.norratra.ad.reward4.NestedScrollMode;
import com.norratra.ad.reward4.RewardLandingLogic;
import com.norratra.ad.reward4.SingleModeRewardAd;
import com.norratra.ad.reward4.SingleModeVideoLogic;
import com.norratra.ad.tmead.core.activity.ActivityProxy;
import com.norratra.ad.tmead.core.activity.TMECoreActivity;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.core.madmodel.RspBody;
import com.norratra.ad.tmead.core.madmodel.UiInfo;
import com.norratra.ad.tmead.reward.widget.CountDownView;
import com.norratra.ad.util.ActivityStateTracker;
import com.norratra.adsdk.R;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The reward video page as the reward adapter opens it: TMECoreActivity (manifest) with proxy
 * "normalReward" and the session key of a RewardVideoWrapper kept in RewardVideoHolder.
 */
@RunWith(RobolectricTestRunner.class)
public class TMERewardActivityProxyTest {

    /** The host's reward listener: records the events it hears, in order. */
    static final class Events implements RewardAdCallback {
        final List<String> seen = new ArrayList<>();
        @Override public void onRspReceived(RspBody rsp) { seen.add("rsp"); }
        @Override public void onRewardGranted() { seen.add("reward"); }
        @Override public void onPageState(int state) { seen.add("state" + state); }
        @Override public void onRewardMessage(int eventType, String textA) { seen.add("message"); }
        @Override public void onRewardExtras(int eventType, Map<String, ?> extras) { seen.add("extras"); }
        @Override public void attachToActivity(FragmentActivity activity) { seen.add("attached"); }
        @Override public void attachToProxy(ActivityProxy proxy) { seen.add("attached"); }
        @Override public void onAdExposed() { seen.add("exposed"); }
        @Override public void onVideoComplete() { seen.add("complete"); }
    }

    private static final String KEY = "mad_reward_test";

    @After
    public void tearDown() {
        RewardVideoHolder.INSTANCE.getWrappers().clear();
    }

    private static AdInfo videoAd(String name, int seconds) {
        UiInfo ui = new UiInfo();
        ui.setVideo("http://127.0.0.1:9/" + name + ".mp4");
        ui.setDuration(seconds);
        ui.setRewardTime(15000);
        AdInfo ad = new AdInfo();
        ad.setPosId("reward_pos");
        ad.setUi(ui);
        return ad;
    }

    private static RewardVideoWrapper session(Events events, AdInfo... ads) {
        RewardVideoWrapper wrapper = new RewardVideoWrapper();
        wrapper.setSceneKey(KEY);
        for (AdInfo ad : ads) {
            wrapper.getAdInfoList().add(ad);
        }
        wrapper.setRewardListener(events);
        RewardVideoHolder.INSTANCE.getWrappers().put(KEY, wrapper);
        return wrapper;
    }

    private static Intent rewardScreen(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMECoreActivity.class);
        intent.putExtra(ActivityProxy.KEY_PROXY_NAME, ActivityProxy.KEY_NORMAL_REWARD_PROXY);
        intent.putExtra("key_listener", key);
        return intent;
    }

    @Test
    public void videoAdPlaysToItsEndThenRewardsAndClosesOnBack() {
        Events events = new Events();
        RewardVideoWrapper wrapper = session(events, videoAd("a", 15));
        ActivityController<TMECoreActivity> screen =
                Robolectric.buildActivity(TMECoreActivity.class, rewardScreen(KEY)).setup();
        TMECoreActivity activity = screen.get();

        RewardAdController page = wrapper.getAdPlayerRef().get();
        assertNotNull(page);
        // The session's only ad is the whole page: its mode runs alone, in "singleMode".
        assertNull(page.getPageController());
        SingleModeRewardAd mode = page.getAdController();
        assertTrue(mode instanceof SingleModeVideoLogic);
        assertEquals("singleMode", mode.getMode());
        assertEquals(15000, mode.getRewardTime());
        assertTrue(events.seen.contains("attached"));
        assertTrue(events.seen.contains("exposed"));
        assertFalse(events.seen.contains("reward"));
        System.out.println("reward page: " + events.seen);

        // The video played its 15 s and the player reports its end: the ad completes and rewards once.
        mode.setPlayedTime(15000);
        mode.getPlaybackListener().onVideoEnd(false);
        assertTrue(mode.getRewardGiven());
        assertEquals(1, events.seen.stream().filter("reward"::equals).count());
        assertTrue(events.seen.contains("complete"));

        // Back is consumed without closing unless the session allows it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        wrapper.setCloseOnBackPress(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());

        screen.pause().stop().destroy();
        assertNull(wrapper.getAdPlayerRef());
        System.out.println("reward page: rewarded and closed " + events.seen);
    }

    @Test
    public void twoAdsRewardAtTheSwitchOnceThePlayedTimeReachesTheRewardTime() {
        Events events = new Events();
        RewardVideoWrapper wrapper = session(events, videoAd("a", 20), videoAd("b", 10));
        ActivityController<TMECoreActivity> screen =
                Robolectric.buildActivity(TMECoreActivity.class, rewardScreen(KEY)).setup();
        RewardAdController page = wrapper.getAdPlayerRef().get();
        MultiModeRewardController list = (MultiModeRewardController) page.getPageController();
        assertEquals(30000, list.getTotalDuration());
        SingleModeRewardAd first = page.getAdController();

        // The first ad ends: the next one follows after the 5 s switch countdown (its tips count
        // down, then go), and the 20 s played so far meet the 15 s reward time then.
        first.getPlaybackListener().onVideoEnd(false);
        assertFalse(events.seen.contains("reward"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView tips = screen.get().findViewById(R.id.tme_ad_tv_loading_next);
        assertEquals("Next ad in 4 s", tips.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(tips.isShown());
        assertEquals(1, events.seen.stream().filter("reward"::equals).count());
        assertFalse(events.seen.contains("complete"));
        SingleModeRewardAd second = page.getAdController();
        assertTrue(second != first);
        assertEquals(1, list.getCurrentIndex());

        // The last ad ends: the session completes without a second reward.
        second.getPlaybackListener().onVideoEnd(false);
        assertTrue(events.seen.contains("complete"));
        assertEquals(1, events.seen.stream().filter("reward"::equals).count());
        screen.pause().stop().destroy();
    }

    /** The events the reward ad sent to Dart on "tmeAd/param", by name. */
    private static List<String> rewardEvents(DartExecutor dart) {
        List<String> names = new ArrayList<>();
        dart.callsToDart("tmeAd/param").forEach(call -> names.add(call.method));
        return names;
    }

    /**
     * Dart's "preloadRewardAd" and "showRewardAd" of the ad that the ad server stand-in serves for slot:
     * a video of the given seconds (the platform player plays any source that long, its first frame at
     * once) with the given ui fields; returns the reward page that opens.
     */
    private static ActivityController<TMECoreActivity> showServedRewardAd(AdServerStandIn server, String slot,
            int seconds, String ui) throws Exception {
        server.adSlots.add(slot);
        server.putReport(slot, "\"video\":\"" + server.url("material/reward.mp4")
                + "\",\"duration\":" + seconds + "," + ui);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        server.initSdk(dart, "rw1", slot);
        Map<String, Object> args = new HashMap<>();
        args.put("reward_point", 2);
        args.put("timeOut", 3000);
        args.put("source_id", 0);
        args.put("posId", Integer.parseInt(slot));
        dart.invokeFromDart("tmeAd/param", "preloadRewardAd", args);
        AdServerStandIn.waitFor(() -> rewardEvents(dart).contains("reward_onADLoad"));
        assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onADLoad"));
        dart.invokeFromDart("tmeAd/param", "showRewardAd", args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TMECoreActivity.class, intent).setup();
    }

    /**
     * Dart's "preloadRewardAd" and "showRewardAd" of a served video ad (ad server stand-in on
     * 127.0.0.1): the page plays the video through its VideoView, the SDK's video cache proxy and the
     * platform player, counts down, Dart and the ad server hear the reward at the reward time, the ad's
     * end card shows at the video's end, a tap on it opens the ad's landing page and reports the click,
     * and Dart hears the close from the end card's close view.
     */
    @Test
    public void dartsRewardVideoPlaysCountsDownRewardsAndClosesOnItsCloseView() throws Exception {
        String slot = "50092001";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            // A 4 s video ad whose reward comes after 2 s; the platform player plays any source for 4 s,
            // its first frame at once (1 ms).
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 4,
                    "\"rewardTime\":2000,\"rewardEndcardEnable\":1");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            TMECoreActivity page = screen.get();

            // The page shows the ad's count-down and close view; the video plays, the count-down
            // follows it and the reward comes once 2 s are played.
            CountDownView countDown = page.findViewById(R.id.tme_ad_multi_count_down);
            View close = page.findViewById(R.id.tme_ad_multi_iv_close);
            assertTrue(countDown.isShown());
            assertTrue(close.isShown());
            // The platform hands the video view its texture once the page is drawn (Robolectric draws
            // no TextureView), then the played time passes.
            VideoView video = page.findViewById(R.id.tme_ad_video_view);
            video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
            for (int i = 0; i < 100 && !rewardEvents(dart).contains("reward_onReward"); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // Rewarded after 2 s of the 4 s video, before its end: the count-down shows at most 2 s left.
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertFalse(rewardEvents(dart).contains("reward_onVideoComplete"));
            assertTrue(String.valueOf(countDown.getTotalDuration()),
                    countDown.getTotalDuration() > 0 && countDown.getTotalDuration() <= 2000);
            System.out.println("reward page: count-down " + countDown.getTotalDuration() + " ms, " + rewardEvents(dart));
            // The ad server hears the reward (its MAD report).
            AdServerStandIn.waitFor(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"reward\"")));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"reward\"")));
            // The player opens the served video through the SDK's video cache proxy on 127.0.0.1.
            String path = video.getVideoPath();
            assertTrue(path, path.startsWith("http://127.0.0.1:") && path.endsWith("/" + server.url("material/reward.mp4")));

            // The video plays to its end: the ad's end card shows; its close view closes the page.
            for (int i = 0; i < 100 && !rewardEvents(dart).contains("reward_onVideoComplete"); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View endCard = page.findViewById(R.id.tme_ad_end_card_full_container);
            assertTrue(rewardEvents(dart).toString(), endCard != null && endCard.isShown());
            // A tap on the end card opens the ad's landing page and reports the click.
            page.findViewById(R.id.tme_ad_endcard_window).performClick();
            assertEquals(server.url("page/" + slot),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("web_url"));
            AdServerStandIn.waitFor(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            close = page.findViewById(R.id.tme_ad_endcard_close);
            close.performClick();
            assertTrue(page.isFinishing());
            screen.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onADClose"));
            System.out.println("reward page: closed " + rewardEvents(dart));
        }
    }

    /**
     * A served click-read ad (clickLpReward 1, 3 s browse time), alone in its session, is the whole page
     * ("singleMode"): its mid card shows and the video's end pays no reward. A tap on the card opens its
     * landing page, whose stay the SDK's activity tracking measures. Leaving it after 1 s toasts the unmet
     * time and gives no reward; after a tap and a 4 s stay Dart hears reward_onReward, not before, and the
     * card shows its done text.
     */
    @Test
    public void dartsClickReadAdRewardsTheLandingPageStayAfterItsTap() throws Exception {
        String slot = "50092006";
        FlutterEngineCache.getInstance().clear();
        App app = (App) RuntimeEnvironment.getApplication();
        // As at a process start, the SDK's provider follows this app's activities (one app a process).
        ActivityStateTracker.initialized = false;
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        try (AdServerStandIn server = new AdServerStandIn()) {
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 2,
                    "\"clickLpReward\":1,\"clickLpRewardTime\":3000,\"rewardMidcardEnable\":1,\"rewardMidcardTime\":1000");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            TMECoreActivity page = screen.get();
            VideoView video = page.findViewById(R.id.tme_ad_video_view);
            video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onVideoComplete"));
            View card = page.findViewById(R.id.tme_ad_min_card_btn);
            assertTrue(rewardEvents(dart).toString(), card != null && card.isShown());
            assertFalse(rewardEvents(dart).contains("reward_onReward"));

            card.performClick();
            AdServerStandIn.stayOnLandingPage(server.url("page/" + slot), 1000);
            assertEquals("浏览时间不足3秒，暂未获得奖励", ShadowToast.getTextOfLatestToast());
            assertFalse(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));

            card.performClick();
            AdServerStandIn.stayOnLandingPage(server.url("page/" + slot), 4000);
            AdServerStandIn.waitFor(() -> rewardEvents(dart).contains("reward_onReward"));
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertEquals("已完成任务", ((TextView) card).getText().toString());
            System.out.println("click-read reward page: " + rewardEvents(dart));
            screen.pause().stop().destroy();
        }
    }

    /** The mode that runs the page a served reward ad opened. */
    private static SingleModeRewardAd modeOf(ActivityController<TMECoreActivity> screen) {
        String key = screen.getIntent().getStringExtra("key_listener");
        return RewardVideoHolder.INSTANCE.getRewardVideoWrapper(key).getAdPlayerRef().get().getAdController();
    }

    /**
     * A served half-screen landing page ad (rewardLandingPageStyle 1), alone in its session: the page
     * shows its column, the video above the landing page it loads. Dart hears reward_onReward once 2 s
     * of the 4 s video played, not before; at the video's end the video part folds away (no crash) and
     * the landing page fills the page.
     */
    @Test
    public void dartsHalfScreenLandingPageAdRewardsItsPlayTimeThenFoldsItsVideo() throws Exception {
        String slot = "50092007";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 4,
                    "\"rewardLandingPageStyle\":1,\"rewardTime\":2000");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            TMECoreActivity page = screen.get();
            assertTrue(modeOf(screen) instanceof NestedScrollMode);
            View column = page.findViewById(R.id.tme_ad_nested_container);
            WebView landing = page.findViewById(R.id.tme_ad_web_view);
            VideoView video = page.findViewById(R.id.tme_ad_video_view);
            assertTrue(column.isShown());
            assertSame(column, video.getParent().getParent());
            assertEquals(server.url("page/" + slot), shadowOf(landing).getLastLoadedUrl());

            video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onReward"));
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() >= 2000);
            assertFalse(rewardEvents(dart).contains("reward_onVideoComplete"));

            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onVideoComplete"));
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, column.getVisibility());
            assertTrue(landing.isShown());
            System.out.println("half-screen landing page: " + rewardEvents(dart));
            screen.pause().stop().destroy();
        }
    }

    /**
     * A served image ad (material 600, 2 s), alone in its session: the page shows the ad's image, and
     * its 2 s count from the image's load; Dart hears reward_onReward then, not before.
     */
    @Test
    public void dartsImageAdRewardsTwoSecondsAfterItsImageLoaded() throws Exception {
        String slot = "50092008";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 2, "\"adMaterialId\":600");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            assertTrue(modeOf(screen) instanceof ImageRewardAd);
            ImageView image = screen.get().findViewById(R.id.tme_ad_image_reward);
            assertTrue(image.isShown());
            AdServerStandIn.waitWithClock(() -> image.getDrawable() != null);
            long loaded = SystemClock.uptimeMillis();
            assertFalse(rewardEvents(dart).contains("reward_onReward"));
            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onReward"));
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertTrue(SystemClock.uptimeMillis() - loaded >= 2000);
            screen.pause().stop().destroy();
        }
    }

    /**
     * A served landing page ad (material 1735), alone in its session: the page shows the ad's landing
     * page. No reward comes while it loads (3 s); once it reports its load (progress 100), 2 s of
     * reading give reward_onReward.
     */
    @Test
    public void dartsLandingPageAdRewardsTwoSecondsOfReadingAfterThePageLoaded() throws Exception {
        String slot = "50092009";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 2,
                    "\"adMaterialId\":1735,\"rewardReadingExpoTime\":10000");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            assertTrue(modeOf(screen) instanceof RewardLandingLogic);
            WebView landing = screen.get().findViewById(R.id.tme_ad_read_web_view);
            assertTrue(landing.isShown());
            assertEquals(server.url("page/" + slot), shadowOf(landing).getLastLoadedUrl());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(rewardEvents(dart).contains("reward_onReward"));

            shadowOf(landing).getWebChromeClient().onProgressChanged(landing, 100);
            long loaded = SystemClock.uptimeMillis();
            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onReward"));
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertTrue(SystemClock.uptimeMillis() - loaded >= 2000);
            screen.pause().stop().destroy();
        }
    }

    /**
     * A served WeChat-jump landing page ad (landing_page.wxapp_username, 15 s to browse in WeChat), alone
     * in its session: its mask shows over the landing page without a crash, with its text, and holds the
     * countdown (no reward 3 s after the page loaded). Its button opens the ad: with no WeChat app id
     * given to the SDK (nor WeChat installed) the ad's landing page opens in the app's web page, and back
     * from it the mask is still there, unrewarded. The jump's result, handed back through the landing page
     * callback AdClickHandler gives the AMS SDK's click, takes the mask away and the countdown on: Dart
     * hears reward_onReward 2 s later.
     */
    @Test
    public void dartsWxJumpLandingAdShowsItsMaskAndRewardsAfterTheJumpsResult() throws Exception {
        String slot = "50092010";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.landingPageMembers.put(slot, "\"wxapp_username\":\"gh_reward\"");
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 2,
                    "\"adMaterialId\":1735,\"landingpageRewardTime\":15000,\"rewardReadingExpoTime\":10000");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            TMECoreActivity page = screen.get();
            SingleModeRewardAd mode = modeOf(screen);
            assertTrue(mode instanceof RewardLandingLogic);
            TextView text = page.findViewById(R.id.tme_ad_view_wx_mask_text);
            assertTrue(text != null && text.isShown());
            assertEquals("去微信浏览15秒\n立即拿奖励", text.getText().toString());
            WebView landing = page.findViewById(R.id.tme_ad_read_web_view);
            shadowOf(landing).getWebChromeClient().onProgressChanged(landing, 100);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(rewardEvents(dart).contains("reward_onReward"));

            page.findViewById(R.id.tme_ad_view_wx_mask_btn).performClick();
            AdServerStandIn.stayOnLandingPage(server.url("page/" + slot), 1000);
            assertTrue(text.isShown());
            assertFalse(rewardEvents(dart).contains("reward_onReward"));

            LandingPageRewardHelper.createLandingPageCallback(mode.getAdInfo())
                    .onCall(new JSONObject().put("jumpToWXCanvasResult", 1));
            assertFalse(text.isShown());
            long back = SystemClock.uptimeMillis();
            AdServerStandIn.waitWithClock(() -> rewardEvents(dart).contains("reward_onReward"));
            assertTrue(rewardEvents(dart).toString(), rewardEvents(dart).contains("reward_onReward"));
            assertTrue(SystemClock.uptimeMillis() - back >= 2000);
            screen.pause().stop().destroy();
        }
    }

    /**
     * A served ad whose ui asks for the big end card (rewardCardStyle 1): at its video's end the page
     * shows the big end card with the ad's name, not the plain one, and a tap on it opens the ad's
     * landing page and reports the click.
     */
    @Test
    public void dartsRewardAdOfCardStyleOneShowsTheBigEndCardWhoseTapClicks() throws Exception {
        String slot = "50092002";
        FlutterEngineCache.getInstance().clear();
        try (AdServerStandIn server = new AdServerStandIn()) {
            ActivityController<TMECoreActivity> screen = showServedRewardAd(server, slot, 1,
                    "\"rewardTime\":1000,\"rewardEndcardEnable\":1,\"rewardCardStyle\":1,\"corporateImageName\":\"Big Co\"");
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            TMECoreActivity page = screen.get();
            VideoView video = page.findViewById(R.id.tme_ad_video_view);
            video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
            for (int i = 0; i < 100 && !rewardEvents(dart).contains("reward_onVideoComplete"); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            View endCard = page.findViewById(R.id.tme_ad_end_card_full_big_container);
            assertTrue(rewardEvents(dart).toString(), endCard != null && endCard.isShown());
            assertNull(page.findViewById(R.id.tme_ad_end_card_full_container));
            assertEquals("Big Co", ((TextView) endCard.findViewById(R.id.tme_ad_endcard_name)).getText().toString());
            endCard.findViewById(R.id.tme_ad_endcard_window).performClick();
            assertEquals(server.url("page/" + slot),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("web_url"));
            AdServerStandIn.waitFor(() -> server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            assertTrue(server.bodies.toString(), server.reports(slot).stream().anyMatch(r -> r.contains("\"click\"")));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void unknownSessionClosesThePage() {
        TMECoreActivity activity = Robolectric.buildActivity(TMECoreActivity.class,
                rewardScreen("missing")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
