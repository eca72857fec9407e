package com.lordaren.push.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** Dart's "setRingtone" on "allin/dart_layer_api" copies the song to the ringtones and sets it for both SIMs. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneSetterTest {
    private static final String CH = "allin/dart_layer_api";

    @Test
    public void songBecomesTheRingtoneOfBothSims() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        Application app = RuntimeEnvironment.getApplication();

        HashMap<String, Object> missing = new HashMap<>();
        missing.put("path", new File(app.getFilesDir(), "none.mp3").getPath());
        assertEquals(0, dart.invokeFromDart(CH, "setRingtone", missing).value);

        File song = new File(app.getFilesDir(), "song.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[2048]);
        }
        // the copy goes to the first MediaStore row the setter inserts
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/audio/media/1"), copy);
        HashMap<String, Object> args = new HashMap<>();
        args.put("path", song.getPath());
        args.put("musicName", "Song");
        assertEquals(2, dart.invokeFromDart(CH, "setRingtone", args).value);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(2048, copy.size());
        assertEquals("content://media/external/audio/media/1", ringtone.toString());
        assertEquals(ringtone.toString(), Settings.System.getString(app.getContentResolver(), "ringtone_sim2"));
    }
}
