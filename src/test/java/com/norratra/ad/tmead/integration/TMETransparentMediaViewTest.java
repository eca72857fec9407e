package com.norratra.ad.tmead.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.norratra.ad.core.player.nativeanim.BaseVideoController;
import com.norratra.ad.core.player.nativeanim.TMEVideoScaleInfo;
import com.norratra.ad.core.player.nativeanim.TransparentVideoViewTV;
import com.norratra.ad.integration.TMEMediaOption;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transparent video view of the splash and scratch cards, built as SplashViewManager builds it: the
 * media option reaches the player controller on the view's worker thread, video points map to screen
 * points by the render mode, and release tears the player down.
 */
@RunWith(RobolectricTestRunner.class)
public class TMETransparentMediaViewTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void optionReachesTheControllerAndVideoPointsMapToTheScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        TMEMediaOption option = TMEMediaOption.newBuilder().scaleType(3).showLastFrame(true).build();
        TMETransparentMediaView view = new TMETransparentMediaView(app, option, "pos_splash", null, true);

        // Not a SurfaceView option: the TextureView variant is used.
        TransparentVideoViewTV videoView = (TransparentVideoViewTV) view.getChildAt(0);
        BaseVideoController control = videoView.getVideoController();
        // The view's init job on the worker makes the player, then applies the option and the
        // report info last: wait for the whole job, not just the player.
        waitFor(() -> control.getAttaBean() != null);
        assertNotNull(control.getMediaPlayer());
        assertEquals(3, control.getRenderMode());
        assertTrue(control.getShowLastFrame());
        assertEquals("pos_splash", control.getAttaBean().getPosId());

        // Without a video size there is nothing to map.
        assertNull(view.convertVideoToScreenPosition(0f, 100f));

        control.setVideoWidth(100);
        control.setVideoHeight(200);
        control.setMeasuredWidth(300);
        control.setMeasuredHeight(300);
        // centerInside: scale 1.5, the 150 px wide video is centred, so x is shifted by 75.
        TMEVideoScaleInfo inside = view.convertVideoToScreenPosition(0f, 100f);
        assertEquals(1.5f, inside.getScaleX(), 0.001f);
        assertEquals(75f, inside.getScreenX(), 0.001f);
        assertEquals(150f, inside.getScreenY(), 0.001f);
        // centerCrop: scale 3, the 600 px tall video is cropped by 150 at the top.
        control.setRenderMode(2);
        TMEVideoScaleInfo crop = view.convertVideoToScreenPosition(50f, 100f);
        assertEquals(3f, crop.getScaleY(), 0.001f);
        assertEquals(150f, crop.getScreenX(), 0.001f);
        assertEquals(150f, crop.getScreenY(), 0.001f);

        view.release();
        waitFor(() -> control.getMediaPlayer() == null);
        assertNull(control.getMediaPlayer());
        assertEquals(1, control.getPlayState());
        assertFalse(control.getPrepared());
        assertEquals(0, control.getVideoWidth());
    }
}
