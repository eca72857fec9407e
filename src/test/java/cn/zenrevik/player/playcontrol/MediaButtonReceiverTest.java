package cn.zenrevik.player.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import cn.obretor.bodian.App;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.util.DeviceInfo;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Media keys and headset loss, delivered to the manifest receiver the way the system routes them, reach Dart as player clicks. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

    @After
    public void reset() {
        FlutterPrefs.putBoolean("agreeAcp", false);
        MediaButtonReceiver.privacyAgreed = false;
        DeviceInfo.IS_EARPHONE = false;
    }

    /** Player events sent to Dart since the mark (the cached engine outlives one test). */
    private static List<Object> playerEvents(DartExecutor dart, int mark) {
        List<Object> names = new ArrayList<>();
        List<DartExecutor.Reply> all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            if (r.value instanceof Map) {
                names.add(((Map<?, ?>) r.value).get("event"));
            }
        }
        return names;
    }

    private static void send(App app, Intent intent) {
        // the system sends media keys to the app's media button receiver by component, not to every listener
        app.sendBroadcast(intent.setComponent(new ComponentName(app, MediaButtonReceiver.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void key(App app, int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            send(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        }
    }

    @Test
    @Config(application = PlayerProcess.AgreedApp.class)
    public void startAfterConsentEnablesTheReceiverAndKeysReachThePlayer() {
        App app = (App) RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, MediaButtonReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        int mark = dart.eventsToDart(EVENTS).size();
        key(app, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(List.of("audio.onClickNext"), playerEvents(dart, mark));
    }

    @Test
    public void keysAreIgnoredBeforePrivacyConsentThenDriveThePlayer() {
        App app = (App) RuntimeEnvironment.getApplication();
        // without consent at start the receiver stays as the manifest declares it (disabled)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, MediaButtonReceiver.class)));
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        int mark = dart.eventsToDart(EVENTS).size();
        MediaButtonReceiver.privacyAgreed = false;
        FlutterPrefs.putBoolean("agreeAcp", false);
        key(app, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(List.of(), playerEvents(dart, mark));

        FlutterPrefs.putBoolean("agreeAcp", true);
        key(app, KeyEvent.KEYCODE_MEDIA_NEXT);
        key(app, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        key(app, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        key(app, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(List.of("audio.onClickNext", "audio.onClickPre", "audio.onClickPlayPause", "audio.onClickPause"),
                playerEvents(dart, mark));
    }

    @Test
    public void headsetLossPausesOnlyWhenAnEarphoneWasConnected() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        int mark = dart.eventsToDart(EVENTS).size();
        FlutterPrefs.putBoolean("agreeAcp", true);

        DeviceInfo.IS_EARPHONE = false;
        MediaButtonReceiver.lastHeadsetEventTime = 0;
        send(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(List.of(), playerEvents(dart, mark));

        DeviceInfo.IS_EARPHONE = true;
        MediaButtonReceiver.lastHeadsetEventTime = 0;
        send(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(List.of("audio.onClickPause"), playerEvents(dart, mark));
        assertEquals(false, DeviceInfo.IS_EARPHONE);
    }
}
