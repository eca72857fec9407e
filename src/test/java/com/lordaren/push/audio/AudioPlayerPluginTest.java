package com.lordaren.push.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.zenrevik.service.PlayDelegate;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.thread.TaskScheduler;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The audio player channel "cn.zenrevik/audio_player" and its event stream, on the main engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerPluginTest {
    private static final String CH = "cn.zenrevik/audio_player";

    private DartExecutor dart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
    }

    @Test
    public void setAppConfigSignsUserInAndSetsQuality() {
        DartExecutor dart = dart();
        HashMap<String, Object> config = new HashMap<>();
        config.put("uid", "u100");
        config.put("token", "t-1");
        config.put("playQuality", 1);
        DartExecutor.Reply r = dart.invokeFromDart(CH, "setAppConfig", config);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.value);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("u100", UserManager.getInstance().getUid());
        assertEquals(320, (int) UserManager.getInstance().getBitrate());
    }

    @Test
    public void unknownAndFailingCallsAnswerDart() {
        DartExecutor dart = dart();
        DartExecutor.Reply none = dart.invokeFromDart(CH, "noSuchMethod", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notImplemented", none.kind);
        // setSpeed takes a bare double; anything else fails inside the plugin and Dart gets the error.
        DartExecutor.Reply speed = dart.invokeFromDart(CH, "setSpeed", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", speed.kind);
        assertEquals("Unexpected error!", speed.errorCode);
        // No cached file for the song.
        HashMap<String, Object> args = new HashMap<>();
        args.put("musicId", 42);
        args.put("quality", 1);
        DartExecutor.Reply cache = dart.invokeFromDart(CH, "getPlayCache", args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success", cache.kind);
        assertNull(cache.value);
    }

    @Test
    public void playErrorsReachDartAsEvents() {
        DartExecutor dart = dart();
        dart.listenFromDart("cn.zenrevik/audio_player/EventPlayer", null);
        TaskScheduler.notifyObservers(EventKey.OBSERVER_PLAYCONTROL, new TaskScheduler.Task<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onError(PlayDelegate.PlayErrorCode.NO_NETWORK, "/x.mp3", "7", null);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<DartExecutor.Reply> events = dart.eventsToDart("cn.zenrevik/audio_player/EventPlayer");
        assertFalse(events.isEmpty());
        Map<?, ?> last = (Map<?, ?>) events.get(events.size() - 1).value;
        assertEquals("audio.onError", last.get("event"));
        assertEquals("NO_NETWORK", last.get("value"));
        assertEquals(7, last.get("playerId"));
    }

    @Test
    public void playerSpectrumReachesFftAndDbStreams() {
        DartExecutor dart = dart();
        dart.listenFromDart("cn.zenrevik/fft", null);
        dart.listenFromDart("cn.zenrevik/db", null);
        int fftMark = dart.eventsToDart("cn.zenrevik/fft").size();
        int dbMark = dart.eventsToDart("cn.zenrevik/db").size();
        float[] db = {52f, 0f, 80f};
        // what the player process reports for one FFT frame; a level of 0 sends no db event
        new PlayDelegateImpl().playDelegateOnFftDataReceive(db, db, 0f);
        new PlayDelegateImpl().playDelegateOnFftDataReceive(db, db, 80f);
        shadowOf(Looper.getMainLooper()).idle();
        List<DartExecutor.Reply> fft = dart.eventsToDart("cn.zenrevik/fft");
        assertEquals(fftMark + 2, fft.size());
        assertArrayEquals(db, (float[]) fft.get(fftMark + 1).value, 0f);
        List<DartExecutor.Reply> level = dart.eventsToDart("cn.zenrevik/db");
        assertEquals(dbMark + 1, level.size());
        assertEquals(80.0, ((Number) level.get(dbMark).value).doubleValue(), 0.0);
    }
}
