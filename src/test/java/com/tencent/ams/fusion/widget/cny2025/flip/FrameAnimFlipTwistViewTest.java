package com.tencent.ams.fusion.widget.cny2025.flip;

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
import com.tencent.ams.fusion.widget.cny2025.twist.BackgroundFrameAnimTwistView;
import com.tencent.ams.fusion.widget.cny2025.twist.ICNYTwistViewListener;
import com.tencent.ams.fusion.widget.flip.IFlipInteractiveListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The splash "twist" and "flip" frame-animation widgets as the customized splash ads set them up: the phone's
 * turn (rotation vector sensor) starts the interaction, swaps the trimmed guide frames for all frames, moves the
 * frame with the turn and reports the result once the target (and the turn back) is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameAnimFlipTwistViewTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private ShadowSensorManager sensors;
    private final Bitmap[] frames = new Bitmap[20];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR));
        for (int i = 0; i < frames.length; i++) {
            frames[i] = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        }
    }

    /** A reading of the phone turned by degrees about its vertical axis. */
    private void turn(float degrees) {
        double half = Math.toRadians(degrees) / 2;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR))
                .setValues(new float[] {0f, (float) Math.sin(half), 0f, (float) Math.cos(half)}).build());
        // the frame moves on the next animation frame; the guide loop never ends, so the clock moves a bounded step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void show(FrameAnimFlipView view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(1080, 1920));
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void twistPastTheTargetSucceedsOnceAndFramesFollowTheTurn() {
        BackgroundFrameAnimTwistView view = new BackgroundFrameAnimTwistView(activity);
        view.setInteractListener(new ICNYTwistViewListener() {
            @Override public void onInteractStart() { calls.add("start"); }
            @Override public void onInteractSuccessAnimationStart() { }
            @Override public void onInteractSuccessAnimationEnd() { }
            @Override public void onInteractResult(boolean isSuccess) { calls.add("result:" + isSuccess); }
            @Override public void onSensorError() { calls.add("sensorError"); }
            @Override public void onInteractProgress(float rotation, int progress) { calls.add("progress:" + progress); }
            @Override public void onBackInteractProgress(float rotation, int progress) { calls.add("back:" + progress); }
        });
        view.setTitleText("扭转手机");
        view.setTargetRotationThreshold(30);
        view.setReverseRotationThreshold(0);
        view.setIconBitmapArray(frames);
        show(view);
        // guide: the 20 frames without 6 at each end
        assertEquals(8, view.mFlipFrameLayer.getFrameBitmaps().length);
        assertEquals(1, sensors.getListeners().size());

        turn(0f);
        turn(3f);   // below the start angle: nothing yet
        assertTrue(calls.isEmpty());
        turn(15f);
        assertEquals(List.of("start", "progress:50"), calls);
        FlipFrameLayer layer = (FlipFrameLayer) view.mFlipFrameLayer;
        assertEquals(20, layer.getFrameBitmaps().length);
        // positive twist of 50 % maps to 0.125 of the frames
        assertEquals(Math.round(0.125f * 19), layer.progressFrameIndex());

        turn(31f);
        assertEquals(List.of("start", "progress:50", "progress:100", "result:true"), calls);
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void flipAsksForTheTurnBackBeforeItSucceeds() {
        BackgroundFrameAnimFlipView view = new BackgroundFrameAnimFlipView(activity);
        view.setInteractiveListener(new IFlipInteractiveListener() {
            @Override public void onInteractStart(int direction) { calls.add("start:" + direction); }
            @Override public void onInteractProgress(float rotation) { }
            @Override public void onBackInteractProgress(float rotation) { calls.add("back"); }
            @Override public void onInteractResult(int direction, boolean success) { calls.add("result:" + direction + ":" + success); }
        });
        view.setTitleText("翻转手机");
        view.setTargetRotationThreshold(40);
        view.setReverseRotationThreshold(20);
        view.setIconBitmapArray(frames);
        show(view);

        turn(0f);
        turn(-20f);
        assertEquals(List.of("start:3"), calls);
        assertEquals(Math.round(0.25f * 19), ((FlipFrameLayer) view.mFlipFrameLayer).progressFrameIndex());
        turn(-45f);
        assertEquals("摆正手机进行跳转", view.mReverseTextLayer.getText());
        turn(-30f);  // back by 15 of the 20 degrees asked
        assertEquals(List.of("start:3", "back"), calls);
        turn(-20f);
        assertEquals(List.of("start:3", "back", "back", "result:3:true"), calls);
    }
}
