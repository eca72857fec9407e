package com.lordaren.push.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Screen broadcasts reach Dart on the screen-view plugin's event channel "MyScreenStateEvents", registered at the start. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateEventsTest {
    private static final String EVENTS = "MyScreenStateEvents";

    @After
    public void unregister() {
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void screenOnAndUnlockAreSentToDart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        Application app = RuntimeEnvironment.getApplication();
        // registered the way LocalService.onBind does it
        LockScreenReceiver.unregisterScreenReceiver(app);
        LockScreenReceiver.registerScreenReceiver(app);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        List<DartExecutor.Reply> events = dart.eventsToDart(EVENTS);
        assertEquals(2, events.size());
        assertEquals(Intent.ACTION_SCREEN_ON, events.get(0).value);
        assertEquals(Intent.ACTION_USER_PRESENT, events.get(1).value);
    }
}
