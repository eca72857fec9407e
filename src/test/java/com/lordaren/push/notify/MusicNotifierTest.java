package com.lordaren.push.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider;
import cn.zenrevik.service.remote.PlayerProcess;

import com.lordaren.push.aidl.PlayDelegateImpl;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;

/** Dart's "play" and the player's pause post the playback notification and refresh the mini-player widget. */
@RunWith(RobolectricTestRunner.class)
public class MusicNotifierTest {

    @After
    public void reset() {
        PlayerProcess.forgetSong();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's real decoder, as a device's
    public void playedSongIsShownInTheNotificationAndTheWidget() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        // the player process answers the app's binds, as in LockScreenReceiverTest
        PlayerProcess.answerBinds(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        HashMap<String, Object> song = new HashMap<>();
        song.put("rid", "77");
        song.put("name", "Song A");
        song.put("artist", "Singer B");
        song.put("playWhenReady", true);
        DartExecutor.Reply played = dart.invokeFromDart("cn.zenrevik/audio_player", "play", song);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, played.value);

        Notification shown = shadowOf(nm).getNotification(100001);
        assertNotNull(shown);
        assertEquals("cn.zenrevik.allin", shown.getChannelId());
        assertEquals("Song A", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Singer B", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a song without a cover shows the default picture
        assertNotNull(shown.getLargeIcon());
        assertTrue(MusicNotifier.getInstance().isPlaying());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent widget = sent.get(sent.size() - 1);
        assertEquals(MiniPlayAppWidgetProvider.ACTION_UPDATE_WIDGET, widget.getAction());
        assertEquals("Song A", widget.getStringExtra("title"));
        assertTrue(widget.getBooleanExtra("isPlaying", false));

        // the player thread's own play callbacks may still be on their way: let them land before pausing
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        new PlayDelegateImpl().PlayDelegate_Pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(100001));
        assertFalse(MusicNotifier.getInstance().isPlaying());
    }
}
