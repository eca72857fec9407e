package com.norratra.ad.download3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Network;
import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.connectivity.NetworkHolder;
import com.norratra.ad.download4.DownloadException;
import com.norratra.ad.download4.DownloadListener2;
import com.norratra.ad.download4.DownloadManager;
import com.norratra.ad.download4.DownloadRequest2;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's downloader in multi-network mode: while a mobile network is held, a range is fetched
 * over the default route and over the mobile network at once, and both connections write it into
 * the temp file (a stand-in media server on 127.0.0.1; the "mobile" connection is marked in its
 * query).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiNetworkDownloadTest {
    private final byte[] media = new byte[300_000];
    private final CountDownLatch defaultRouteUnderWay = new CountDownLatch(1);
    private final CountDownLatch mobileSent = new CountDownLatch(1);
    private HttpServer server;
    private App app;

    @Before
    public void setUp() throws Exception {
        new Random(11).nextBytes(media);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u5");
        args.put("memberLevel", 0);
        AdSdkBridge.initSdk(args);
    }

    @After
    public void tearDown() {
        NetworkHolder.network = null;
        System.clearProperty(UrlBuilder.SERVER_SETTING);
        server.stop(0);
    }

    /** Ranges are sent in 16 KB pieces; the mobile answer starts once the default route has sent 64 KB. */
    private void serve(HttpExchange exchange) throws java.io.IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        if (range == null) {
            exchange.sendResponseHeaders(200, media.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(media);
            }
            return;
        }
        boolean mobile = String.valueOf(exchange.getRequestURI().getQuery()).contains("via=mobile");
        try {
            if (mobile) {
                defaultRouteUnderWay.await(10, TimeUnit.SECONDS);
            }
            String[] se = range.substring(6).split("-", -1);
            int start = Integer.parseInt(se[0]);
            int end = Integer.parseInt(se[1]);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + media.length);
            exchange.sendResponseHeaders(206, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int at = start; at <= end; at += 16384) {
                    out.write(media, at, Math.min(16384, end + 1 - at));
                    out.flush();
                    if (!mobile && at - start >= 65536) {
                        defaultRouteUnderWay.countDown();
                    }
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException e) {
            throw new java.io.IOException(e);
        } finally {
            if (mobile) {
                mobileSent.countDown();
            }
        }
    }

    @Test
    public void bothConnectionsCountTheRangeOnceAndWriteItInPlace() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ranged/multi.mp4";
        NetworkHolder.network = new Network(100) {
            @Override
            public URLConnection openConnection(URL target) throws java.io.IOException {
                return new URL(target + "&via=mobile").openConnection();
            }
        };
        DownloadRequest2 request = DownloadManager.Companion.createVideoRequest(url, false);
        request.multiNetworkMode = 2;
        AtomicInteger maxPercent = new AtomicInteger();
        CountDownLatch ended = new CountDownLatch(1);
        DownloadManager.Companion.getInstance(app).startTask(request, url, new DownloadListener2() {
            @Override public void onCanceled() { ended.countDown(); }
            @Override public void onCompleted() { ended.countDown(); }
            @Override public void onConnected(long totalLength, boolean acceptRanges, boolean resumed) { }
            @Override public void onConnecting() { }
            @Override public void onFailed(DownloadException exception) { ended.countDown(); }
            @Override public void onPartialDownloadCompleted(long completedBytes, int percent, long totalBytes) { }
            @Override public void onPaused() { }
            @Override public void onProgress(long currentBytes, long totalBytes, int percent) {
                maxPercent.accumulateAndGet(percent, Math::max);
            }
            @Override public void onStarted() { }
        });
        for (int i = 0; i < 500 && ended.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("the mobile connection answered", mobileSent.await(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(100, maxPercent.get());
        assertArrayEquals(media, Files.readAllBytes(new File(request.file, request.fileName).toPath()));
    }
}
