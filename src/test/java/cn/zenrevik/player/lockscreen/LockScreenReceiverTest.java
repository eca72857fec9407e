package cn.zenrevik.player.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.listener.PlayerListener;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.ScreenListener;
import com.lordaren.push.thread.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screen broadcasts reach the screen observers (lock screen) through the one scheduler; other observers are left alone. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {
    private final List<String> seen = new ArrayList<>();
    private final ScreenListener screen = new ScreenListener() {
        @Override
        public void onScreenOff() {
            seen.add("off");
        }

        @Override
        public void onUnLock() {
            seen.add("unlock");
        }
    };
    private final PlayerListener player = new PlayerListener() {
    };

    @After
    public void detach() {
        TaskScheduler.detach(EventKey.OBSERVER_SCREEN, screen);
        TaskScheduler.detach(EventKey.OBSERVER_SCREEN, player);
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
        LockScreenReceiver.lockScreenEnabled = true;
    }

    @Test
    public void screenOffAndUnlockReachScreenObserversOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // the player process answers the app's binds (isPlaying on screen-off asks it); as on a device,
        // an unbind does not call onServiceDisconnected
        PlayerProcess.answerBinds(app);
        // registered the way LocalService.onBind does it (a registration left by an earlier test is dropped first)
        LockScreenReceiver.unregisterScreenReceiver(app);
        LockScreenReceiver.registerScreenReceiver(app);
        TaskScheduler.attach(EventKey.OBSERVER_SCREEN, player);
        TaskScheduler.attach(EventKey.OBSERVER_SCREEN, screen);
        LockScreenReceiver.lockScreenEnabled = false;

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // bounded: the player connection may keep re-posting its reconnect while the broadcasts are delivered
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(List.of("off", "unlock"), seen);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
