package com.norratra.ad.tmead.nativead.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import cn.obretor.bodian.App;

import com.norratra.ad.core.player.MediaControllerListener;
import com.norratra.ad.cover.CoverLoadListener;
import com.norratra.ad.media.PlayerConfig;
import com.norratra.ad.tmead.core.widget.LinearProgressBar;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native ad's video view as the ad assets build it (BaseAdAsset.createMediaView): a MediaView on the
 * app's context, its ExpressMediaControllerView over the VideoView with the cover, the progress bar and
 * the listener the asset sets; release clears the recycled cover.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewTest {

    private static MediaView newMediaView(int viewType) {
        App app = (App) RuntimeEnvironment.getApplication();
        PlayerConfig config = PlayerConfig.BuilderFactory.newBuilder().build();
        // Arguments in BaseAdAsset's order: view type, cover url, cover enabled, config, ..., play seq, pos id.
        return new MediaView(app, viewType, "", true, config, true, false, false,
                "seq_1", "pos_1", null, "", null, false, false);
    }

    @Test
    public void controllerSitsOverTheVideoAndCarriesProgressToBarAndListener() {
        MediaView mediaView = newMediaView(3);
        ExpressMediaControllerView controller = mediaView.getMMediaController();
        assertSame(mediaView, controller.getParent());
        assertSame(mediaView, mediaView.getVideoView().getParent());
        assertSame(mediaView.getVideoView(), controller.player);
        // Autoplay without network monitoring: the cover is made but starts hidden.
        assertNotNull(controller.coverView);
        assertEquals(View.GONE, controller.coverView.getVisibility());

        List<String> calls = new ArrayList<>();
        mediaView.setMediaControllerListener(recording(calls));
        controller.setNeedProgressBar(true);
        LinearProgressBar bar = controller.progressBar;
        assertNotNull(bar);
        assertEquals(100, bar.getTotalProgress());

        // The worker's 100 * 4500 / 15000 = 30.
        new ProgressUpdateTask(controller, 30, 4500, 15000).run();
        assertEquals(30, bar.getProgress());
        assertTrue(calls.toString(), calls.contains("onProgressUpdate[4500, 15000, 30]"));
    }

    @Test
    public void viewTypeTwoKeepsTheCoverAndReleaseDropsTheRecycledBitmap() {
        MediaView mediaView = newMediaView(2);
        ExpressMediaControllerView controller = mediaView.getMMediaController();
        assertTrue(controller.alwaysShowCover);
        assertEquals(View.VISIBLE, controller.coverView.getVisibility());

        Bitmap cover = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        controller.coverView.setImageBitmap(cover);
        new CoverLoadListener(controller).onLoadingComplete("cover.png", controller.coverView, cover);
        assertSame(cover, controller.coverBitmap);

        mediaView.release();
        assertTrue(cover.isRecycled());
        assertNull(controller.coverBitmap);
        assertNull(controller.coverView.getDrawable());
        assertNull(controller.listenerWrapper);
    }

    private static MediaControllerListener recording(List<String> calls) {
        InvocationHandler h = (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            return r.isPrimitive() && r != void.class ? 0 : null;
        };
        return (MediaControllerListener) Proxy.newProxyInstance(
                MediaControllerListener.class.getClassLoader(), new Class<?>[]{MediaControllerListener.class}, h);
    }
}
