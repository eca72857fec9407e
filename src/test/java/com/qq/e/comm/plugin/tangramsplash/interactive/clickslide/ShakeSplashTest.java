package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeView;
import com.tencent.ams.fusion.widget.double11shake.GiftBoxShakeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.List;

/**
 * Shake splashes as the ad layer shows them (TGSplashAD from the 127.0.0.1 stand-in): the shake
 * widget of the ad's interactive_type reads the accelerometer, and the ad's count of shakes past its
 * force is the ad's click that ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeSplashTest extends SplashAdTestBase {
    private ShadowSensorManager sensors;

    @Before
    public void addAccelerometer() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Fetches the ad of the given interactive json from the stand-in and shows it; returns its widget. */
    private View showWidget(JSONObject interactive, FrameLayout container) throws Exception {
        ViewGroup root = show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", interactive), container);
        assertEquals(2, root.getChildCount());
        return root.getChildAt(1);
    }

    /** An accelerometer reading in m/s². */
    private void reading(float x, float y, float z) throws Exception {
        Thread.sleep(25); // readings closer than the sample interval are dropped
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakesPastTheAdsForceAreTheAdClick() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // 150 = 1.5 g, two shakes.
        View widget = showWidget(new JSONObject().put("interactive_type", InteractiveState.SHAKE_NO_EGG)
                .put("title", "Shake").put("shake_value", 150).put("shake_count", 2), container);
        assertTrue(widget instanceof DoubleElevenShakeView);
        assertEquals(1, sensors.getListeners().size());

        reading(0f, 3f, 4.9f);   // at rest: no shake
        reading(20f, 0f, 0f);    // about 2 g: one shake
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(List.of("fetch", "present", "exposure"), heard);

        reading(0f, 16f, 0f);    // about 1.6 g: the second shake
        // The no-egg shake clicks half a second after the shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void giftBoxShakeIsTheAdClick() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View widget = showWidget(new JSONObject().put("interactive_type", InteractiveState.GIFT_BOX_NO_EGG)
                .put("shake_value", 150).put("shake_count", 1), container);
        assertTrue(widget instanceof GiftBoxShakeView);

        reading(18f, 0f, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertTrue(sensors.getListeners().isEmpty());
    }
}
