package cn.obretor.bodian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import event.bridge.core.Flowz;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Headset events (registered by App at start) become media events for Dart on the event bridge. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetControlReceiverTest {

    /** The events sent since the test began (an engine kept from an earlier test holds that test's too). */
    private int before;

    private List<String> mediaEvents(DartExecutor dart) {
        List<String> names = new ArrayList<>();
        List<MethodCall> calls = dart.callsToDart(Flowz.CHANNEL);
        for (MethodCall call : calls.subList(before, calls.size())) {
            names.add(call.method);
        }
        return names;
    }

    private static void click(App app, long at) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(at, action == KeyEvent.ACTION_DOWN ? at : at + 40, action,
                    KeyEvent.KEYCODE_HEADSETHOOK, 0);
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unplugPausesAndClickCountsPickTheAction() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        // the unplug debounce is kept across tests; an earlier test's plug event must not swallow this one
        HeadsetControlReceiver.lastEventTime = 0;
        before = dart.callsToDart(Flowz.CHANNEL).size();

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MediaPause"), mediaEvents(dart));
        // a Bluetooth headset's disconnect pauses too
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("MediaPause", "MediaPause"), mediaEvents(dart));

        long t = SystemClock.uptimeMillis() + 5000;
        click(app, t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(app, t + 3000);
        click(app, t + 3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(app, t + 6000);
        click(app, t + 6200);
        click(app, t + 6400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("MediaPause", "MediaPause", "MediaPlayPause", "MediaNext", "MediaPrev"), mediaEvents(dart));
    }

    @Test
    public void threeClicksHalfASecondApartGoToThePreviousTrack() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        before = dart.callsToDart(Flowz.CHANNEL).size();

        long t = SystemClock.uptimeMillis() + 5000;
        for (int i = 0; i < 3; i++) {
            click(app, t + 500 * i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("MediaPrev"), mediaEvents(dart));
    }
}
