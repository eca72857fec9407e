package com.qq.e.comm.plugin.tangramsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Dart's switch for interactive splash ads ("setInteractiveEnable" on "tmeAd/param", a user who is not
 * logged in: the SDK keeps it locally) reaches the qq splash: switched off, a splash whose ad carries a
 * long-press widget shows its picture without the widget; switched on again, the widget is back.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveSwitchSplashTest extends SplashAdTestBase {

    private ViewGroup showLongPressSplash() throws Exception {
        heard.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return show(new JSONObject().put("cl", "c1").put("posid", POS).put("img", "http://127.0.0.1/s.png")
                .put("interactive", new JSONObject().put("interactive_type", InteractiveState.LONG_PRESS)
                        .put("long_press_duration", 400).put("title", "Hold")), container);
    }

    @Test
    public void switchedOffInteractiveAdsShowTheSplashWithoutItsWidget() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        try {
            DartExecutor.Reply off = dart.invokeFromDart("tmeAd/param", "setInteractiveEnable",
                    Collections.singletonMap("enable", false));
            assertEquals(true, off.value);
            assertEquals(1, showLongPressSplash().getChildCount());
        } finally {
            dart.invokeFromDart("tmeAd/param", "setInteractiveEnable", Collections.singletonMap("enable", true));
        }
        ViewGroup root = showLongPressSplash();
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1).getClass().getSimpleName(), root.getChildAt(1).getClass().getName().contains("longpress"));
    }
}
