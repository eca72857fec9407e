package com.qq.e.comm.plugin.nativeexpress.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.obretor.bodian.App;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.NADI;
import com.qq.e.tg.nativ.NativeADDataRef;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Native ads: the started SDK's "native" factory hands out the loader; a load goes to the ad server
 * (a stand-in on 127.0.0.1 set as the server), the answer's ads reach the host on the main thread,
 * and exposure and click send the ad's report urls.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String answer;
    private volatile int status = 200;

    private HttpServer server() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    body.write(b, 0, n);
                }
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            byte[] bytes = (exchange.getRequestURI().getPath().equals("/ad/load") ? answer : "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static void waitFor(List<?> list, int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (list.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsShowsAndClicksNativeAds() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        HttpServer server = server();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject().put("adServerBaseUrl", base));
            final List<ADEvent> events = new CopyOnWriteArrayList<>();
            NADI loader = GDTADManager.getInstance().getPM().getPOFactory("native")
                    .getNativeADDelegate(app, "1101152570", "pos1", events::add);

            answer = "{\"ret\":0,\"data\":{\"pos1\":{\"ret\":0,\"list\":[{\"cl\":\"c1\",\"title\":\"T\","
                    + "\"img\":\"https://img/1\",\"apurl\":\"https://x/exp?ad=1\",\"callback_url\":\"https://x/cb\","
                    + "\"rl\":\"https://x/click\",\"click_report_url\":\"https://x/rep\"}]}}}";
            loader.loadAd(20);
            waitFor(events, 1);
            assertEquals(2, events.get(0).getType());
            // More than 10 ads are asked for as 10.
            assertTrue(requests.get(0), requests.get(0).startsWith("POST /ad/load "));
            assertEquals(10, new JSONObject(requests.get(0).substring("POST /ad/load ".length()))
                    .getJSONObject("pos").getInt("count"));
            NativeADDataRef ad = (NativeADDataRef) ((List<?>) events.get(0).getParas()[0]).get(0);
            assertEquals("T", ad.getTitle());
            assertEquals("https://img/1", ad.getImgUrl());

            // Exposure reports the exposure url, then the callback url; a click reports and opens the click url.
            View view = new View(app);
            ad.onExposured(view);
            waitFor(requests, 3);
            assertEquals("GET /exp?ad=1 ", requests.get(1));
            assertEquals("GET /cb ", requests.get(2));
            ad.onClicked(view);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals("https://x/click", opened.getDataString());
            waitFor(requests, 4);
            assertEquals("GET /rep ", requests.get(3));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverErrorsReachTheHostAsErrorEvents() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        HttpServer server = server();
        try {
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                    .put("adServerBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort()));
            final List<Object> codes = new CopyOnWriteArrayList<>();
            NADI loader = GDTADManager.getInstance().getPM().getPOFactory("native")
                    .getNativeADDelegate(app, "1101152570", "pos1", e -> codes.add(e.getType() + ":" + e.getParas()[0]));

            answer = "{\"ret\":102006}";   // the server has no ad for the request
            loader.loadAd(1);
            waitFor(codes, 1);
            answer = "{\"ret\":0,\"data\":{\"other\":{}}}";   // nothing for this placement
            loader.loadAd(1);
            waitFor(codes, 2);
            answer = "{\"ret\":0,\"data\":{\"pos1\":{\"ret\":0,\"list\":[]}}}";   // an empty list
            loader.loadAd(1);
            waitFor(codes, 3);
            status = 500;
            loader.loadAd(1);
            waitFor(codes, 4);
            assertEquals(List.of("1:102006", "1:501", "1:501", "1:3002"), codes);
        } finally {
            server.stop(0);
        }
    }
}
