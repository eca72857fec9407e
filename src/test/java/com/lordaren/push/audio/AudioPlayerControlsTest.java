package com.lordaren.push.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.RemoteException;

import cn.obretor.bodian.App;
import cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.service.remote.kwplayer.IjkPlayerPlayCtrl;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.effect.EffectParam;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.playback.P2PProxy;
import com.lordaren.push.playback.PlayControlImpl;
import com.lordaren.push.playback.PlayMusicImpl;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.player.PlayerManager;
import com.lordaren.push.remote.RemoteConnection;
import com.lordaren.push.remote3.RemotePlayerInterface;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Dart's player commands on "cn.zenrevik/audio_player", after a "play", reach the player process. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerControlsTest {
    private static final String CH = "cn.zenrevik/audio_player";
    private DartExecutor dart;

    /** The player process answers the app's binds; the app-side service connects it, as in LocalServiceTest. */
    @Before
    public void startPlayerProcess() {
        App app = (App) RuntimeEnvironment.getApplication();
        dart = app.getFlutterEngine().getDartExecutor();
        Robolectric.buildService(RemoteService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class), RemoteService.binder);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Robolectric.buildService(LocalService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
        MusicNotifier.getInstance().playing = false;
        MusicNotifier.getInstance().currentMusic = null;
        PlayMusicImpl.getInstance().currentMusic = null;
        // the mini-player widget caches the last title it was sent
        ReflectionHelpers.setStaticField(MiniPlayAppWidgetProvider.class, "title", "");
        ReflectionHelpers.setStaticField(MiniPlayAppWidgetProvider.class, "article", "");
        // the play control outlives the test: later ones start on songs, not on the MV
        ((PlayControlImpl) PlayerManager.getPlayControl()).playContent = 0;
        P2PProxy.getInstance().currentMusic = null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void call(String method, Object args) {
        DartExecutor.Reply r = dart.invokeFromDart(CH, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(method, 1, r.value);
    }

    private static HashMap<String, Object> song(String rid, String path) {
        HashMap<String, Object> song = new HashMap<>();
        song.put("rid", rid);
        song.put("name", "song " + rid);
        song.put("filePath", path);
        return song;
    }

    /** Dart plays a local song; returns once the player process plays it. */
    private PlayManager playSong(String rid) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), rid + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        call("play", song(rid, file.getAbsolutePath()));
        PlayManager pm = PlayManager.getInstance();
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.PLAYING);
        return pm;
    }

    @Test
    public void transportCallsDriveThePlayingSong() throws Exception {
        PlayManager pm = playSong("601");

        HashMap<String, Object> seek = new HashMap<>();
        seek.put("position", 60000);
        call("seek", seek);
        waitFor(() -> pm.getCurrentPos() >= 60000);

        call("pause", null);
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.PAUSE);
        call("resume", null);
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.PLAYING);

        int volume = pm.getVolume() == 3 ? 4 : 3;
        HashMap<String, Object> vol = new HashMap<>();
        vol.put("volume", volume);
        call("setVolume", vol);
        waitFor(() -> pm.getVolume() == volume);
        // Dart reads the volume back
        DartExecutor.Reply read = dart.invokeFromDart(CH, "getVolume", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(volume, read.value);

        call("stop", null);
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.STOP);
        assertNull(PlayerManager.getPlayControl().getCurrentMusic());
    }

    @Test
    public void effectCacheQueueAndMvCallsReachThePlayer() throws Exception {
        PlayManager pm = playSong("701");
        IjkPlayerPlayCtrl ctrl = pm.ijkPlayCtrl;

        // setTone takes a bare double: the player's pitch
        call("setTone", 1.5);
        waitFor(() -> (float) ReflectionHelpers.getField(ctrl, "pitch") == 1.5f);

        HashMap<String, Object> galaxy = new HashMap<>();
        galaxy.put("effectId", 9);
        galaxy.put("name", "hall");
        HashMap<String, Object> effects = new HashMap<>();
        effects.put("galaxyEffect", galaxy);
        call("setGalaxyEffect", effects);
        EffectParam param = ReflectionHelpers.getField(ctrl, "effectParam");
        waitFor(() -> param.galaxyDres != null && param.galaxyDres.getEffectId() == 9);
        assertNull(param.galaxyBprofile);

        File cached = new File(DownloadCacheManager.getPlayCachePath(), "old.song");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() || cached.exists());
        call("cleanCache", null);
        waitFor(() -> !cached.exists());

        // the next song (a given URL) is queued in the player process and fetched ahead
        HashMap<String, Object> next = song("702", "");
        next.put("url", "http://127.0.0.1:1/702.mp3");
        next.put("isPlayUserUrl", true);
        call("prefetch", next);
        RemotePlayerInterface remote = RemoteConnection.getInstance().getRemoteService();
        waitFor(() -> {
            try {
                return remote.getPlaylistIndex("702") >= 0;
            } catch (RemoteException e) {
                return false;
            }
        });
        waitFor(() -> "702".equals(ReflectionHelpers.getField(pm, "prefetchRid")));

        // an MV takes over the play control; the song player keeps its song
        HashMap<String, Object> mv = song("703", "");
        mv.put("url", "http://127.0.0.1:1/703.mp4");
        call("playMv", mv);
        Music current = PlayerManager.getPlayControl().getCurrentMusic();
        assertEquals("703", current.rid);
        assertTrue(current.isMv());
        assertEquals("mp4", current.getFormat());
        // a pause after it goes the same way to the player process, after the MV's own commands
        call("pause", null);
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.PAUSE);
        assertEquals("701", pm.getCurrentMusic().rid);
    }

    /** An MV's P2P play reaches the player process; the MV's stop ends its task and leaves the song where it is. */
    @Test
    public void mvStopEndsItsP2pTaskNotTheSong() throws Exception {
        PlayManager pm = playSong("801");
        HashMap<String, Object> seek = new HashMap<>();
        seek.put("position", 60000);
        call("seek", seek);
        waitFor(() -> pm.getCurrentPos() >= 60000);

        HashMap<String, Object> mv = song("803", "");
        mv.put("url", "http://127.0.0.1:1/803.mp4");
        dart.invokeFromDart(CH, "getP2PLocalServerUrl", mv);
        waitFor(() -> {
            Music m = ReflectionHelpers.getField(pm, "mvMusic");
            return m != null && "803".equals(m.rid);
        });

        HashMap<String, Object> state = new HashMap<>();
        state.put("state", "AudioPlayerState.STOPPED");
        call("setPlayerState", state);
        waitFor(() -> ReflectionHelpers.getField(pm, "mvMusic") == null);
        assertEquals("801", pm.getCurrentMusic().rid);
        assertTrue(pm.getCurrentPos() >= 60000);
    }

    /** The ends of Dart's songs reach Dart: one that plays to its end is complete (Dart's list moves on), one Dart stops is stopped. */
    @Test
    public void songEndAndStopAreToldToDart() throws Exception {
        String events = CH + "/EventPlayer";
        dart.listenFromDart(events, null);
        int mark = dart.eventsToDart(events).size();
        List<String> ends = new ArrayList<>();
        BooleanSupplier heard = () -> {
            ends.clear();
            List<DartExecutor.Reply> all = dart.eventsToDart(events);
            for (DartExecutor.Reply r : all.subList(mark, all.size())) {
                Map<?, ?> event = (Map<?, ?>) r.value;
                // an earlier test's song, stopped by this test's first play, is not one of these
                boolean ours = "602".equals(event.get("rid")) || "603".equals(event.get("rid"));
                if (ours && ("audio.onComplete".equals(event.get("event")) || "audio.onStop".equals(event.get("event")))) {
                    ends.add(event.get("event") + " " + event.get("rid"));
                }
            }
            return ends.size() == 2;
        };
        PlayManager pm = playSong("602");
        HashMap<String, Object> seek = new HashMap<>();
        seek.put("position", 179000);
        call("seek", seek);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return pm.getStatus() == ConfigStore.PlayState.STOP;
        });
        playSong("603");
        call("stop", null);
        waitFor(heard);
        assertEquals(List.of("audio.onComplete 602", "audio.onStop 603"), ends);
    }
}
