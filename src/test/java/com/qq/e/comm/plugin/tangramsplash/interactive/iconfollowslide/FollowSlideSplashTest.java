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

import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.tg.splash.TGSplashAD;
import com.tencent.ams.fusion.widget.worldcupslide.WorldCupSlideView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The qq splash whose ad carries the icon-follow slide, fetched from the ad server (a stand-in on
 * 127.0.0.1) and shown as the ad layer does: the ad's icon dragged up past the slide threshold is the
 * ad's click, a shorter drag is nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowSlideSplashTest extends SplashAdTestBase {

    /** Waiting moves the clock on, so that animation frames run. */
    @Override
    protected void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent move = MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x, toY, 0);
        view.dispatchTouchEvent(move);
        move.recycle();
        MotionEvent up = MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, toY, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    @Test
    public void iconDraggedUpPastTheThresholdIsTheAdClick() throws Exception {
        // The ad's icon is in the material cache.
        String icon = "http://127.0.0.1/ball.png";
        try (FileOutputStream out = new FileOutputStream(DynamicImageFileUtil.getImageFile(1, "splashPos", icon))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hot area: the full width, as tall as wide, at the bottom of the screen; a slide must cover 200 px.
        answer = splashAnswer(new JSONObject().put("posid", "splashPos").put("cl", "c1")
                .put("img", "http://127.0.0.1/s.png").put("slide_threshold", 200)
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.TYPE_ICON_FOLLOW_SLIDE)
                        .put("image_url", icon).put("main_text", "Slide the ball up").put("sub_text", "to see more"))
                .put("splash_area_info", new JSONArray().put(new JSONObject().put("type", 8)
                        .put("height_ratio", 100000))));
        TGSplashAD splash = fetch(5000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splash.showAd(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        ViewGroup root = (ViewGroup) container.getChildAt(0);
        View slide = root.getChildAt(1);
        assertTrue(slide instanceof WorldCupSlideView);
        float x = slide.getWidth() / 2f;
        float bottom = slide.getHeight() - 20;

        // 100 px up is short of the threshold: the icon springs back, no click.
        drag(slide, x, bottom, bottom - 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        // 250 px up: the icon flies out and the splash takes it as the ad's click.
        drag(slide, x, bottom, bottom - 250);
        waitFor(5);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
