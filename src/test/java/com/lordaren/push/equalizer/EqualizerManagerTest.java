package com.lordaren.push.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Dart's sound effect calls on "cn.zenrevik/audio_player": a custom EQ curve is saved, selected and read back. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerManagerTest {
    private static final String CH = "cn.zenrevik/audio_player";

    private static Object call(DartExecutor dart, String method, Object args) {
        DartExecutor.Reply r = dart.invokeFromDart(CH, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return r.value;
    }

    @Test
    public void customCurveIsSelectedAndReadBack() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();

        String current = (String) call(dart, "getEqualizer", null);
        assertNotNull(current);
        JSONObject curve = new JSONObject(current);
        JSONArray bands = curve.getJSONArray("eqBands");
        bands.getJSONObject(0).put("level", 600);
        bands.getJSONObject(1).put("level", -300);

        HashMap<String, Object> args = new HashMap<>();
        args.put("type", 5);
        args.put("equalizer", curve.toString());
        assertEquals(1, call(dart, "setMusicEffect", args));
        assertEquals(5, call(dart, "getMusicEffect", null));
        JSONArray saved = new JSONObject((String) call(dart, "getEqualizer", null)).getJSONArray("eqBands");
        assertEquals(600, saved.getJSONObject(0).getInt("level"));
        assertEquals(-300, saved.getJSONObject(1).getInt("level"));
    }
}
