package com.tencent.ams.fusion.widget.animatorview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.RingShapeLayer;
import com.tencent.ams.fusion.widget.semiarc.StrokeWidthAnimator;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash widgets' animation engine: layers moved frame by frame by their animators, as the widgets build them. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorViewTest {
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void semiArcStrokeAnimatorGrowsTheRingAndLandsOnItsTargetOnce() {
        AnimatorView view = new AnimatorView(RuntimeEnvironment.getApplication());
        RingShapeLayer ring = new RingShapeLayer(50, 50, 20, Color.WHITE, 4);
        Animator grow = new StrokeWidthAnimator(ring, 20, 4, 12).setDuration(400);
        AtomicInteger finished = new AtomicInteger();
        grow.setAnimatorListener(finished::incrementAndGet);
        ring.setAnimator(grow);
        view.addLayer(ring);

        view.startAnimation();
        advance(200);
        view.draw(canvas);
        assertEquals(8f, ring.getStrokeWidth(), 0.01f);
        assertEquals(24f, ring.getRadius(), 0.01f);

        advance(400);
        view.draw(canvas);
        view.draw(canvas);
        assertEquals(12f, ring.getStrokeWidth(), 0.01f);
        // The inner edge stays at the given radius: 20 + 12 / 2.
        assertEquals(26f, ring.getRadius(), 0.01f);
        assertEquals(1, finished.get());
    }

    @Test
    public void sequenceRunsItsStepsInOrderAndRestartsWhenRepeating() {
        AnimatorView view = new AnimatorView(RuntimeEnvironment.getApplication());
        AnimatorLayer icon = new AnimatorLayer();
        Animator up = new TranslateAnimator(icon, 0, 0, 0, -100).setDuration(100);
        Animator down = new TranslateAnimator(icon, 0, 0, -100, 0).setDuration(300);
        icon.setAnimator(new SequentialAnimator(icon, up, down).setRepeatCount(1));
        view.addLayer(icon);
        view.startAnimation();

        advance(50);
        view.draw(canvas);
        assertEquals(-50f, translateY(icon), 0.5f);
        advance(200);
        view.draw(canvas);
        assertEquals(-50f, translateY(icon), 0.5f);
        // Second run starts from the top again.
        advance(200);
        view.draw(canvas);
        assertEquals(-50f, translateY(icon), 0.5f);
        // After both runs the layer rests at the end of the last step.
        advance(1000);
        view.draw(canvas);
        assertEquals(0f, translateY(icon), 0.5f);
        assertTrue(icon.getAnimator().isFinished());
    }

    private static float translateY(AnimatorLayer layer) {
        return layer.getTranslateY();
    }
}
