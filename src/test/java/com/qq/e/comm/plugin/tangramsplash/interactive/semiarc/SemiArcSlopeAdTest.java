package com.qq.e.comm.plugin.tangramsplash.interactive.semiarc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.semiarc.SemiArcSlopeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The qq splash whose ad carries the semi-arc slope widget (tilt or tap), fetched from the ad server (a stand-in
 * on 127.0.0.1) and shown as the ad layer does: the widget's finished interaction is the ad's click.
 */
@RunWith(RobolectricTestRunner.class)
public class SemiArcSlopeAdTest extends SplashAdTestBase {
    /** The widget the splash hosts over the ad's image. */
    private static <T extends View> T widget(ViewGroup splash, Class<T> type) {
        for (int i = 0; i < splash.getChildCount(); i++) {
            if (type.isInstance(splash.getChildAt(i))) {
                return type.cast(splash.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the splash");
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws a frame of the widget's animations, as the screen would. */
    private static void drawFrame(ViewGroup widget, Canvas canvas) {
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof AnimatorView) {
                widget.getChildAt(i).draw(canvas);
            }
        }
    }

    @Test
    public void semiArcTapJumpsToTheAdOnceItsSuccessAnimationEnds() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ViewGroup splash = show(new JSONObject().put("cl", "c1").put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.SEMI_ARC_SLOPE)
                        .put("title", "Tilt or tap")), container);
        SemiArcSlopeView semiArc = widget(splash, SemiArcSlopeView.class);
        // Sized on screen the widget starts; laid out again for its tap area at the bottom.
        layout(semiArc);
        semiArc.requestLayout();
        layout(semiArc);

        // A tap on the half circle at the bottom middle.
        touch(semiArc, MotionEvent.ACTION_DOWN, 500, 1995);
        touch(semiArc, MotionEvent.ACTION_UP, 500, 1995);
        shadowOf(Looper.getMainLooper()).idle();
        // The jump waits for the success animation.
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888));
        drawFrame(semiArc, canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        drawFrame(semiArc, canvas);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
