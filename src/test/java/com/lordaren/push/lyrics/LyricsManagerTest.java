package com.lordaren.push.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.v2.Lyrics;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Dart's "notify_lyric_complete" for the song it plays makes the lyric manager load the lyric file (read by desk and
 * lock-screen lyrics); the first one after the app's start too.
 */
@RunWith(RobolectricTestRunner.class)
public class LyricsManagerTest {
    private static final String CH = "cn.zenrevik/audio_player";

    @After
    public void reset() {
        PlayerProcess.forgetSong();
        FlutterPrefs.putBoolean("agreeAcp", false);
    }

    @Test
    @Config(application = PlayerProcess.AgreedApp.class)
    public void lyricFileOfThePlayingSongIsLoaded() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();

        HashMap<String, Object> song = new HashMap<>();
        song.put("rid", "77");
        song.put("name", "Song A");
        song.put("playWhenReady", false);
        dart.invokeFromDart(CH, "play", song);
        // the player process stops an earlier test's song (its stop resets the lyric session): let it settle
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        File lrc = new File(app.getFilesDir(), "77.lrc");
        try (FileOutputStream out = new FileOutputStream(lrc)) {
            out.write("[00:01.00]First line\n[00:04.00]Second line\n".getBytes(StandardCharsets.UTF_8));
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("rid", "77");
        info.put("isMv", false);
        info.put("lyricStatus", 1);
        info.put("lyricPath", lrc.getPath());
        dart.invokeFromDart(CH, "notify_lyric_complete", info);
        // the notice reaches the lyric observers
        shadowOf(Looper.getMainLooper()).idle();

        // the file is parsed off the main thread, the result is posted back
        LyricsManager lyrics = ConfigManager2.getLyricsManager();
        long end = System.currentTimeMillis() + 5000;
        // another test's lyric may still be loaded: wait for this song's
        while ((lyrics.getState() != Lyrics.SearchState.SUCCESS || lyrics.getCurrent() == null
                || !lyrics.getCurrent().getTexts().contains("Second line")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Lyrics.SearchState.SUCCESS, lyrics.getState());
        assertNotNull(lyrics.getCurrent());
        // at 5 s the lock-screen and desk lyric views read the second line
        Lyrics.LyricProgress at = new Lyrics.LyricProgress();
        lyrics.getCurrent().seekTo(5000, at);
        assertEquals(1, at.lineIndex);
    }
}
