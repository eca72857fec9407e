package cn.zenrevik.service.remote.kwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.http.HttpResult;
import cn.zenrevik.player.util.FileDirUtils;
import cn.zenrevik.service.PlayDelegate.PlayErrorCode;
import cn.zenrevik.service.remote.RemoteService;

import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.media.CacheResult;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.remote3.RemotePlayerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player process: RemoteService's binder driving PlayManager and the player core, events back to the app side. */
@RunWith(RobolectricTestRunner.class)
public class PlayerCoreTest {

    /** The app side's delegate, recording the events the player reports. */
    static final class Events implements AIDLPlayDelegate {
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();

        String next() throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String e = queue.poll(50, TimeUnit.MILLISECONDS);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }

        /** Skips events until one starting with prefix. */
        String await(String prefix) throws InterruptedException {
            String e;
            while ((e = next()) != null) {
                if (e.startsWith(prefix)) {
                    return e;
                }
            }
            throw new AssertionError("no " + prefix + " event");
        }

        public void PlayDelegate_PreStart(boolean isPreStart) { queue.add("PreStart " + isPreStart); }
        public void PlayDelegate_RealStart(long t, boolean retry, boolean change) { queue.add("RealStart"); }
        public void PlayDelegate_WaitForBuffering() { queue.add("Buffering"); }
        public void PlayDelegate_WaitForBufferingFinish() { queue.add("BufferingFinish"); }
        public void PlayDelegate_PlayProgress(int duration, int position, int percent) { queue.add("Progress"); }
        public void PlayDelegate_Pause() { queue.add("Pause"); }
        public void PlayDelegate_Continue() { queue.add("Continue"); }
        public void PlayDelegate_Stop(int pos, int duration, boolean isEnd, String scene, int content, Music music) {
            queue.add("Stop end=" + isEnd + " duration=" + duration);
        }
        public void PlayDelegate_Failed(int errorCode, HttpResult httpResult) {
            queue.add("Failed " + PlayErrorCode.values()[errorCode]);
        }
        public void PlayDelegate_DownloadFinished(String savePath) { }
        public void PlayDelegate_OnSeek(long msec) { queue.add("Seek " + msec); }
        public void PlayDelegate_OnSeekComplete(long totalMs, boolean success) { }
        public void PlayDelegate_OnRestart() { }
        public void PlayDelegate_SetVolume(int volume) { queue.add("Volume " + volume); }
        public void PlayDelegate_SetMute(boolean mute) { }
        public void PlayDelegate_onFftDataCapture(byte[] fft, int samplingRate) { }
        public void playDelegateOnFftDataReceive(float[] freq, float[] pcm, float zoom) { }
        public void MusicChanged(Music music) { queue.add("MusicChanged " + music.rid); }
        public void audioFocus(boolean lost) { }
        public void prefetchFinish(String rid) { }
        public void sendLog(int priority, String tag, String msg) { }
        public void uploadCgi(int fromType, long reportState) { }
    }

    @Before
    public void freshPlayerProcess() {
        // statics of the player process outlive one test; each test starts the process anew
        RemoteService.playThread = null;
        RemoteService.downloadThread = null;
        RemoteService.binder = null;
    }

    private static RemotePlayerInterface startPlayerService() {
        Robolectric.buildService(RemoteService.class).create();
        RemotePlayerInterface remote = RemotePlayerInterface.RemotePlayerStub.asInterface(RemoteService.binder);
        assertNotNull(remote);
        return remote;
    }

    private static Music localSong(String rid, int durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), rid + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        Music music = new Music();
        music.rid = rid;
        music.filePath = file.getAbsolutePath();
        music.setName("song " + rid);
        return music;
    }

    @Test
    public void localSongPlaysPausesResumesAndStops() throws Exception {
        RemotePlayerInterface remote = startPlayerService();
        Events events = new Events();
        remote.setDelegate(events);
        Music song = localSong("101", 180000);

        remote.playMusicFrom(song, 0);
        assertEquals("MusicChanged 101", events.await("MusicChanged"));
        events.await("RealStart");
        assertEquals(ConfigStore.PlayState.PLAYING.ordinal(), remote.getStatus());
        assertTrue(remote.isPrepared());

        remote.pause();
        events.await("Pause");
        assertEquals(ConfigStore.PlayState.PAUSE.ordinal(), remote.getStatus());
        remote.resume();
        events.await("Continue");
        assertEquals(ConfigStore.PlayState.PLAYING.ordinal(), remote.getStatus());

        remote.stop();
        assertEquals("Stop end=false duration=180000", events.await("Stop"));
        assertEquals(ConfigStore.PlayState.STOP.ordinal(), remote.getStatus());
    }

    @Test
    public void missingFileWithoutRidFailsAsFileNotExist() throws Exception {
        RemotePlayerInterface remote = startPlayerService();
        Events events = new Events();
        remote.setDelegate(events);
        Music gone = new Music();
        gone.rid = "";
        gone.filePath = "/nowhere/gone.mp3";

        remote.playMusicFrom(gone, 0);
        assertEquals("Failed FILENOTEXIST", events.await("Failed"));
    }

    @Test
    public void queueSkipsForwardAndWrapsInRepeatAllMode() throws Exception {
        RemotePlayerInterface remote = startPlayerService();
        Events events = new Events();
        remote.setDelegate(events);
        Music a = localSong("201", 1000);
        Music b = localSong("202", 1000);
        remote.enqueue(a);
        remote.enqueue(b);
        remote.playMusicFrom(a, 0);
        events.await("RealStart");

        remote.playNext();
        assertEquals("MusicChanged 202", events.await("MusicChanged"));
        remote.playNext();
        assertEquals("MusicChanged 201", events.await("MusicChanged"));
        assertEquals(1, remote.getPlaylistIndex("202"));
    }

    @Test
    public void aSongPlayedFromThePlayCacheIsKeptAndTheOldestCachedSongGoesOverTheLimit() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RemotePlayerInterface remote = startPlayerService();
        Events events = new Events();
        remote.setDelegate(events);
        // statics of the player process outlive one test: this test's play cache, an empty keeper
        DownloadCacheManager.playCachePath = FileDirUtils.getDirPath("playCache");
        new File(DownloadCacheManager.getPlayCachePath()).mkdirs();
        DeleteCacheManager keeper = DeleteCacheManager.getInstance();
        keeper.queue.clear();
        keeper.playCacheSize = 0;
        keeper.isFirstDelete.set(true);
        long limit = DeleteCacheManager.MAX_CACHE_SIZE;
        DeleteCacheManager.MAX_CACHE_SIZE = 1500;
        try {
            File older = new File(DownloadCacheManager.getPlayCachePath(), "502.128.song");
            File cached = new File(DownloadCacheManager.getPlayCachePath(), "501.128.song");
            for (File f : new File[] {older, cached}) {
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write(new byte[1000]);
                }
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
            assertTrue(older.setLastModified(System.currentTimeMillis() - 60_000));
            Music fromCache = new Music();
            fromCache.rid = "501";
            fromCache.setName("song 501");

            // a network song found in the play cache plays from there and is remembered
            remote.playMusicAt(fromCache, 0);
            events.await("RealStart");
            assertEquals(cached.getPath(), fromCache.filePath);
            // the next song plays: the cache is over its limit, the oldest cached song goes
            remote.playMusicFrom(localSong("601", 1000), 0);
            events.await("RealStart");
            long end = System.currentTimeMillis() + 5_000;
            while (older.exists() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertFalse(older.exists());
            assertTrue(cached.exists());
        } finally {
            DeleteCacheManager.MAX_CACHE_SIZE = limit;
        }
    }

    @Test
    public void addressErrorsBecomePlayErrorsAndPaidSongsStayLocked() {
        assertEquals(PlayErrorCode.NOT_VIP_USER, IjkPlayerPlayCtrl.toPlayError(CacheResult.ResultCode.NO_AUTH_NEED_OPEN_VIP));
        assertEquals(PlayErrorCode.NOT_VIP_USER, IjkPlayerPlayCtrl.toPlayError(CacheResult.ResultCode.NO_AUTH));
        assertEquals(PlayErrorCode.NO_NETWORK, IjkPlayerPlayCtrl.toPlayError(CacheResult.ResultCode.NO_NET));
        assertEquals(PlayErrorCode.NETWORK_ERROR_ANTISTEALING,
                IjkPlayerPlayCtrl.toPlayError(CacheResult.ResultCode.ANTISTEALING_FAILED));
        assertEquals(PlayErrorCode.OTHERDOWNERR, IjkPlayerPlayCtrl.toPlayError(CacheResult.ResultCode.OTHERS));
    }
}
