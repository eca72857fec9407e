package com.lordaren.push.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.zenrevik.player.playcontrol.MediaButtonReceiver;
import cn.zenrevik.service.remote.PlayerProcess;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.util.DeviceInfo;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A prefetch the player process finishes, a lost audio focus and a Bluetooth change reach Dart on the audio plugin's
 * "flutter.io/AudioPlayer/EventStream".
 */
@RunWith(RobolectricTestRunner.class)
public class AudioEventStreamTest {
    private static final String EVENTS = "flutter.io/AudioPlayer/EventStream";

    @After
    public void reset() {
        PlayerProcess.forgetSong();
        DeviceInfo.IS_EARPHONE = false;
        FlutterPrefs.putBoolean("agreeAcp", false);
        MediaButtonReceiver.privacyAgreed = false;
    }

    private static List<Object> eventsSince(DartExecutor dart, int mark) {
        List<Object> names = new ArrayList<>();
        List<DartExecutor.Reply> all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        return names;
    }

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

    @Test
    public void lostAudioFocusAndBluetoothChangesAreSentToDart() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        PlayerProcess.connect(app);

        // Dart plays a local song; the player process takes the audio focus
        HashMap<String, Object> song = PlayerProcess.localSong(app, "901", "song 901");
        dart.invokeFromDart("cn.zenrevik/audio_player", "play", song);
        PlayManager pm = PlayManager.getInstance();
        for (int i = 0; i < 250 && !(pm.getStatus() == ConfigStore.PlayState.PLAYING && "901".equals(pm.getCurrentMusic().rid)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(ConfigStore.PlayState.PLAYING, pm.getStatus());
        shadowOf(Looper.getMainLooper()).idle();
        int mark = dart.eventsToDart(EVENTS).size();

        // another app takes the focus: the player pauses and Dart hears of the interruption
        AudioManager.OnAudioFocusChangeListener focus = ReflectionHelpers.getField(pm, "onAudioFocusChangeListener");
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        for (int i = 0; i < 250 && eventsSince(dart, mark).isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("AVAudioSessionInterruptionTypeBegan"), eventsSince(dart, mark));

        // a Bluetooth headset connects, then goes: the system tells the media button receiver (after consent)
        FlutterPrefs.putBoolean("agreeAcp", true);
        mark = dart.eventsToDart(EVENTS).size();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Intent change = new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .setComponent(new ComponentName(app, MediaButtonReceiver.class));
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED);
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onBlueToothConnect", "onBlueToothDisConnect"), eventsSince(dart, mark));
    }
}
