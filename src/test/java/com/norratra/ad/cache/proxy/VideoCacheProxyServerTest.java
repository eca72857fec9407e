package com.norratra.ad.cache.proxy;

import static com.norratra.ad.AdServerStandIn.map;
import static com.norratra.ad.AdServerStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.ad2.NativeAdLoader;
import com.norratra.ad.AdServerStandIn;
import com.norratra.ad.core.player.VideoView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A video ad as the app shows it: Dart preloads the native ad of point 1 (a square video ad from the
 * ad server, stand-in on 127.0.0.1) and creates its ad view; the banner presenter binds the ad's
 * media, so the asset plays the video while caching it: VideoCacheProxyServer starts on 127.0.0.1 and
 * the SDK's VideoView hands its address to the platform player (MediaPlayerWrapper); the proxy
 * answers with the media server's bytes of the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyServerTest {
    private static final String SLOT = "50060102";

    private static VideoView find(View v) {
        if (v instanceof VideoView) return (VideoView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void videoAdPlaysThroughTheLocalProxy() throws Exception {
        // The media server of the ad's video (a stand-in on 127.0.0.1).
        byte[] clip = new byte[64 * 1024];
        new Random(7).nextBytes(clip);
        List<String> mediaRequests = new CopyOnWriteArrayList<>();
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            mediaRequests.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = clip.length - 1;
            if (range != null && range.startsWith("bytes=")) {
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + clip.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip, from, to - from + 1);
            }
        });
        media.start();
        String videoUrl = "http://127.0.0.1:" + media.getAddress().getPort() + "/clip.mp4";
        try (AdServerStandIn server = new AdServerStandIn()) {
            server.adSlots.add(SLOT);
            server.adUi.put(SLOT, "\"adMaterialId\":100017,\"video\":\"" + videoUrl + "\"");
            // The platform player under Robolectric plays any source as a one-second video.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            FlutterEngine engine = FlutterEngineCache.getInstance().get(App.ENGINE_ID);
            DartExecutor dart = engine.getDartExecutor();
            server.initSdk(dart, "video1", SLOT);
            DartExecutor.Reply load = AdServerStandIn.loadNativeAd(dart, 1);
            assertEquals(true, load.value);

            dart.invokeFromDart("flutter/platform_views", "create", map("id", 4401,
                    "viewType", "flutterTmeAd/showTmeAdPage", "params", map("type", 2, "native_point", 1)));
            View view = engine.getPlatformViewsController().getPlatformViewById(4401).getView();
            activity.setContentView(view);
            waitFor(() -> find(view) != null && find(view).getVideoPath() != null);
            // The player was given the local proxy's address of the ad's video.
            String path = find(view).getVideoPath();
            assertTrue(path, path.matches("http://127\\.0\\.0\\.1:\\d+/.*") && path.endsWith("/" + videoUrl));
            // The proxy answers with the server's bytes of that video.
            assertArrayEquals(clip, fetch(path));
            assertTrue(mediaRequests.toString(), mediaRequests.contains("/clip.mp4"));
            NativeAdLoader.clearCache();
        } finally {
            media.stop(0);
        }
    }

    /** A signed video url keeps its escapes and plus signs on the way through the proxy to the media server. */
    @Test
    public void signedVideoUrlReachesTheMediaServerUnchanged() throws Exception {
        byte[] clip = new byte[4096];
        new Random(8).nextBytes(clip);
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer media = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        media.createContext("/", exchange -> {
            queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.substring(6).split("-", -1)[0]);
            String to = range == null ? "" : range.substring(6).split("-", -1)[1];
            int end = to.isEmpty() ? clip.length - 1 : Math.min(clip.length - 1, Integer.parseInt(to));
            if (range != null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + end + "/" + clip.length);
            }
            exchange.sendResponseHeaders(range != null ? 206 : 200, end - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip, from, end - from + 1);
            }
        });
        media.start();
        String videoUrl = "http://127.0.0.1:" + media.getAddress().getPort() + "/clip.mp4?sig=a%2Bb+c";
        try (AdServerStandIn server = new AdServerStandIn()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            server.initSdk("video2", SLOT);
            CacheTask proxy = VideoCacheProxyWrapper.initProxy(videoUrl, null, SLOT, null, false, null, 5);
            assertArrayEquals(clip, fetch(proxy.getCacheFileOrProxyUrl(videoUrl)));
            assertTrue(queries.toString(), !queries.isEmpty() && queries.stream().allMatch(q -> q.startsWith("sig=a%2Bb+c")));
            proxy.release();
        } finally {
            media.stop(0);
        }
    }

    @Test
    public void sourceReadTellsHowManyBytesCame() {
        HttpSourceImpl source = new HttpSourceImpl("http://127.0.0.1/clip.mp4", true);
        source.setInputStream(new BufferedInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3})));
        byte[] buffer = new byte[8];
        assertEquals(3, source.readInto(buffer));
        assertEquals(-1, source.readInto(buffer));
    }
}
