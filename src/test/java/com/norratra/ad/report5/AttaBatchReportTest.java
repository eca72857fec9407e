package com.norratra.ad.report5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.performance.report.PerformanceReporter;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting job: after the app starts and the ad plugin initialises the SDK, the SDK's reports
 * (here the download/performance reports the download engine makes) are batched per Atta id and
 * POSTed to the report server (a stand-in on 127.0.0.1 set through "norratra.ad.server") as
 * {"attaid":..,"data":[lines]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AttaBatchReportTest {
    /** Bodies of the batch reports the stand-in received. */
    private final List<String> batches = new CopyOnWriteArrayList<>();
    private final List<String> batchHeaders = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private String startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = "{\"retCode\":0}";
            if (path.endsWith("/mareportsimp/ReportSimpleBatch")) {
                batches.add(body);
                batchHeaders.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Atta-Type"));
                answer = "{\"ret_code\":0,\"err_msg\":\"\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        if (server != null) server.stop(0);
    }

    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // the app's main looper keeps running (reports younger than the SDK's first 2 s are
            // posted there with a delay)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static void startSdk() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u2");
        args.put("memberLevel", 1);
        AdSdkBridge.initSdk(args);
    }

    private static void reportDownload(String marker) {
        // what download3.DownloadSnapshot hands to PerformanceReporter after each range
        PerformanceReporter.report(() -> new PerformanceInfo("download_result")
                .setSubAction(marker).setResult(1).setCostTime(12L));
    }

    /** Lines carrying the marker across all received batches. */
    private int linesWith(String marker) {
        int n = 0;
        for (String body : batches) {
            JSONArray data = jsonOf(body).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                if (data.optString(i).contains("|" + marker + "|")) n++;
            }
        }
        return n;
    }

    private static JSONObject jsonOf(String text) {
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            return new JSONObject();
        }
    }

    @Test
    public void queuedReportsReachTheReportServerInBatches() throws Exception {
        System.setProperty(UrlBuilder.SERVER_SETTING, startServer());
        startSdk();
        for (int i = 0; i < 10; i++) {
            reportDownload("batch-a");
        }
        // ten queued lines flush at once; lines queued while a batch is in flight go with the
        // next flush, which the app's further reports (or the 10 s poll) trigger
        for (int i = 0; i < 60 && linesWith("batch-a") < 10; i++) {
            waitFor(() -> linesWith("batch-a") == 10, 500);
            reportDownload("filler");
        }
        assertEquals(10, linesWith("batch-a"));
        assertTrue(batchHeaders.toString(), batchHeaders.contains("POST batch-report"));
        String line = null;
        for (String body : batches) {
            JSONObject batch = jsonOf(body);
            JSONArray data = batch.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                if (data.optString(i).contains("|batch-a|")) {
                    assertTrue(batch.optString("attaid").length() > 0);
                    line = data.optString(i);
                }
            }
        }
        // "|"-separated columns: client ip placeholder, then the action
        assertTrue(line, line.startsWith("_client_ip_|download_result|"));
        System.out.println("atta batches: " + batches.size() + ", a line: " + line);
    }

    @Test
    public void playerEventLinesCarryThePlayerFields() throws Exception {
        System.setProperty(UrlBuilder.SERVER_SETTING, startServer());
        startSdk();
        // what VideoView.reportPlayEvent fills in for a player error before reporting
        for (int i = 0; i < 10; i++) {
            AttaReport report = new AttaReport("play");
            report.subAction = "player-error";
            report.extraCode = "-1004";
            report.whatCode = "1";
            report.playerState = 3L;
            report.playerType = 2L;
            report.isNetworkUrl = true;
            report.retryTimes = 1L;
            AttaReportManager.report(report);
        }
        // lines queued while a batch is in flight go with the next flush, which further lines trigger
        for (int i = 0; i < 60 && linesWith("player-error") < 10; i++) {
            waitFor(() -> linesWith("player-error") == 10, 500);
            AttaReportManager.report(new AttaReport("filler"));
        }
        assertEquals(10, linesWith("player-error"));
        for (String body : batches) {
            JSONArray data = jsonOf(body).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                String line = data.optString(i);
                if (line.contains("|player-error|")) {
                    assertTrue(line, line.endsWith("|-1004|1|3|2|1|1"));
                }
            }
        }
    }

    @Test
    public void linesOfAFailedBatchAreKeptAndSentWithTheNextOne() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + closedPort + "/");
        startSdk();
        for (int i = 0; i < 10; i++) {
            reportDownload("batch-b");
        }
        int reported = 10;
        waitFor(() -> false, 2000);
        System.setProperty(UrlBuilder.SERVER_SETTING, startServer());
        // each new line finds >= 10 queued and flushes them all once the failed request has ended
        for (int i = 0; i < 40 && linesWith("batch-b") < reported; i++) {
            reportDownload("batch-b");
            reported++;
            waitFor(() -> false, 250);
        }
        final int sent = reported;
        waitFor(() -> linesWith("batch-b") == sent, 30_000);
        // nothing reported while the server was down is lost
        assertEquals(sent, linesWith("batch-b"));
    }
}
