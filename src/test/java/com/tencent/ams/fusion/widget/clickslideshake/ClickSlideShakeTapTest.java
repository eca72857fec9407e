package com.tencent.ams.fusion.widget.clickslideshake;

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

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * The click-slide-shake splash (TGSplashAD from the 127.0.0.1 stand-in) takes a tap as well: a touch on the
 * widget that never becomes a slide is its click, the ad's click that ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickSlideShakeTapTest extends SplashAdTestBase {

    @Test
    public void tapOnTheWidgetIsTheAdClick() throws Exception {
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
        ViewGroup root = show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.DOUBLE_ELEVEN_SHAKE)
                        .put("title", "Tap or slide up")), container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View widget = root.getChildAt(1);
        assertTrue(widget instanceof ClickSlideShakeView);

        float x = widget.getWidth() / 2f;
        float y = widget.getHeight() - 20;
        long down = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(5);
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
    }
}
