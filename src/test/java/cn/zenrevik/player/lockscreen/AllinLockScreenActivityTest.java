package cn.zenrevik.player.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.zenrevik.audio_player.R;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.notify.MusicNotifier;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Screen-off while music plays opens the lock-screen player; its play, next and previous buttons reach Dart as player clicks. */
@RunWith(RobolectricTestRunner.class)
public class AllinLockScreenActivityTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

    @After
    public void reset() {
        MusicNotifier.getInstance().playing = false;
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void screenOffWhilePlayingOpensLockScreenWhosePlayButtonTogglesPlayback() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        // the player process answers the app's binds, as in LockScreenReceiverTest
        PlayerProcess.answerBinds(app);
        LockScreenReceiver.unregisterScreenReceiver(app);
        LockScreenReceiver.registerScreenReceiver(app);
        LockScreenReceiver.lockScreenEnabled = true;
        MusicNotifier.getInstance().playing = true;

        // the screen went off: the device is locked
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AllinLockScreenActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<AllinLockScreenActivity> screen = Robolectric.buildActivity(AllinLockScreenActivity.class, started).setup();
        int mark = dart.eventsToDart(EVENTS).size();
        screen.get().findViewById(R.id.toggleLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> names = new ArrayList<>();
        List<DartExecutor.Reply> all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        assertEquals(List.of("audio.onClickPlayPause"), names);

        // its next and previous buttons reach Dart as the notification's and media keys' clicks do
        mark = dart.eventsToDart(EVENTS).size();
        screen.get().findViewById(R.id.lock_screen_next_button).performClick();
        screen.get().findViewById(R.id.lock_screen_pre_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        names.clear();
        all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        assertEquals(List.of("audio.onClickNext", "audio.onClickPre"), names);

        // the lock screen closes; the player's events still reach Dart
        screen.pause().stop().destroy();
        mark = dart.eventsToDart(EVENTS).size();
        new PlayDelegateImpl().PlayDelegate_Pause();
        shadowOf(Looper.getMainLooper()).idle();
        all = dart.eventsToDart(EVENTS);
        assertEquals(mark + 1, all.size());
        assertEquals("audio.onPause", ((Map<?, ?>) all.get(mark).value).get("event"));
    }
}
