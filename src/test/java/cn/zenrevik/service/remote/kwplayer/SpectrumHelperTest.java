package cn.zenrevik.service.remote.kwplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obretor.bodian.App;

import com.lordaren.push.aidl.PlayDelegateImpl;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FFT bytes the player process reports reach Dart as per-bin dB values (10·log10 of re²+im², times 4). */
@RunWith(RobolectricTestRunner.class)
public class SpectrumHelperTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

    @Test
    public void capturedFftBecomesDbValuesForDart() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        int mark = dart.eventsToDart(EVENTS).size();

        // pairs after the DC pair: (3,4) -> energy 25 -> 13 dB; (0,0) -> silent; (-10,0) -> energy 100 -> 20 dB
        byte[] fft = {9, 9, 3, 4, 0, 0, -10, 0};
        // the app side's delegate (RemoteConnection's) hands the player's capture to the play-control observers
        new PlayDelegateImpl().PlayDelegate_onFftDataCapture(fft, 44100);
        shadowOf(Looper.getMainLooper()).idle();

        List<DartExecutor.Reply> events = dart.eventsToDart(EVENTS);
        assertEquals(mark + 1, events.size());
        Map<?, ?> event = (Map<?, ?>) events.get(mark).value;
        assertEquals("audio.onFft", event.get("event"));
        // the last bin has no pair after it and stays 0
        assertArrayEquals(new double[]{52, 0, 80, 0}, (double[]) event.get("fft"), 0.0);
    }
}
