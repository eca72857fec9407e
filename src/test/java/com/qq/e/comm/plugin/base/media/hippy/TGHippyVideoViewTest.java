package com.qq.e.comm.plugin.base.media.hippy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicPlayerHelper;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dynamic template video: the started SDK injects its player class for the dynamic engine; the
 * player made from it caches an http video in two parts (first part on setVideoParams, the rest on
 * start) with range requests to the video server (a stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class TGHippyVideoViewTest {
    private final List<String> ranges = new CopyOnWriteArrayList<>();

    @Test
    public void injectedPlayerCachesVideoInTwoParts() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        final byte[] video = new byte[10000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] body = Arrays.copyOfRange(video, from, video.length);
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.mp4";
            DynamicPlayerHelper.injectDynamicPlayer("rewardUseCustomDynamicVideo");
            assertEquals(TGHippyVideoView.class, DKConfiguration.getPlayerClass());

            DKVideoPlayer player = (DKVideoPlayer) DKConfiguration.getPlayerClass()
                    .getConstructor(android.content.Context.class).newInstance(app);
            player.setVideoPath(url);
            player.setVideoParams(new JSONObject().put("downloading_with_play", true).put("download_raito", 0.4));
            File file = new File(CacheFileUtil.getCacheDir(), DynamicImageFileUtil.getFileName(url));
            waitFor(() -> file.length() == 4000);
            assertEquals(4000, file.length());

            player.start();
            waitFor(() -> file.length() == video.length);
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
            assertEquals(Arrays.asList("null", "bytes=4000-"), ranges);
        } finally {
            server.stop(0);
        }
    }

    private interface Cond {
        boolean ok();
    }

    private static void waitFor(Cond cond) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!cond.ok() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
