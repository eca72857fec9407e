package com.norratra.ad.tmead.nativead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norratra.ad.store.VideoCache;
import com.norratra.ad.tme.widget.video.VideoPlayerView;
import com.norratra.ad.tmead.core.model.AdBean;
import com.norratra.ad.tmead.core.model.CreativeBean;
import com.norratra.ad.tmead.core.model.CreativeElementBean;
import com.norratra.ad.tmead.core.model.LandingPageBean;
import com.norratra.ad.tmead.core.model.ResourceBean;
import com.norratra.ad.tmead.nativead.widget.ProgressUpdateTask;
import com.norratra.adsdk.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The SDK's "video on top" screen as the host starts it (from the manifest) with the ad in the
 * "ad_bean" extra: the ad's landing page opens below, and the ad's video (type-3 element), fetched
 * from a stand-in server on 127.0.0.1, goes to the video view above it.
 */
@RunWith(RobolectricTestRunner.class)
public class TMEAdVideoTopActivityTest {

    private static CreativeElementBean element(String slotId, int type, String url, int width, int height) {
        ResourceBean resource = new ResourceBean();
        resource.setResourceUrl(url);
        resource.setWidth(width);
        resource.setHeight(height);
        CreativeElementBean element = new CreativeElementBean();
        element.setSlotId(slotId);
        element.setElementType(type);
        element.setElementResource(resource);
        return element;
    }

    @Test
    public void showsTheLandingPageAndPlaysTheAdVideo() throws Exception {
        List<String> requested = new CopyOnWriteArrayList<>();
        byte[] video = new byte[4096];
        Arrays.fill(video, (byte) 7);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(video);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String videoUrl = base + "/ad.mp4";
        String landingUrl = base + "/landing";
        // The platform player under Robolectric plays only sources it is told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        try {
            AdBean ad = new AdBean();
            ad.setAdId("ad_3");
            ad.setAdTitle("New album");
            LandingPageBean landing = new LandingPageBean();
            landing.setClickUrl(landingUrl);
            CreativeBean creative = new CreativeBean();
            creative.setElements(new ArrayList<>(Arrays.asList(
                    element("video-cover", 2, base + "/cover.jpg", 720, 1280),
                    element("video", 3, videoUrl, 720, 1280))));
            creative.setLandingPage(landing);
            ad.setCreative(creative);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMEAdVideoTopActivity.class);
            intent.putExtra("ad_bean", ad);
            // startActivity hands the intent over as a parcel.
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent sent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            sent.setExtrasClassLoader(AdBean.class.getClassLoader());

            ActivityController<TMEAdVideoTopActivity> controller =
                    Robolectric.buildActivity(TMEAdVideoTopActivity.class, sent).setup();
            TMEAdVideoTopActivity activity = controller.get();

            WebView web = activity.findViewById(R.id.tme_ad_webview);
            assertEquals(landingUrl, shadowOf(web).getLastLoadedUrl());
            assertEquals("New album", ((TextView) activity.findViewById(R.id.tme_ad_text_title)).getText().toString());

            ViewGroup frame = activity.findViewById(R.id.tme_ad_splash_video_frame);
            assertEquals(View.VISIBLE, frame.getVisibility());
            VideoPlayerView player = (VideoPlayerView) frame.getChildAt(0);
            // The play button is laid over the video.
            assertEquals(R.id.tme_ad_btn_play, frame.getChildAt(1).getId());

            // The video is fetched first; once it is ready the player gets its url.
            for (int i = 0; i < 200 && !videoUrl.equals(player.getVideoView().getVideoPath()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertTrue(requested.toString(), requested.contains("/ad.mp4"));
            assertEquals(videoUrl, player.getVideoView().getVideoPath());
            System.out.println("video top: landing " + shadowOf(web).getLastLoadedUrl()
                    + ", video " + player.getVideoView().getVideoPath());

            activity.findViewById(R.id.tme_ad_back).performClick();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keepsThePlayedPositionInMillisecondsForTheNextStart() {
        String videoUrl = "http://127.0.0.1:9/kept.mp4";
        AdBean ad = new AdBean();
        ad.setAdId("ad_4");
        CreativeBean creative = new CreativeBean();
        creative.setElements(new ArrayList<>(Arrays.asList(element("video", 3, videoUrl, 720, 1280))));
        ad.setCreative(creative);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMEAdVideoTopActivity.class);
        intent.putExtra("ad_bean", ad);
        TMEAdVideoTopActivity activity = Robolectric.buildActivity(TMEAdVideoTopActivity.class, intent).setup().get();
        ViewGroup frame = activity.findViewById(R.id.tme_ad_splash_video_frame);
        VideoPlayerView player = (VideoPlayerView) frame.getChildAt(0);

        // The player's progress poll at 4500 of 15000 ms (30 %): onVideoStart seeks back to 4500 ms.
        new ProgressUpdateTask(player.getMMediaController(), 30, 4500, 15000).run();
        assertEquals(4500L, VideoCache.get(videoUrl + "ad_4"));
    }
}
