package com.norratra.ad.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.tmead.core.madmodel.AdInfo;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Exposure job: an ad view shown on screen is tracked by AdExposureHandler; as soon as a part of it
 * is visible the loose exposure is reported, after 50% stayed visible for a second the strict one,
 * each to the report address the ad server gave with the ad (a stand-in on 127.0.0.1), and a
 * third-party exposure address of the ad is called on the strict exposure only.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExposureTest {
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> thirdParty = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Activity activity;

    static final class Events implements AdExposureHandler.ExposureListener {
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override public void onStrictExpose() { seen.add("strict"); }
        @Override public void onLooseExpose() { seen.add("loose"); }
        @Override public void onAttachToWindow() { seen.add("attach"); }
        @Override public void onDetachFromWindow() { seen.add("detach"); }
        @Override public void onWindowVisibilityChanged(int visibility) { }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/mareport/action")) {
                reports.add(body);
            } else if (path.startsWith("/c2s/")) {
                thirdParty.add(exchange.getRequestURI().toString());
            }
            byte[] bytes = "{\"retCode\":0,\"ret_code\":0,\"err_msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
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
        args.put("userId", "u4");
        args.put("memberLevel", 0);
        AdSdkBridge.initSdk(args);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** An ad as the ad server sends it: report address and third-party exposure address. */
    private AdInfo ad(String id) {
        String json = "{\"report\":{\"liujin_rl\":\"" + base() + "mareport/action\",\"ticket\":\"t-" + id + "\","
                + "\"c2s_exposure_url\":[\"" + base() + "c2s/" + id + "\"]}}";
        return new Gson().fromJson(json, AdInfo.class);
    }

    private FrameLayout show(int visibility) {
        FrameLayout container = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setText("ad");
        container.addView(text, new FrameLayout.LayoutParams(300, 200));
        container.setVisibility(visibility);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the main looper keeps running: the checker looks at the view every 200 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private int reportsWith(String text) {
        int n = 0;
        for (String r : reports) if (r.contains(text)) n++;
        return n;
    }

    @Test
    public void visibleAdIsReportedLooseThenStrictAndThirdPartyOnStrictOnly() throws Exception {
        AdInfo ad = ad("a1");
        Events events = new Events();
        AdExposureHandler.startTracking(new AdExposureHandler(ad, null), show(View.VISIBLE), events, false);

        waitFor(() -> events.seen.contains("strict") && reports.size() >= 2 && !thirdParty.isEmpty(), 15_000);
        assertTrue(events.seen.toString(), events.seen.indexOf("loose") >= 0
                && events.seen.indexOf("loose") < events.seen.indexOf("strict"));
        assertEquals(reports.toString(), 2, reportsWith("t-a1"));
        assertEquals(List.of("/c2s/a1"), thirdParty);
        System.out.println("exposure events " + events.seen + ", reports " + reports.size());

        // once strictly exposed, the ad is not tracked or reported again
        Events again = new Events();
        AdExposureHandler.startTracking(new AdExposureHandler(ad, null), show(View.VISIBLE), again, false);
        waitFor(() -> false, 2_000);
        assertEquals(List.of(), again.seen);
        assertEquals(2, reportsWith("t-a1"));
    }

    @Test
    public void releasedHandlerStopsTrackingTheAd() throws Exception {
        Events events = new Events();
        AdExposureHandler handler = new AdExposureHandler(ad("r1"), null);
        AdExposureHandler.startTracking(handler, show(View.VISIBLE), events, false);
        handler.setReleased(true);
        waitFor(() -> false, 2_500);
        assertTrue(events.seen.toString(), !events.seen.contains("strict"));
        assertTrue(thirdParty.toString(), thirdParty.isEmpty());
    }

    @Test
    public void hiddenAdIsNotReported() throws Exception {
        Events events = new Events();
        FrameLayout hidden = show(View.INVISIBLE);
        AdExposureHandler.startTracking(new AdExposureHandler(ad("h1"), null), hidden, events, false);
        waitFor(() -> false, 2_500);
        assertTrue(events.seen.toString(), !events.seen.contains("loose") && !events.seen.contains("strict"));
        assertEquals(0, reportsWith("t-h1"));
        assertTrue(thirdParty.isEmpty());
    }
}
