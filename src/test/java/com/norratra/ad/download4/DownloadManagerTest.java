package com.norratra.ad.download4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.ad2.AdSdkBridge;
import com.lordaren.push.app2.AppContextHolder;
import com.norratra.ad.url.UrlBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's downloader (ad media, vector-layout cards, splash material): after the app and the ad
 * SDK start, DownloadManager fetches a file from a stand-in media server on 127.0.0.1 into the SDK
 * cache: a connect request learns the length and range support, then range tasks write the temp
 * file, which becomes the final file on completion.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final byte[] media = new byte[300_000];
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private App app;

    /** Records a listener's events. */
    static final class Events implements DownloadListener2 {
        final List<String> seen = new CopyOnWriteArrayList<>();
        volatile DownloadException failure;

        @Override public void onCanceled() { seen.add("canceled"); }
        @Override public void onCompleted() { seen.add("completed"); }
        @Override public void onConnected(long totalLength, boolean acceptRanges, boolean resumed) {
            seen.add("connected " + totalLength + " " + acceptRanges);
        }
        @Override public void onConnecting() { seen.add("connecting"); }
        @Override public void onFailed(DownloadException exception) { failure = exception; seen.add("failed"); }
        @Override public void onPartialDownloadCompleted(long completedBytes, int percent, long totalBytes) { seen.add("partial"); }
        @Override public void onPaused() { seen.add("paused"); }
        @Override public void onProgress(long currentBytes, long totalBytes, int percent) { }
        @Override public void onStarted() { seen.add("started"); }

        boolean ended() {
            return seen.contains("completed") || seen.contains("failed") || seen.contains("canceled");
        }
    }

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(media);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // "/ranged/.." answers byte ranges, "/plain/.." always sends the whole file, others are 404
        server.createContext("/", this::serve);
        server.start();
        System.setProperty(UrlBuilder.SERVER_SETTING, base());

        app = (App) RuntimeEnvironment.getApplication();
        app.getContentResolver().getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"));
        AppContextHolder.init(app);
        Map<String, Object> args = new HashMap<>();
        args.put("userId", "u3");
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

    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] body;
        int code;
        if (path.startsWith("/ranged/")) {
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            ranges.add(String.valueOf(range));
            if (range != null && range.startsWith("bytes=")) {
                String[] se = range.substring(6).split("-", -1);
                int start = Integer.parseInt(se[0]);
                int end = se[1].isEmpty() ? media.length - 1 : Math.min(Integer.parseInt(se[1]), media.length - 1);
                body = java.util.Arrays.copyOfRange(media, start, end + 1);
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + media.length);
                code = 206;
            } else {
                body = media;
                code = 200;
            }
        } else if (path.startsWith("/plain/")) {
            body = media;
            code = 200;
        } else {
            body = "no such media".getBytes();
            code = 404;
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private Events download(String url) throws InterruptedException {
        DownloadRequest2 request = DownloadManager.Companion.createVideoRequest(url, false);
        Events events = new Events();
        DownloadManager.Companion.getInstance(app).startTask(request, url, events);
        waitFor(events::ended);
        return events;
    }

    private static File cached(String url) {
        DownloadRequest2 request = DownloadManager.Companion.createVideoRequest(url, false);
        // the request names the local file after the address's MD5 ("fileName") and keeps the address ("url")
        return new File(request.file, request.fileName);
    }

    @Test
    public void mediaIsDownloadedIntoTheCacheAndAStoredFileIsNotFetchedAgain() throws Exception {
        String url = base() + "ranged/ad1.mp4";
        Events events = download(url);
        assertEquals(events.seen.toString(), "completed", events.seen.get(events.seen.size() - 1));
        assertTrue(events.seen.contains("connected " + media.length + " true"));
        assertArrayEquals(media, Files.readAllBytes(cached(url).toPath()));
        assertFalse(new File(cached(url).getPath() + ".temp").exists());
        // the part task asks for the whole file as one byte range
        assertTrue(ranges.toString(), ranges.contains("bytes=0-" + (media.length - 1)));
        System.out.println("download events: " + events.seen + ", ranges " + ranges);

        // a second request for the same address completes at once, without a request
        int requests = ranges.size();
        DownloadRequest2 again = DownloadManager.Companion.createVideoRequest(url, false);
        Events second = new Events();
        assertNull(DownloadManager.Companion.getInstance(app).startTask(again, url, second));
        assertEquals(List.of("completed"), second.seen);
        assertEquals(requests, ranges.size());
    }

    @Test
    public void resumeThatLacksOnlyTheLastByteFetchesIt() throws Exception {
        String url = base() + "ranged/ad4.mp4";
        DownloadRequest2 request = DownloadManager.Companion.createVideoRequest(url, false);
        request.resumable = true;
        request.offset = media.length - 1;
        File temp = new File(request.file, request.fileName + ".temp");
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), java.util.Arrays.copyOf(media, media.length - 1));
        Events events = new Events();
        DownloadManager.Companion.getInstance(app).startTask(request, url, events);
        waitFor(events::ended);
        assertTrue(events.seen.toString(), events.seen.contains("completed"));
        assertArrayEquals(media, Files.readAllBytes(cached(url).toPath()));
    }

    @Test
    public void serverWithoutRangesGivesTheWholeFileAndAMissingFileFails() throws Exception {
        String plain = base() + "plain/ad2.mp4";
        Events events = download(plain);
        assertTrue(events.seen.toString(), events.seen.contains("completed"));
        assertTrue(events.seen.contains("connected " + media.length + " false"));
        assertArrayEquals(media, Files.readAllBytes(cached(plain).toPath()));

        String missing = base() + "gone/ad3.mp4";
        Events failed = download(missing);
        assertEquals(failed.seen.toString(), "failed", failed.seen.get(failed.seen.size() - 1));
        assertEquals(404, failed.failure.httpCode);
        assertFalse(cached(missing).exists());
    }
}
