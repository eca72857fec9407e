package cn.zenrevik.player.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.obretor.bodian.App;
import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.util.CheckedImageView;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.playback.PlayMusicImpl;
import com.lordaren.push.remote.RemoteConnection;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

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

/**
 * Screen-off while music plays opens the lock-screen player; its play, next and previous buttons reach Dart as player
 * clicks, its favourite button collects the song through Dart; a failed play turns its play button back.
 */
@RunWith(RobolectricTestRunner.class)
public class AllinLockScreenActivityTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";
    private static final String DART_LAYER = "allin/dart_layer_api";

    @After
    public void reset() {
        PlayerProcess.forgetSong();
        MusicNotifier.getInstance().currentMusic = null;
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void screenOffWhilePlayingOpensLockScreenWhosePlayButtonTogglesPlayback() throws Exception {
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
        // the song shown can be collected; Dart says it is not yet
        Music shown = new Music();
        shown.rid = "906";
        MusicNotifier.getInstance().currentMusic = shown;
        dart.setDartMethodHandler(DART_LAYER, (call, result) -> result.success("isCollected".equals(call.method) ? 0 : 1));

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

        // the user's taps on its next and previous buttons reach Dart as the notification's and media keys' clicks do
        mark = dart.eventsToDart(EVENTS).size();
        tap(screen.get(), screen.get().findViewById(R.id.lock_screen_next_button));
        tap(screen.get(), screen.get().findViewById(R.id.lock_screen_pre_button));
        names.clear();
        all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        assertEquals(List.of("audio.onClickNext", "audio.onClickPre"), names);

        // the user's tap on its favourite button asks Dart to collect the song, which then shows as collected
        CheckedImageView collect = screen.get().findViewById(R.id.iv_collect);
        tap(screen.get(), collect);
        List<MethodCall> calls = dart.callsToDart(DART_LAYER);
        assertEquals("collectMusic", calls.get(calls.size() - 1).method);
        assertEquals("{\"musicId\": \"906\", \"cancel\": \"false\"}", calls.get(calls.size() - 1).arguments);
        assertTrue(collect.isChecked());

        // the song fails to play while the screen shows it playing: its button turns to play
        ImageView toggle = screen.get().findViewById(R.id.toggleLayout);
        assertEquals(R.drawable.lock_screen_pause, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        Music song = new Music();
        song.rid = "905";
        song.filePath = "/905.mp3";
        PlayMusicImpl.getInstance().currentMusic = song;
        RemoteConnection.getInstance().connect(null);
        shadowOf(Looper.getMainLooper()).idle();
        new PlayDelegateImpl().PlayDelegate_Failed(PlayDelegate.PlayErrorCode.NO_NETWORK.ordinal(), null);
        for (int i = 0; i < 100 && shadowOf(toggle.getDrawable()).getCreatedFromResId() != R.drawable.lock_screen_play; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(R.drawable.lock_screen_play, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // the lock screen closes; the player's events still reach Dart
        screen.pause().stop().destroy();
        mark = dart.eventsToDart(EVENTS).size();
        new PlayDelegateImpl().PlayDelegate_Pause();
        shadowOf(Looper.getMainLooper()).idle();
        all = dart.eventsToDart(EVENTS);
        assertEquals(mark + 1, all.size());
        assertEquals("audio.onPause", ((Map<?, ?>) all.get(mark).value).get("event"));
    }

    /** A user's tap on the screen at the middle of the view. */
    private static void tap(Activity activity, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
