package com.qq.e.tg.rewardAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.tangram.TangramAdManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reward video ad as the AMS reward adapter makes it: the SDK is started on the app, the public
 * TangramRewardAD resolves the "reward" factory by name, its delegate loads the placement's ad from
 * the ad server (a stand-in on 127.0.0.1 that also serves the video), caches the video, and a show
 * opens the ad activity with the video page's delegate name.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramRewardADTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String videoUrl;
    /** The ad loadAndShow showed: the media keeps it while its page shows (the SDK's ad registry only weakly holds it). */
    private TangramRewardAD shown;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        videoUrl = base + "/v1.mp4";
        JSONObject ad = new JSONObject().put("cl", "v1").put("traceid", "t-v1").put("adid", "a-v1")
                .put("apurl", base + "/report").put("rl", base + "/landing").put("video", videoUrl);
        JSONObject pos = new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad));
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("rewardPos", pos))
                .toString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().equals("/v1.mp4") ? new byte[2048] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The SDK is a process singleton: start it again on this test's app, as the AMS init does.
        Field f = GDTADManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(GDTADManager.getInstance(), false);
        App app = (App) RuntimeEnvironment.getApplication();
        TangramAdManager.getInstance().init(app, "1101152570", null);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, base));
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject());
    }

    /** The media's listener: records each event it hears by name. */
    private TangramRewardADListener recorder() {
        return new TangramRewardADListener() {
            @Override public void onADLoad() { heard.add("load"); }
            @Override public void onADCached() { heard.add("cached"); }
            @Override public void onADShow() { heard.add("show"); }
            @Override public void onADExpose() { heard.add("expose"); }
            @Override public void onADPlay(TangramRewardADData data) { heard.add("play"); }
            @Override public void onReward() { heard.add("reward"); }
            @Override public void onReward(RewardResult result) { heard.add("reward"); }
            @Override public void onADClick() { heard.add("click"); }
            @Override public void onADComplete() { heard.add("complete"); }
            @Override public void onADClose() { heard.add("close"); }
            @Override public void onError(AdError error) { heard.add("error " + error.getErrorCode()); }
        };
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!heard.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void loadsTheServedAdCachesItsVideoAndShowsTheVideoPage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TangramRewardAD ad = new TangramRewardAD(app, "1101152570", "rewardPos", recorder());
        // Asked before the factory is resolved: kept and handed to the delegate when it is ready.
        ad.loadAD();
        waitFor("cached");
        assertTrue(ad.getAdObject() instanceof RewardVideoADDelegateImpl);
        assertEquals(List.of("load", "cached"), heard);
        assertTrue(CacheFileUtil.getVideoFile(videoUrl).exists());

        ad.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("tangramrewardVideo", intent.getStringExtra("gdt_activity_delegate_name"));
        assertEquals(List.of("load", "cached", "show"), heard);
        assertTrue(ad.hasShown());
    }

    @Test
    public void aSecondLoadOfTheSameAdIsCachedAgain() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TangramRewardAD ad = new TangramRewardAD(app, "1101152570", "rewardPos", recorder());
        ad.loadAD();
        waitFor("cached");
        heard.clear();
        // Loaded again before any show: the media hears the new load cached too.
        ad.loadAD();
        waitFor("cached");
        assertEquals(List.of("load", "cached"), heard);
    }

    /** The started SDK's router serves the reward video API: its JS service is the reward pages' "videoService". */
    @Test
    public void routerServesTheRewardVideoApi() {
        com.qq.e.comm.plugin.router.PublicApi.RewardVideoApi api = com.qq.e.comm.plugin.router.PublicApiHelper
                .getModuleApi(com.qq.e.comm.plugin.router.PublicApi.RewardVideoApi.class);
        assertNotNull(api);
        assertTrue(api.getTangramRewardVideoHandler() instanceof com.qq.e.comm.plugin.webview.tangram.TangramJsServiceHandler);
        assertEquals("videoService", api.getTGRewardVideoHandlerServiceName());
    }

    /**
     * A video ad whose own reward time is 10 s (its "reward_info") rewards at 10 s of its 30 s
     * video, not at the SDK's default of 15 s: the page's countdown ticks the watched time. The ad
     * server is the stand-in's "/rt"; the video's length is set on the system video view.
     */
    @Test
    public void videoPageRewardsAtTheAdsOwnRewardTime() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String rt = "http://127.0.0.1:" + server.getAddress().getPort() + "/rt";
        JSONObject ad = new JSONObject().put("cl", "r1").put("traceid", "t-r1").put("adid", "a-r1")
                .put("apurl", rt + "/report").put("rl", rt + "/landing").put("video", rt + "/r1.mp4")
                .put("endcard", rt + "/end").put("endcard_info", "{}")
                .put("reward_info", new JSONObject().put("reward_time", 10));
        Intent show = loadAndShow(app, "/rt", "rtPos", ad, ".mp4");
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                show.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate page =
                (com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate) activity.getDelegate();
        android.widget.VideoView system = (android.widget.VideoView) page.getVideoView().getChildAt(0);
        shadowOf(system).setDuration(30_000);
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        shadowOf(player).setState(org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED);
        shadowOf(system).getOnPreparedListener().onPrepared(player);

        rewardsOnlyAfter(9000);
    }

    /**
     * The video page opened by the show takes a click on its top layer (area 2) with click
     * action 6: the click chain opens the ad's landing page (its click url) in the inner browser.
     */
    @Test
    public void videoPageClickOpensTheLandingPage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        TangramRewardAD ad = new TangramRewardAD(app, "1101152570", "rewardPos", recorder());
        ad.loadAD();
        waitFor("cached");
        ad.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(heard), intent);
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                intent.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        assertTrue(activity.getDelegate() instanceof com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate);

        ((com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate) activity.getDelegate()).doADClick(2, null, 6);
        Intent landing = null;
        long end = System.currentTimeMillis() + 10_000;
        while (landing == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            landing = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(landing);
        assertEquals("innerBrowser", landing.getStringExtra("gdt_activity_delegate_name"));
        assertTrue(landing.getStringExtra("url"), landing.getStringExtra("url").startsWith(base + "/landing"));
    }

    /**
     * A picture ad (an "img" and no video) opens the picture page; a click on its top layer (area 2)
     * with click action 6 opens the ad's landing page in the inner browser with the page as its
     * landing page callback: the landing page's extra reward reaches the picture page. The ad server
     * is the stand-in's "/pic".
     */
    @Test
    public void picturePageClickOpensTheLandingPageThatReportsBackToThePage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        JSONObject ad = new JSONObject().put("cl", "p1").put("traceid", "t-p1").put("adid", "a-p1")
                .put("apurl", base + "/report").put("rl", base + "/landing").put("img", base + "/pic/p1.png");
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("picPos",
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString()
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/pic", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().endsWith(".png") ? new byte[64] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, base + "/pic"));
        TangramRewardAD ad5 = new TangramRewardAD(app, "1101152570", "picPos", recorder());
        ad5.loadAD();
        waitFor("cached");
        ad5.showAD();
        Intent show = nextStarted(app);
        assertNotNull(String.valueOf(heard), show);
        assertEquals("tangramRewardPic", show.getStringExtra("gdt_activity_delegate_name"));
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                show.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        assertTrue(activity.getDelegate() instanceof com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate);
        com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate page =
                (com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate) activity.getDelegate();

        // Top layer (area 2), click action 6: the web page chain.
        page.doADClick(2, null, 6);
        Intent landing = nextStarted(app);
        assertNotNull(landing);
        assertEquals("innerBrowser", landing.getStringExtra("gdt_activity_delegate_name"));
        assertTrue(landing.getStringExtra("url"), landing.getStringExtra("url").startsWith(base + "/landing"));

        // The landing page's script says its extra reward was clicked: the picture page activates it.
        com.qq.e.comm.plugin.base.ad.landingpage.JsCallback callback = com.qq.e.comm.plugin.base.ad.landingpage
                .LandingPageCallbackHolder.get(landing.getIntExtra("lpCallback", -1));
        assertNotNull(callback);
        Field activated = com.qq.e.comm.plugin.tangramrewardvideo.BaseActivityDelegate.class
                .getDeclaredField("extraRewardActivated");
        activated.setAccessible(true);
        assertFalse(activated.getBoolean(page));
        callback.onCall(new JSONObject().put("extraRewardPageClicked", true));
        assertTrue(activated.getBoolean(page));
    }

    /**
     * A picture ad whose own reward time is 10 s rewards at 10 s of the picture page's countdown,
     * not at the default 15 s. The ad server is the stand-in's "/picrt".
     */
    @Test
    public void picturePageRewardsAtTheAdsOwnRewardTime() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/picrt";
        JSONObject ad = new JSONObject().put("cl", "q1").put("traceid", "t-q1").put("adid", "a-q1")
                .put("apurl", base + "/report").put("rl", base + "/landing").put("img", base + "/q1.png")
                .put("reward_info", new JSONObject().put("reward_time", 10));
        Intent show = loadAndShow(app, "/picrt", "picRtPos", ad, ".png");
        assertEquals("tangramRewardPic", show.getStringExtra("gdt_activity_delegate_name"));
        org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                show.setClass(app, com.qq.e.tg.ADActivity.class)).setup();

        rewardsOnlyAfter(8500);
    }

    /** Serves ad as placement pos under path (its media, by suffix, as empty bytes), loads and shows it: the page's start. */
    private Intent loadAndShow(App app, String path, String pos, JSONObject ad, String media) throws Exception {
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put(pos,
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString()
                .getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            byte[] out = exchange.getRequestURI().getPath().endsWith(media) ? new byte[2048] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + path));
        shown = new TangramRewardAD(app, "1101152570", pos, recorder());
        shown.loadAD();
        waitFor("cached");
        shown.showAD();
        Intent show = nextStarted(app);
        assertNotNull(String.valueOf(heard), show);
        return show;
    }

    /** No reward by beforeMs of the page's clock, a reward 2 s later. */
    private void rewardsOnlyAfter(long beforeMs) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(beforeMs));
        assertFalse(String.valueOf(heard), heard.contains("reward"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor("reward");
        assertTrue(String.valueOf(heard), heard.contains("reward"));
    }

    /** The next activity the app starts, as the main looper runs (10 s at most). */
    private static Intent nextStarted(App app) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The landing page web view of the browser page (the one that loaded a url starting with url). */
    private static android.webkit.WebView browserLanding(android.view.View v, String url) {
        if (v instanceof android.webkit.WebView
                && String.valueOf(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).startsWith(url)) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = browserLanding(((android.view.ViewGroup) v).getChildAt(i), url);
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * A web-page ad (type 2) opens the browser page in the ad activity: the landing page's start
     * goes to the ad's report url, and the landing page script's exposure call on the "rewardAD"
     * service starts the reward (the ad is exposed). The ad server is the stand-in's "/page".
     */
    @Test
    public void showsTheBrowserPageWhoseLandingPageScriptStartsTheReward() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String page = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
        List<String> requests = new CopyOnWriteArrayList<>();
        JSONObject ad = new JSONObject().put("cl", "p1").put("traceid", "t-p1").put("adid", "a-p1")
                .put("apurl", "https://ad.test/report").put("rl", "https://landing.test/p1")
                .put("mqq_landing_page", "1").put("reward_ad_type", 2);
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("pagePos",
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString()
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/page", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        // The page's fallback start of the reward is put far off: only the page script starts it.
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, page).put("rewardPageCountDelayTime", 60));
        TangramRewardAD ad2 = new TangramRewardAD(app, "1101152570", "pagePos", recorder());
        ad2.loadAD();
        waitFor("cached");
        ad2.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(heard), intent);
        assertEquals("tangramRewardPageAd", intent.getStringExtra("gdt_activity_delegate_name"));
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                intent.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        assertTrue(activity.getDelegate() instanceof com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage);
        android.webkit.WebView landing = browserLanding(activity.getWindow().getDecorView(), "https://landing.test/p1");
        assertNotNull(landing);

        // The engine starts the landing page: the start (event 1) goes to the ad's report url (the
        // SDK sends every request to the configured server).
        shadowOf(landing).getWebViewClient().onPageStarted(landing, "https://landing.test/p1", null);
        long end = System.currentTimeMillis() + 10_000;
        while (requests.stream().noneMatch(r -> r.startsWith("/page/report?event=1&url="))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(requests), requests.stream().anyMatch(r -> r.startsWith("/page/report?event=1&url=")));
        assertTrue(String.valueOf(heard), !heard.contains("expose"));

        // The landing page script reports its exposure on the "rewardAD" service.
        com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface js =
                (com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface) shadowOf(landing)
                        .getJavascriptInterface(com.qq.e.comm.plugin.webview.unjs.handler.XJJSInterface.SERVICE);
        js.handleAsync("{\"service\":\"rewardAD\",\"action\":\"reportExposure\",\"callbackId\":\"c1\"}");
        waitFor("expose");
        assertTrue(String.valueOf(heard), heard.contains("expose"));
    }

    /**
     * A video ad marked "video_ceiling" opens the ceiling page (the video at the top, the ad's
     * landing page under it): the landing page is loaded in the page's web view, and a tap on it
     * is the ad's click, heard by the media once. The ad server is the stand-in's "/ceiling".
     */
    @Test
    public void ceilingPageTapOnTheLandingPageIsTheAdClick() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String ceiling = "http://127.0.0.1:" + server.getAddress().getPort() + "/ceiling";
        JSONObject ad = new JSONObject().put("cl", "c1").put("traceid", "t-c1").put("adid", "a-c1")
                .put("apurl", "https://ad.test/report").put("rl", "https://landing.test/c1")
                .put("video", "https://video.test/c1.mp4").put("video_ceiling", 1);
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("ceilPos",
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString()
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/ceiling", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().endsWith(".mp4") ? new byte[2048] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, ceiling));
        TangramRewardAD ad3 = new TangramRewardAD(app, "1101152570", "ceilPos", recorder());
        ad3.loadAD();
        waitFor("cached");
        ad3.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(heard), intent);
        assertEquals("tangramRewardVideoCeiling", intent.getStringExtra("gdt_activity_delegate_name"));
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                intent.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        assertTrue(activity.getDelegate() instanceof com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoCeilingDelegate);
        android.webkit.WebView landing = browserLanding(activity.getWindow().getDecorView(), "https://landing.test/c1");
        assertNotNull(landing);
        assertTrue(String.valueOf(heard), !heard.contains("click"));

        long t = android.os.SystemClock.uptimeMillis();
        landing.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        landing.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        waitFor("click");
        landing.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 500, t + 500, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        landing.dispatchTouchEvent(android.view.MotionEvent.obtain(t + 500, t + 560, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(heard), 1, heard.stream().filter("click"::equals).count());
    }

    /**
     * A video ad with hippy info and a dynamic template opens the dynamic page: the page hands the
     * ad to the dynamic engine as its extendInfo json and keeps it in the local ad cache by key;
     * the engine stand-in cannot start the page, so the page finishes and the media hears the
     * failed show. The ad server is the stand-in's "/dynamic".
     */
    @Test
    public void dynamicPageServesTheAdToTheEngineAndFailsTheShowWhenTheEngineCannotStart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String dynamic = "http://127.0.0.1:" + server.getAddress().getPort() + "/dynamic";
        JSONObject ad = new JSONObject().put("cl", "d1").put("traceid", "t-d1").put("adid", "a-d1")
                .put("apurl", "https://ad.test/report").put("rl", "https://landing.test/d1")
                .put("video", "https://video.test/d1.mp4")
                .put("hippy_info", new JSONObject().put("hippy_type", 1).put("hippy_module_id", "pcad-reward")
                        .put("hippy_template_id", "tpl-d1"))
                .put("dynamic_template_info", new JSONObject().put("module_name", "pcad-reward")
                        .put("render_engine_type", 2).put("template_id", "tpl-d1"));
        byte[] answer = new JSONObject().put("ret", 0).put("data", new JSONObject().put("dynPos",
                new JSONObject().put("ret", 0).put("list", new JSONArray().put(ad)))).toString()
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/dynamic", exchange -> {
            byte[] out = exchange.getRequestURI().getPath().endsWith(".mp4") ? new byte[2048] : answer;
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                .put(NetworkClientImpl.SERVER_SETTING, dynamic));
        TangramRewardAD ad4 = new TangramRewardAD(app, "1101152570", "dynPos", recorder());
        ad4.loadAD();
        waitFor("cached");
        ad4.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(String.valueOf(heard), intent);
        assertEquals("tangramRewardDynamic", intent.getStringExtra("gdt_activity_delegate_name"));
        com.qq.e.tg.ADActivity activity = org.robolectric.Robolectric.buildActivity(com.qq.e.tg.ADActivity.class,
                intent.setClass(app, com.qq.e.tg.ADActivity.class)).setup().get();
        assertTrue(activity.getDelegate() instanceof com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate);
        com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate page =
                (com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate) activity.getDelegate();

        String served = page.onGetAdInfo(0);
        JSONObject baseInfo = new JSONObject(served).getJSONObject("extendInfo").getJSONObject("baseInfo");
        assertEquals("d1", baseInfo.getString("adId"));
        assertEquals("dynPos", baseInfo.getString("posId"));
        assertTrue(page.saveAdToLocal("k1", 0));
        assertEquals(served, page.readAdFromLocal("k1"));

        long end = System.currentTimeMillis() + 10_000;
        while ((!activity.isFinishing() || heard.stream().noneMatch(e -> e.startsWith("error")))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // The media hears that the page could not be shown.
        assertTrue(String.valueOf(heard), heard.stream().anyMatch(e -> e.startsWith("error")));
    }
}
