package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.tangramsplash.SplashAdTestBase;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.tencent.ams.fusion.widget.cny2025.flip.BackgroundFrameAnimFlipView;
import com.tencent.ams.fusion.widget.cny2025.flip.FrameAnimFlipView;
import com.tencent.ams.fusion.widget.cny2025.twist.BackgroundFrameAnimTwistView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Flip and twist splashes as the ad layer shows them (TGSplashAD from the 127.0.0.1 stand-in): the
 * widget of the ad's interactive_type gets the frames of its cached icon zip, follows the phone's
 * turn, and a turn past the ad's trigger angle is the ad's click that ends the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizedAdTest extends SplashAdTestBase {
    private static final String ICONS = "http://127.0.0.1/icons.zip";

    private ShadowSensorManager sensors;

    @Before
    public void cacheIconsAndAddSensor() throws Exception {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        // The icon zip of the ad is unpacked in the material cache, as the preload leaves it: 14 frames.
        File dir = DynamicImageFileUtil.getUnzipDir(POS, ICONS);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (int i = 0; i < 14; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(20, 14, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Fetches the ad of the given interactive json from the stand-in and shows it; returns its widget. */
    private View showWidget(JSONObject interactive, FrameLayout container) throws Exception {
        ViewGroup root = show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", interactive.put("icon_zip_url", ICONS)), container);
        assertEquals(2, root.getChildCount());
        View widget = root.getChildAt(1);
        widget.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 1080, 1920);
        Field frames = FrameAnimFlipView.class.getDeclaredField("mFlipFrameIcons");
        frames.setAccessible(true);
        assertEquals(14, ((Bitmap[]) frames.get(widget)).length);
        return widget;
    }

    /** A reading of the phone turned by degrees about its vertical axis. */
    private void turn(float degrees) {
        double half = Math.toRadians(degrees) / 2;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR))
                .setValues(new float[] {0f, (float) Math.sin(half), 0f, (float) Math.cos(half)}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void flipPastTheTriggerAngleIsTheAdClick() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View widget = showWidget(new JSONObject().put("interactive_type", 9).put("flip_trigger_angle", 30), container);
        assertTrue(widget instanceof BackgroundFrameAnimFlipView);
        turn(0f);
        turn(-20f);
        // Short of the ad's 30 degrees: nothing yet.
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        turn(-35f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void twistPastTheTriggerAngleIsTheAdClick() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View widget = showWidget(new JSONObject().put("interactive_type", 10).put("twist_trigger_angle", 30), container);
        assertTrue(widget instanceof BackgroundFrameAnimTwistView);
        turn(0f);
        turn(15f);
        assertEquals(List.of("fetch", "present", "exposure"), heard);
        turn(31f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("fetch", "present", "exposure", "click", "dismiss"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void oldPhoneKeepsEveryOtherFrameInIndexOrder() throws Exception {
        // Frame i is 20 + i px wide; a phone at or below the configured API level keeps every other frame.
        File dir = DynamicImageFileUtil.getUnzipDir(POS, ICONS);
        for (int i = 0; i < 14; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(20 + i, 14, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        GDTADManager.getInstance().getSM().getCloudSetting().put("auraIconDiscardSomeFilesUpperAPI", 99);
        ViewGroup root = show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", 9).put("icon_zip_url", ICONS)),
                new FrameLayout(RuntimeEnvironment.getApplication()));
        Field frames = FrameAnimFlipView.class.getDeclaredField("mFlipFrameIcons");
        frames.setAccessible(true);
        StringBuilder widths = new StringBuilder();
        for (Bitmap frame : (Bitmap[]) frames.get(root.getChildAt(1))) {
            widths.append(frame.getWidth()).append(' ');
        }
        assertEquals("20 22 24 26 28 30 32 ", widths.toString());
    }
}
