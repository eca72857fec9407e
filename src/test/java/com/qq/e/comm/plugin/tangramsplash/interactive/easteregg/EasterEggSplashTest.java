package com.qq.e.comm.plugin.tangramsplash.interactive.easteregg;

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
import com.qq.e.comm.plugin.util.DisplayUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Physics-animation splashes as the ad layer shows them (TGSplashAD from the 127.0.0.1 stand-in): the
 * interactive widget of type PHYSICS_ANIMATION and the easter egg animation of the ad both end the
 * splash as the ad's click when the user taps a clickable falling element.
 */
@RunWith(RobolectricTestRunner.class)
public class EasterEggSplashTest extends SplashAdTestBase {
    private static final String PIC = "http://127.0.0.1/ball.png";

    @Before
    public void cachePicture() throws Exception {
        // The element's picture is in the material cache, as the preload leaves it.
        File pic = DynamicImageFileUtil.getImageFile(1, POS, PIC);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Lays the view out at 1000 x 2000 px, waits until the element is in play at (fx, fy) (px, or a
     * fraction of the view's size when below 1) and taps it there.
     */
    private void tapElement(AnimationPlayerView view, float fx, float fy) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        long deadline = System.currentTimeMillis() + 5000;
        float x;
        float y;
        while (true) {
            x = fx < 1 ? fx * view.getWidth() : fx;
            y = fy < 1 ? fy * view.getHeight() : fy;
            AnimationPlayer player = view.getAnimationPlayer();
            if ((player != null && player.findItemAt(x, y) != null) || System.currentTimeMillis() > deadline) {
                break;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static JSONObject element(float x, float y) throws Exception {
        return new JSONObject().put("image_url", PIC).put("width", 200).put("height", 200)
                .put("x", x).put("y", y).put("scale", 0.2).put("border", 0).put("clickable", 1);
    }

    @Test
    public void tappedElementOfThePhysicsAnimationWidgetIsTheAdClick() throws Exception {
        JSONObject animation = new JSONObject().put("gravity", 0)
                .put("items", new JSONArray().put(element(500, 500).put("scale", 1)));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewGroup root = show(new JSONObject().put("cl", "p1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", 5).put("animation", animation)), container);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof AnimationPlayerView);

        tapElement((AnimationPlayerView) root.getChildAt(1), 500, 500);
        waitFor(5);
        // No egg page: the tap on the element jumps to the ad and the splash ends.
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void tappedElementOfTheEasterEggAnimationIsTheAdClick() throws Exception {
        // Positions come in screen px; the egg view places them at the same fraction of its size.
        int sw = DisplayUtil.getScreenWidth(RuntimeEnvironment.getApplication());
        int sh = DisplayUtil.getScreenHeight(RuntimeEnvironment.getApplication());
        JSONObject animation = new JSONObject().put("gravity", 0)
                .put("items", new JSONArray().put(element(sw * 0.5f, sh * 0.25f)));
        // The egg view builds its world off the main thread and starts it through the window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ViewGroup root = show(new JSONObject().put("cl", "e1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("easter_egg", new JSONObject().put("animation", animation)), container);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof AnimationPlayerView);

        tapElement((AnimationPlayerView) root.getChildAt(1), 0.5f, 0.25f);
        waitFor(5);
        // The tap on the clickable element jumps to the ad (WeakJumpListener) and the splash ends.
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
