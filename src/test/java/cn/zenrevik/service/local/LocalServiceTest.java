package cn.zenrevik.service.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.remote.RemoteConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/** The app-side player service: bound, it runs in the foreground, connects the player process, listens for the screen and keeps the CPU awake while playing, until a pause or the song's end. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
    @After
    public void reset() {
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void boundServiceIsForegroundConnectsThePlayerListensForTheScreenAndHoldsAWakeLockWhilePlaying() {
        Application app = RuntimeEnvironment.getApplication();
        // the player process answers the app's binds (as in LockScreenReceiverTest)
        PlayerProcess.answerBinds(app);
        LockScreenReceiver.unregisterScreenReceiver(app);

        ServiceController<LocalService> local = Robolectric.buildService(LocalService.class).create().bind();
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(100001, shadowOf(local.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(local.get()).getLastForegroundNotification());
        assertNotNull(RemoteConnection.getInstance().getRemoteService());
        boolean screenReceiver = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF))) {
            screenReceiver |= r instanceof LockScreenReceiver;
        }
        assertTrue(screenReceiver);

        // the player continues: the CPU is kept awake until it pauses
        new PlayDelegateImpl().PlayDelegate_Continue();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        new PlayDelegateImpl().PlayDelegate_Pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // it plays again and the song ends: the CPU may sleep again
        new PlayDelegateImpl().PlayDelegate_Continue();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Music song = new Music();
        song.rid = "907";
        new PlayDelegateImpl().PlayDelegate_Stop(180000, 180000, true, "end", PlayDelegate.PlayContent.MUSIC, song);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
