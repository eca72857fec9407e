package cn.zenrevik.player.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player notification's buttons, delivered by broadcast, reach Dart as player events or open the app. */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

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
}
