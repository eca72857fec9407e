package cn.zenrevik.player.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.zenrevik.player.bean.Music;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.observer.AppObserver;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player notification's buttons, delivered by broadcast, reach Dart as player events or open the app. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";
    private static final String DART_LAYER = "allin/dart_layer_api";
    /** The observers and player state that "exit" takes down, put back for the tests after this one. */
    private final Map<EventKey, List<Object>> observers = new EnumMap<>(EventKey.class);
    private boolean playerWasUp;

    @After
    public void restore() {
        TaskScheduler.clear(); // the exit's delayed process kill
        AppManager.isExiting = false;
        Preconditions.init();
        observers.forEach((key, list) -> list.forEach(o -> TaskScheduler.attach(key, o)));
        if (playerWasUp) {
            ConfigManager2.init();
        }
        MusicNotifier.getInstance().currentMusic = null;
        FlutterPrefs.putBoolean("deskLyricOpen", false);
        FlutterPrefs.putBoolean("deskLyricLock", false);
    }

    private static void press(App app, String button) {
        app.sendBroadcast(new Intent("cn.zenrevik.audio_player." + button).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MethodCall lastCall(DartExecutor dart) {
        List<MethodCall> calls = dart.callsToDart(DART_LAYER);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void nextAndPreviousButtonsBecomePlayerEventsAndLaunchOpensTheApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);

        app.sendBroadcast(new Intent("cn.zenrevik.audio_player.next").setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent("cn.zenrevik.audio_player.pre").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> names = new ArrayList<>();
        for (DartExecutor.Reply r : dart.eventsToDart(EVENTS)) {
            if (r.value instanceof Map) {
                names.add(((Map<?, ?>) r.value).get("event"));
            }
        }
        assertTrue(names.toString(), names.containsAll(List.of("audio.onClickNext", "audio.onClickPre")));

        app.sendBroadcast(new Intent("cn.zenrevik.audio_player.launch_app").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".launch_app", started.getAction());
    }

    @Test
    public void playingCollectLyricAndExitButtons() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);

        // playing: play/pause goes to Dart as a player event
        press(app, "playing");
        List<DartExecutor.Reply> events = dart.eventsToDart(EVENTS);
        assertEquals("audio.onClickPlayPause", ((Map<?, ?>) events.get(events.size() - 1).value).get("event"));

        // collect: Dart is asked whether the current song is collected (0: no), then to collect it
        Music song = new Music();
        song.rid = "77";
        MusicNotifier.getInstance().currentMusic = song;
        dart.setDartMethodHandler(DART_LAYER, (call, result) -> result.success("isCollected".equals(call.method) ? 0 : 1));
        press(app, "collect");
        List<MethodCall> calls = dart.callsToDart(DART_LAYER);
        assertEquals("isCollected", calls.get(calls.size() - 2).method);
        assertEquals("77", calls.get(calls.size() - 2).arguments);
        assertEquals("collectMusic", lastCall(dart).method);
        assertEquals("{\"musicId\": \"77\", \"cancel\": \"false\"}", lastCall(dart).arguments);

        // lyric: closed opens it; open and locked unlocks it; open and unlocked closes it
        press(app, "lyric");
        assertEquals("onDeskLyricOpen", lastCall(dart).method);
        assertEquals(true, lastCall(dart).argument("isOpen"));
        FlutterPrefs.putBoolean("deskLyricOpen", true);
        FlutterPrefs.putBoolean("deskLyricLock", true);
        press(app, "lyric");
        assertEquals("onDeskLyricLock", lastCall(dart).method);
        assertEquals(false, lastCall(dart).argument("isLock"));
        FlutterPrefs.putBoolean("deskLyricLock", false);
        press(app, "lyric");
        assertEquals("onDeskLyricOpen", lastCall(dart).method);
        assertEquals(false, lastCall(dart).argument("isOpen"));

        // exit: observers hear of it, the player is released and the app is marked exiting
        for (EventKey key : EventKey.values()) {
            observers.put(key, TaskScheduler.observers(key));
        }
        playerWasUp = ConfigManager2.isInitialized();
        boolean[] told = {false};
        TaskScheduler.attach(EventKey.OBSERVER_APP, new AppObserver() {
            @Override
            public void onAppExit() {
                told[0] = true;
            }
        });
        press(app, "exit");
        assertTrue(told[0]);
        assertTrue(AppManager.isExiting);
        assertFalse(ConfigManager2.isInitialized());
    }
}
