package com.tencent.ams.fusion.widget.olympic2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import com.tencent.ams.fusion.widget.flip.IFlipInteractiveListener;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The Olympic gallery flip widget as the gallery splash sets it up: turning the phone fills the arrow of
 * that side and turns the drawn phone; past the target angle the flip succeeds once and the gallery plays its
 * end card.
 */
@RunWith(RobolectricTestRunner.class)
public class OlympicFlipViewTest {
    private final List<String> calls = new ArrayList<>();
    private ShadowSensorManager sensors;

    private void turn(float degrees) {
        double half = Math.toRadians(degrees) / 2;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR))
                .setValues(new float[] {0f, (float) Math.sin(half), 0f, (float) Math.cos(half)}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void flipFillsTheArrowAndEndsWithTheEndCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        File page = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(page)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        OlympicFlipView view = new OlympicFlipView(activity, 0);
        view.setItems(Collections.singletonList(new GalleryItem(GalleryItem.TYPE_IMAGE, page.getPath())));
        view.setTitle("翻转手机");
        view.setSubTitle("跳转详情页或第三方应用");
        view.setTargetAngle(30);
        view.setReverseAngle(0);
        view.setOlympicGalleryListener(new OlympicGalleryListener() {
            @Override public void onItemSwitch(int position) { calls.add("page:" + position); }
            @Override public void onVideoItemStart(int position, long resumeTime) { }
            @Override public void onVideoItemPause(int position) { }
            @Override public void onVideoItemResume(int position) { }
            @Override public void onVideoItemPlayUpdate(int position, long progress) { }
            @Override public void onVideoItemComplete(int position) { }
            @Override public void onVideoItemError(int position, int errors) { }
            @Override public void onEndCardAnimStart() { calls.add("endCardStart"); }
            @Override public void onEndCardAnimFinish() { calls.add("endCardFinish"); }
        });
        view.setFlipListener(new IFlipInteractiveListener() {
            @Override public void onInteractStart(int direction) { calls.add("start:" + direction); }
            @Override public void onInteractProgress(float rotation) { }
            @Override public void onBackInteractProgress(float rotation) { }
            @Override public void onInteractResult(int direction, boolean success) { calls.add("result:" + direction + ":" + success); }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(List.of("page:0"), calls);

        turn(0f);
        turn(15f);
        assertEquals(List.of("page:0", "start:3"), calls);
        assertEquals(0.5f, view.mRightArrowFrontLayer.getProgress(), 0.01f);
        assertEquals(0f, view.mLeftArrowFrontLayer.getProgress(), 0.01f);
        assertEquals(15f, view.mPhoneLayer.getRotationYDegrees(), 0.5f);
        assertTrue(((com.tencent.ams.fusion.widget.flip.FlipPhoneLayer) view.mPhoneLayer).isInteractive());

        turn(-31f);
        turn(-40f);  // after the result nothing more is reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of("page:0", "start:3", "endCardStart", "result:3:true", "endCardFinish"), calls);
        assertTrue(sensors.getListeners().isEmpty());
        view.stop();
    }
}
