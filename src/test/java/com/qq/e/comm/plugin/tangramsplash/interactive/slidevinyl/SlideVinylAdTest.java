package com.qq.e.comm.plugin.tangramsplash.interactive.slidevinyl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import com.tencent.ams.fusion.widget.slidevinyl.SlideVinylWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The qq splash whose ad carries the slide-the-vinyl widget, fetched from the ad server (a stand-in
 * on 127.0.0.1) and shown as the ad layer does: the vinyl slid up past the threshold is the ad's
 * click, a shorter slide is nothing; the bonus page that follows ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideVinylAdTest extends SplashAdTestBase {
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
    private SlideVinylWidget widget;

    @Before
    public void pauseFrames() {
        // Frames (the widget's endless guide animation) run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** Waiting moves the clock on and draws a frame of the widget's animations, as the screen would. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        SlideVinylWidget w = widget;
        for (int i = 0; w != null && i < w.getChildCount(); i++) {
            if (w.getChildAt(i) instanceof AnimatorView) {
                w.getChildAt(i).draw(canvas);
            }
        }
    }

    private static void cache(String url) throws Exception {
        try (FileOutputStream out = new FileOutputStream(DynamicImageFileUtil.getImageFile(1, "splashPos", url))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void slideUp(View view, float fromY, float distancePx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, fromY - distancePx / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, fromY - distancePx, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, fromY - distancePx, 0));
    }

    @Test
    public void vinylSlidUpPastTheThresholdIsTheAdClick() throws Exception {
        // The vinyl, its guide and the bonus page's picture are in the material cache.
        cache("http://127.0.0.1/vinyl.png");
        cache("http://127.0.0.1/guide.png");
        cache("http://127.0.0.1/bonus.png");
        // The slide area (type 3) without margins; a slide must cover 50 dp; the bonus page leaves for
        // the ad on its own 100 ms after it is shown.
        answer = splashAnswer(new JSONObject().put("posid", "splashPos").put("cl", "c1")
                .put("img", "http://127.0.0.1/s.png").put("slide_threshold", 50)
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.SLIDE_VINYL)
                        .put("title", "Slide the vinyl up").put("vinyl_image_url", "http://127.0.0.1/vinyl.png")
                        .put("guide_image_url", "http://127.0.0.1/guide.png")
                        .put("bonus_info", new JSONObject().put("jump_mode", 1).put("auto_jump_delay", 100)
                                .put("image_url", "http://127.0.0.1/bonus.png")))
                .put("splash_area_info", new JSONArray().put(new JSONObject().put("type", 3))));
        TGSplashAD splash = fetch(5000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertTrue(root.getChildAt(1) instanceof SlideVinylWidget);
        widget = (SlideVinylWidget) root.getChildAt(1);
        // A frame lays the widget's layers out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        FeatureGestureView gesture = null;
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof FeatureGestureView) {
                gesture = (FeatureGestureView) widget.getChildAt(i);
            }
        }
        float density = activity.getResources().getDisplayMetrics().density;
        float bottom = gesture.getHeight() - 5;

        // 20 dp up is short of the threshold: no click.
        slideUp(gesture, bottom, 20 * density);
        step();
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        // 120 dp up: the splash takes it as the ad's click ...
        slideUp(gesture, bottom, 120 * density);
        waitFor(4);
        assertEquals(List.of("fetch", "present", "exposure", "click"), heard);
        // ... and ends once the bonus page has been shown.
        waitFor(5);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void emptyStrokeColourStillShowsTheVinyl() throws Exception {
        cache("http://127.0.0.1/vinyl.png");
        cache("http://127.0.0.1/guide.png");
        cache("http://127.0.0.1/bonus.png");
        // The ad sends an empty stroke colour: the widget is shown with the default one.
        answer = splashAnswer(new JSONObject().put("posid", "splashPos").put("cl", "c1")
                .put("img", "http://127.0.0.1/s.png").put("slide_threshold", 50)
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.SLIDE_VINYL)
                        .put("title", "Slide the vinyl up").put("vinyl_image_url", "http://127.0.0.1/vinyl.png")
                        .put("guide_image_url", "http://127.0.0.1/guide.png").put("stroke_color", "")
                        .put("bonus_info", new JSONObject().put("image_url", "http://127.0.0.1/bonus.png")))
                .put("splash_area_info", new JSONArray().put(new JSONObject().put("type", 3))));
        TGSplashAD splash = fetch(5000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertTrue(root.getChildAt(1) instanceof SlideVinylWidget);
    }
}
