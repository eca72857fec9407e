package com.norratra.ad.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obretor.bodian.App;

import com.google.gson.Gson;
import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.config2.PosConfigManager;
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
 * Exposure policy job: a slot whose config (pulled from the ad server, a stand-in on 127.0.0.1)
 * has exposeCheckerType 2 is watched by ExposurePolicy: its poll reports the strict exposure of a
 * shown ad once half of the view stayed visible for a second, to the ad's report address.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposurePolicyTest {
    private static final String SLOT = "policy_slot";
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = "{\"retCode\":0}";
            if (path.startsWith("/mareport/action")) {
                reports.add(body);
            } else if (path.endsWith("/sdk/posConfig")) {
                answer = "{\"retCode\":0,\"config\":[{\"pid\":\"" + SLOT + "\",\"exposeCheckerType\":2}]}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, base());
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void slotWithPolicyCheckerReportsTheStrictExposure() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u7");
        args.put("memberLevel", 0);
        // also pulls the slot configs again when an earlier test of this JVM started the SDK
        args.put("useTestEnv", true);
        AdSdkBridge.initSdk(args);
        waitFor(() -> PosConfigManager.getPosConfig(SLOT) != null, 10_000);
        assertEquals(2, PosConfigManager.getPosConfig(SLOT).getExposeCheckerType());

        AdInfo ad = new Gson().fromJson("{\"entryPosId\":\"" + SLOT + "\",\"report\":{\"liujin_rl\":\""
                + base() + "mareport/action\",\"ticket\":\"e-1\"}}", AdInfo.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setText("ad");
        container.addView(text, new FrameLayout.LayoutParams(300, 200));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();

        AdExposureTest.Events events = new AdExposureTest.Events();
        AdExposureHandler handler = new AdExposureHandler(ad, null);
        AdExposureHandler.startTracking(handler, container, events, false);
        waitFor(() -> events.seen.contains("strict") && !reports.isEmpty(), 15_000);

        assertEquals(2, handler.getExposeCheckerType());
        assertTrue(events.seen.toString(), events.seen.contains("strict"));
        assertTrue(ad.getStrictExposeTracked().get());
        assertTrue(reports.toString(), reports.stream().anyMatch(r -> r.contains("e-1")));
        System.out.println("policy exposure events " + events.seen + ", reports " + reports.size());
    }
}
