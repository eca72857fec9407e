package com.norratra.ad.nativead2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.feed.VideoAdListener;
import com.norratra.ad.integration.TMEMediaOption;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Play job: a video ad's asset (BaseAdAsset, as NativeAdAsset2 makes it for a video material) hears
 * its media view's player events; the watched section, from start to completion, is reported as
 * "video_see_time" to the report address the ad server gave with the ad (a stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlayReportTest {
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().startsWith("/mareport/action")) {
                reports.add(body);
            }
            byte[] bytes = "{\"retCode\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, base());

        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u6");
        args.put("memberLevel", 0);
        AdSdkBridge.initSdk(args);
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void waitForReports(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (reports.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void watchedSectionIsReportedWhenTheVideoCompletes() throws Exception {
        AdInfo ad = new Gson().fromJson("{\"report\":{\"liujin_rl\":\"" + base() + "mareport/action\","
                + "\"ticket\":\"p-1\"},\"ui\":{\"video\":\"" + base() + "v.mp4\"}}", AdInfo.class);
        BaseAdAsset asset = new BaseAdAsset("100015", true, ad);

        // Paused before it played: no section, nothing is reported.
        asset.onVideoPause();
        asset.onVideoStart();
        asset.onProgressUpdate(3000, 5000, 3000);
        asset.onVideoComplete(5000, false);
        waitForReports(1);
        Thread.sleep(200);

        assertEquals(reports.toString(), 1, reports.size());
        String report = reports.get(0);
        // the section: from 0 to the end at 5000 ms
        assertTrue(report, report.contains("p-1") && report.contains("video_see_time") && report.contains("5000"));
        System.out.println("play report: " + report);
    }

    /** A mid-card video ad with no button text, bound in the feed layout, gets its layout and media view. */
    @Test
    public void midCardAdWithoutButtonTextGetsItsFeedLayout() {
        AdInfo ad = new Gson().fromJson("{\"ui\":{\"video\":\"" + base() + "v.mp4\",\"needMidcard\":1,\"buttonTxt\":\"\",\"adMaterialWidth\":1280,\"adMaterialHeight\":720}}", AdInfo.class);
        BaseAdAsset asset = new BaseAdAsset("100015", true, ad);
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        VideoAdListener listener = (VideoAdListener) Proxy.newProxyInstance(VideoAdListener.class.getClassLoader(),
                new Class<?>[] {VideoAdListener.class}, (proxy, method, args) -> null);
        asset.bindMediaView(container, new TMEMediaOption.Builder().showFeedAdLayout(true).build(), listener);
        assertTrue(String.valueOf(asset.getMediaView()), container.getChildAt(0) instanceof FeedLayoutMediaView);
    }
}
