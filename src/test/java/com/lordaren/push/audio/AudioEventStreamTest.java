package com.lordaren.push.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.aidl.PlayDelegateImpl;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** A prefetch the player process finishes reaches Dart on the audio plugin's "flutter.io/AudioPlayer/EventStream". */
@RunWith(RobolectricTestRunner.class)
public class AudioEventStreamTest {
    private static final String EVENTS = "flutter.io/AudioPlayer/EventStream";

    @Test
    public void finishedPrefetchIsSentToDart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        int mark = dart.eventsToDart(EVENTS).size();

        new PlayDelegateImpl().prefetchFinish("4711");
        shadowOf(Looper.getMainLooper()).idle();

        List<DartExecutor.Reply> events = dart.eventsToDart(EVENTS);
        assertEquals(mark + 1, events.size());
        Map<?, ?> event = (Map<?, ?>) events.get(mark).value;
        assertEquals("prefetchFinish", event.get("event"));
        assertEquals("4711", event.get("rid"));
    }
}
