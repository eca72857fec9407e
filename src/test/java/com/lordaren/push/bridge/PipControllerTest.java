package com.lordaren.push.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

/** Dart's "picture_in_picture" calls on "allin/dart_layer_api" set MainActivity's PiP switch; leaving the app then floats it. */
@RunWith(RobolectricTestRunner.class)
public class PipControllerTest {
    private static final String CH = "allin/dart_layer_api";

    private static HashMap<String, Object> pip(String method, Object arguments) {
        HashMap<String, Object> call = new HashMap<>();
        call.put("method", method);
        call.put("arguments", arguments);
        return call;
    }

    @Test
    public void leavingWhilePlayingWithPipOnEntersPictureInPicture() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

        assertEquals(true, dart.invokeFromDart(CH, "picture_in_picture", pip("checkSupportPip", null)).value);
        // PiP switched on but nothing plays: leaving the app keeps the full screen.
        HashMap<String, Object> song = new HashMap<>();
        song.put("isPipOpen", true);
        song.put("rational", List.of(1, 1));
        assertEquals(true, dart.invokeFromDart(CH, "picture_in_picture", pip("currentSongChanged", song)).value);
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());

        HashMap<String, Object> play = new HashMap<>();
        play.put("isPlay", true);
        play.put("playScene", 2);
        assertEquals(true, dart.invokeFromDart(CH, "picture_in_picture", pip("playStateChanged", play)).value);
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(1, MainActivity.pipControl.getAspectRatio().getNumerator());
        assertEquals(1, MainActivity.pipControl.getAspectRatio().getDenominator());
    }

    @Test
    public void dartEntersPictureInPictureAndIsAnswered() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

        assertEquals(true, dart.invokeFromDart(CH, "picture_in_picture", pip("enterPictureInPictureMode", List.of(16, 9))).value);
        assertTrue(activity.isInPictureInPictureMode());
    }
}
