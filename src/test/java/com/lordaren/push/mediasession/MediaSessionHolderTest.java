package com.lordaren.push.mediasession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.zenrevik.mediasession.MediaSessionService;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.notify.MusicNotifier;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app's media session: a controller's seek and custom actions (favourite, vivo's play mode) reach Dart. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionHolderTest {
    private static final String CH = "allin/dart_layer_api";

    private final String manufacturer = Build.MANUFACTURER;
    private DartExecutor dart;

    @After
    public void reset() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        MusicNotifier.getInstance().currentMusic = null;
        if (dart != null) {
            dart.setDartMethodHandler(CH, null);
        }
    }

    /** Starts the app and a car kit's media browser service, which makes the session before any song's notification. */
    private MediaSession startSession() {
        PlayerProcess.answerBinds(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        Robolectric.buildService(MediaSessionService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        return (MediaSession) MediaSessionHolder.INSTANCE.getSession().getMediaSession();
    }

    /** The system hands a controller's command to the session (Robolectric has no session service). */
    private static void dispatch(MediaSession session, String command, ClassParameter<?>... args) {
        ClassParameter<?>[] all = new ClassParameter<?>[args.length + 1];
        all[0] = ClassParameter.from(RemoteUserInfo.class, new RemoteUserInfo("com.android.systemui", 1, 1000));
        System.arraycopy(args, 0, all, 1, args.length);
        ReflectionHelpers.callInstanceMethod(session, command, all);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> callsSince(int mark) {
        List<String> seen = new ArrayList<>();
        List<MethodCall> calls = dart.callsToDart(CH);
        for (MethodCall call : calls.subList(mark, calls.size())) {
            seen.add(call.method + " " + call.arguments);
        }
        return seen;
    }

    @Test
    public void systemSeekReachesDartAsMediaSeek() {
        MediaSession session = startSession();
        int mark = dart.callsToDart(CH).size();

        dispatch(session, "dispatchSeekTo", ClassParameter.from(long.class, 42_000L));

        assertEquals(List.of("MediaSeek 42000"), callsSince(mark));
    }

    @Test
    public void favouriteAndVivoPlayModeReachDart() {
        MediaSession session = startSession();
        Music song = new Music();
        song.rid = "78";
        MusicNotifier.getInstance().currentMusic = song;
        // Dart owns the favourites: the song is not one yet
        dart.setDartMethodHandler(CH, (call, result) -> result.success("isCollected".equals(call.method) ? 0 : 1));
        int mark = dart.callsToDart(CH).size();

        // the favourite the session shows (on Android 13+ the notification's heart) collects the song
        dispatch(session, "dispatchCustomAction", ClassParameter.from(String.class, PlaybackActions.ACTION_FAVORITE),
                ClassParameter.from(Bundle.class, null));
        assertEquals(List.of("isCollected 78", "collectMusic {\"musicId\": \"78\", \"cancel\": \"false\"}"), callsSince(mark));

        // vivo's music widget sets the play mode (its shuffle is the player's 2)
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        mark = dart.callsToDart(CH).size();
        Bundle loop = new Bundle();
        loop.putInt("vivomusicmix.media.metadata.LOOP_MODE", 3);
        dispatch(session, "dispatchCustomAction", ClassParameter.from(String.class, "vivomusicmix.media.action.PLAY_MODE"),
                ClassParameter.from(Bundle.class, loop));
        assertEquals("setPlayMode 2", callsSince(mark).get(0));
    }
}
