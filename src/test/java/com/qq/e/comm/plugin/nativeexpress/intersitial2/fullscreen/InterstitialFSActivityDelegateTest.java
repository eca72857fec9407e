package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.obretor.bodian.App;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.tg.PortraitADActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The full-screen interstitial page: the ad activity hosts it by name ("interstitialFullScreen",
 * made by the interstitial factory); the video plays, back is refused until the close button is
 * there, the end shows the cover (its exposure is reported) and leaving reports how the video was
 * played, both to the ad server (a stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialFSActivityDelegateTest {

    private static GDTVideoView find(View v) {
        if (v instanceof GDTVideoView) {
            return (GDTVideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GDTVideoView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void waitFor(List<?> list, int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (list.size() < size && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @Test
    public void videoPageRefusesBackUntilCloseAndReportsPlay() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        final List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.flush();
            }
        });
        server.start();
        try {
            GDTADManager.getInstance().getSM().updateCloudSetting(new JSONObject()
                    .put("adServerBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort())
                    .put("placements", new JSONObject().put("fsPos", new JSONObject().put("interstitialFSCloseDelay", 3))));
            Intent intent = new Intent(app, PortraitADActivity.class)
                    .putExtra("gdt_activity_delegate_name", "interstitialFullScreen")
                    .putExtra("appid", "1101152570").putExtra("posId", "fsPos")
                    .putExtra("videourl", "https://v.test/a.mp4")
                    .putExtra("adinfo", "{\"cl\":\"cl1\",\"apurl\":\"https://x/exp\","
                            + "\"video_report_url\":\"https://x/video\",\"rl\":\"https://x/click\"}");
            PortraitADActivity activity = Robolectric.buildActivity(PortraitADActivity.class, intent).setup().get();
            assertTrue(activity.getDelegate() instanceof InterstitialFSActivityDelegate);
            GDTVideoView video = find(activity.getWindow().getDecorView());
            assertNotNull(video);
            assertEquals("https://v.test/a.mp4", video.getVideoPath());
            VideoView system = (VideoView) video.getChildAt(0);

            // The video gets ready and plays; back does nothing yet. VideoView hands its prepared
            // player to the listeners (Robolectric's VideoView makes none, so the test does).
            MediaPlayer player = new MediaPlayer();
            shadowOf(player).setState(ShadowMediaPlayer.State.PREPARED);
            shadowOf(system).getOnPreparedListener().onPrepared(player);
            assertTrue(video.hasStarted());
            activity.onBackPressed();
            assertFalse(activity.isFinishing());

            // After the close delay the page may be left.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The video ends: the cover shows and its exposure goes to the server.
            shadowOf(system).getOnCompletionListener().onCompletion(player);
            assertTrue(video.isCompleted());
            waitFor(requests, 1);
            assertEquals("/exp", requests.get(0));

            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            waitFor(requests, 2);
            assertTrue(requests.get(1), requests.get(1).startsWith("/video?close_type=2&"));
            assertTrue(requests.get(1), requests.get(1).contains("play_status=0"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageWithoutVideoClosesAtOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        Intent intent = new Intent(app, PortraitADActivity.class)
                .putExtra("gdt_activity_delegate_name", "interstitialFullScreen")
                .putExtra("appid", "1101152570").putExtra("posId", "fsPos")
                .putExtra("adinfo", "{\"cl\":\"cl2\"}");
        PortraitADActivity activity = Robolectric.buildActivity(PortraitADActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutAdInfoClosesAtOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(GDTADManager.getInstance().initWith(app, "1101152570"));
        Intent intent = new Intent(app, PortraitADActivity.class)
                .putExtra("gdt_activity_delegate_name", "interstitialFullScreen")
                .putExtra("appid", "1101152570").putExtra("posId", "fsPos");
        ActivityController<PortraitADActivity> page = Robolectric.buildActivity(PortraitADActivity.class, intent).setup();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }
}
