package com.lordaren.push.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.lordaren.push.bridge.AnalyticsPlugin;
import com.tencent.beacon.event.open.BeaconReport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Tracking report job: Dart configures the analytics plugin, which starts PushSdk with its event
 * reporter; a Dart "doEvent" reaches Beacon's collector stand-in with the common properties; the
 * event filter and the event's own values over common ones hold.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSdkReportTest {
    private static final String CHANNEL = "allin/dtsdk_analytics_plugin";

    @Test
    public void dartEventReachesReportServer() throws Exception {
        BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream is = exchange.getRequestBody()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                received.add(new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                received.add(new JSONObject());
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            BeaconReport.getInstance().setUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/beacon");
            Robolectric.buildActivity(MainActivity.class).setup();
            DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
            AnalyticsPlugin.initialized = false;

            Map<String, Object> pre = new HashMap<>();
            pre.put("dtAppKey", "key1");
            pre.put("devId", "dev1");
            dart.invokeFromDart(CHANNEL, "preConfig", pre);

            Map<String, Object> data = new HashMap<>();
            data.put("song", "s1");
            data.put("channel", "own");
            Map<String, Object> event = new HashMap<>();
            event.put("event", "play_start");
            event.put("data", data);
            dart.invokeFromDart(CHANNEL, "doEvent", event);

            JSONObject first = next(received, "play_start");
            assertEquals("key1", first.getString("appKey"));
            JSONObject params = first.getJSONObject("params");
            assertEquals("s1", params.getString("song"));
            assertEquals("own", params.getString("channel"));
            assertEquals("", params.getString("event_type"));

            // A refused name never leaves the app.
            PushSdk.setEventFilter(name -> !name.startsWith("debug_"));
            PushSdk.reportEvent("debug_x", new HashMap<String, Object>());
            PushSdk.reportEvent("play_end", new HashMap<String, Object>());
            JSONObject next = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(next);
            assertEquals("play_end", next.getString("code"));
            assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            BeaconReport.getInstance().setUploadUrl(null);
            server.stop(0);
        }
    }

    /** The next event of that code (events other tests of this JVM left waiting go out first). */
    private static JSONObject next(BlockingQueue<JSONObject> received, String code) throws InterruptedException {
        JSONObject event;
        do {
            event = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(code + " reached the collector", event);
        } while (!code.equals(event.optString("code")));
        return event;
    }
}
