package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordaren.push.flipcard.FlipCardRotateDetector;
import com.lordaren.push.rotate.RotateDetectorProvider;
import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.multihotareaclickslide.MultiHotAreaClickSlideView;
import com.tencent.ams.music.widget.flipcard.FlipCardGuideView;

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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The qq splash whose ad carries a slide/flip widget, fetched from the ad server (a stand-in on
 * 127.0.0.1) and shown as the ad layer does: the widget's finished interaction is the ad's click.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideSplashTest extends SplashAdTestBase {
    @Before
    public void pauseFrames() {
        // Frames (the flip card's endless guide animation) run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        RotateDetectorProvider.set(null);
        ShadowChoreographer.setPaused(false);
    }

    /** Waiting moves the clock on, so that paused frames run. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Fetches the splash of the ad json and shows it in a container on the screen of an activity. */
    private FrameLayout show(JSONObject ad) throws Exception {
        answer = splashAnswer(ad);
        TGSplashAD splash = fetch(5000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        return container;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    @Test
    public void hotAreaTapIsTheAdClickOnlyWhileTheAreaIsActive() throws Exception {
        // One hot area over the lower half of the screen, clickable from 1 s to 3 s of the splash.
        FrameLayout container = show(new JSONObject().put("posid", "splashPos").put("cl", "c1").put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.MULTI_HOT_AREA_CLICK_SLIDE).put("title", "Slide up or tap"))
                .put("carousel_list", new JSONArray().put(new JSONObject().put("area_info",
                        new JSONObject().put("height", 500000).put("start_time", 1000).put("end_time", 3000)))));
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertTrue(root.getChildAt(1) instanceof MultiHotAreaClickSlideView);
        View slide = root.getChildAt(1);
        // A frame lays the splash out on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // Before its time the area is not there: a tap at the bottom is no click.
        tap(slide, slide.getWidth() / 2f, slide.getHeight() - 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        tap(slide, slide.getWidth() / 2f, slide.getHeight() - 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure", "tick 4000", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void flipCardTurnedOverByThePhoneIsTheAdClick() throws Exception {
        // The phone's rotation comes from a registered source; the card's cover is in the material cache.
        List<FlipCardRotateDetector.RotateCallback> rotation = new CopyOnWriteArrayList<>();
        RotateDetectorProvider.set(new RotateDetectorProvider.RotationSource() {
            @Override public void addListener(FlipCardRotateDetector.RotateCallback callback) { rotation.add(callback); }
            @Override public void removeListener(FlipCardRotateDetector.RotateCallback callback) { rotation.remove(callback); }
        });
        String cover = "http://127.0.0.1/cover.png";
        try (FileOutputStream out = new FileOutputStream(DynamicImageFileUtil.getImageFile(1, "splashPos", cover))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout container = show(new JSONObject().put("posid", "splashPos").put("cl", "c2")
                .put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.FLIP_CARD).put("image_url", cover)
                        .put("main_text", "Turn your phone").put("min_degree", 15).put("max_degree", 60))
                .put("splash_area_info", new JSONArray().put(new JSONObject().put("type", 7)
                        .put("left_margin", 16).put("right_margin", 16).put("width", 100000).put("height", 20000))));
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        assertTrue(root.getChildAt(1) instanceof FlipCardGuideView);
        // The card on the screen listens to the phone's rotation.
        assertEquals(1, rotation.size());

        rotation.get(0).onRotateDegree(10f);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Held still nothing happens.
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        // Turned by 70 degrees (past the 60 of a full flip) the card turns over.
        rotation.get(0).onRotateDegree(80f);
        waitFor(5);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
