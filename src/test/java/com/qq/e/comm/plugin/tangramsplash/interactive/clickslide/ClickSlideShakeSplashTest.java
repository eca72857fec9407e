package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

/**
 * The click-slide-shake splash as the ad layer shows it (TGSplashAD from the 127.0.0.1 stand-in): the
 * widget of the ad's interactive_type takes slides up, and only a slide past the ad's distance is the
 * ad's click that ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickSlideShakeSplashTest extends SplashAdTestBase {

    /** A slide up on the widget from y0 to y1 (px, the widget's own coordinates). */
    private static void slide(View widget, float x, float y0, float y1) {
        long down = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 4; i++) {
            widget.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE,
                    x, y0 + (y1 - y0) * i / 4, 0));
        }
        widget.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y1, 0));
    }

    @Test
    public void slidePastTheAdsDistanceIsTheAdClick() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        // slide_threshold 400 with the gesture config: the slide must cover 200 px.
        ViewGroup root = show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("slide_threshold", 400)
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.DOUBLE_ELEVEN_SHAKE)
                        .put("title", "Slide up").put("slide_gesture_config", new JSONObject())), container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, root.getChildCount());
        View widget = root.getChildAt(1);
        assertTrue(widget instanceof ClickSlideShakeView);
        // The shake is read while the widget is shown.
        assertEquals(1, sensors.getListeners().size());
        float x = widget.getWidth() / 2f;
        float bottom = widget.getHeight() - 20;

        slide(widget, x, bottom, bottom - 120);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        slide(widget, x, bottom, bottom - 260);
        waitFor(5);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }
}
