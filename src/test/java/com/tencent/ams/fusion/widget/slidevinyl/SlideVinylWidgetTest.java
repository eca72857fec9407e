package com.tencent.ams.fusion.widget.slidevinyl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.ams.fusion.widget.slideinteractive.FeatureGestureView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slide-the-vinyl splash widget as the ad SDK builds it: a slide up past the threshold unlocks it, a short one does not. */
@RunWith(RobolectricTestRunner.class)
public class SlideVinylWidgetTest {
    private final List<String> calls = new ArrayList<>();

    private final SlideVinylInteractiveListener listener = new SlideVinylInteractiveListener() {
        @Override
        public void onSlideAnimatorStart() {
            calls.add("animatorStart");
        }

        @Override
        public void onSlideAnimatorFinish() {
            calls.add("animatorFinish");
        }

        @Override
        public void onSlideGestureStart() {
            calls.add("gestureStart");
        }

        @Override
        public void onSlideGestureFinish(boolean success, float xOffset, float yOffset, float upAngle) {
            calls.add("gestureFinish:" + success);
        }

        @Override
        public void onSlideBonusAnimatorFinish() {
            calls.add("bonusFinish");
        }

        @Override
        public void onBonusJump(boolean autoJump) {
            calls.add("bonusJump:" + autoJump);
        }
    };

    private static void slideUp(View view, float fromY, float distancePx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, fromY - distancePx / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, fromY - distancePx, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, fromY - distancePx, 0));
    }

    private static FeatureGestureView findGestureView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof FeatureGestureView) {
                return (FeatureGestureView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void shortSlideFailsAndSlidePastTheThresholdUnlocks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        SlideVinylInfo info = new SlideVinylInfo()
                .setTitle("Slide up")
                .setSubTitle("to open")
                .setVinylBitmap(picture)
                .setGuideBitmap(picture)
                .setBonusBitmap(picture)
                .setBonusTips("bonus")
                .setSlideHotAreaDp(0, 0, 0, 0)
                .setSlideThreshold(50)
                .setListener(listener);
        SlideVinylWidget widget = new SlideVinylWidget(activity, info);
        activity.setContentView(widget);
        widget.start();
        shadowOf(Looper.getMainLooper()).idle();

        FeatureGestureView gestureView = findGestureView(widget);
        assertNotNull(gestureView);
        float density = activity.getResources().getDisplayMetrics().density;
        float bottom = gestureView.getHeight() - 5;

        slideUp(gestureView, bottom, 20 * density);
        assertEquals(List.of("gestureStart", "gestureFinish:false"), calls);

        calls.clear();
        slideUp(gestureView, bottom, 120 * density);
        assertEquals(List.of("gestureStart", "gestureFinish:true", "animatorStart"), calls);
    }
}
