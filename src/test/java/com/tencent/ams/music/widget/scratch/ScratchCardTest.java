package com.tencent.ams.music.widget.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.push.config.ScratchCardConfig;
import com.lordaren.push.config.ScratchCardListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The scratch-card splash widget as the ad SDK builds it: it lays out and flips in with its finger
 * guide, the ad's slide distance is the scratch threshold and its track width the stroke, and the
 * first touch on the card hides the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchCardTest {

    @Test
    public void cardShowsItsGuideAndTheFirstScratchHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScratchCardConfig config = new ScratchCardConfig(activity)
                .setLineWidthDp(20)
                .setScratchMode(50)
                .setScratchStroke(20)
                .setAnimationTimeMills(1000)
                .setTitle("Scratch here")
                .setSubTitle("to open the gift")
                .setPrizeName("Gift")
                .setPrizeTips("use it in the app")
                .setListener(new ScratchCardListener() {
                    @Override
                    public void onScratchUpdate(int scrapedPercent, int scrapedDp) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onCompleteAnimationEnd() {
                    }
                });
        ScratchCard card = new ScratchCard(config);
        activity.setContentView(card, new ViewGroup.LayoutParams(600, 400));
        // layout sizes the guide (its paints are made then) and flips the card in (400 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNotNull(card.guideView);
        assertTrue(card.guideView.animationStarted);
        assertEquals(50, card.scratchController.dpThreshold);
        float strokePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                activity.getResources().getDisplayMetrics());
        assertEquals(strokePx, card.scratchController.paint.getStrokeWidth(), 1f);

        View scratchArea = card.scratchController.view;
        assertTrue(scratchArea.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        assertTrue(scratchArea.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(card.guideView);

        card.destroy();
        assertNull(card.scratchController);
    }
}
