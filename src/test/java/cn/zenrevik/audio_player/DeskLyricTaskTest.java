package cn.zenrevik.audio_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;

import cn.obretor.bodian.App;
import cn.obretor.bodian.MainActivity;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.PlayerProcess;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.desklyric.DeskLyricManager;
import com.lordaren.push.lyrics.LyricsManager;
import com.lordaren.push.mediasession.PlayerBridge;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.v2.Lyrics;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Dart's "settingDeskLyric" isOpen runs the desk lyric show/hide tasks: the overlay window is added and removed.
 * Its "setShowBluetoothLyricsOpenChange" puts the sung line into the media session's title, and takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeskLyricTaskTest {
    private static final String CH = "allin/dart_layer_api";

    @Test
    public void openAndCloseAddAndRemoveTheOverlay() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = FlutterEngineCache.getInstance().get(App.ENGINE_ID).getDartExecutor();
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ShadowSettings.setCanDrawOverlays(true);

        HashMap<String, Object> open = new HashMap<>();
        open.put("isOpen", true);
        assertEquals(true, dart.invokeFromDart(CH, "settingDeskLyric", open).value);
        View lyric = DeskLyricManager.getInstance(app).getBinding().getRoot();
        assertTrue(wm.getViews().contains(lyric));

        HashMap<String, Object> close = new HashMap<>();
        close.put("isOpen", false);
        assertEquals(true, dart.invokeFromDart(CH, "settingDeskLyric", close).value);
        assertFalse(wm.getViews().contains(lyric));
    }

    @After
    public void reset() {
        LockScreenReceiver.unregisterScreenReceiver(RuntimeEnvironment.getApplication());
        PlayerProcess.forgetSong();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The metadata the media session last published (Robolectric hands it to no controller). */
    private static String metadata(String key) {
        Object session = ReflectionHelpers.getField(PlayerBridge.INSTANCE.getMediaSession(), "mImpl");
        MediaMetadataCompat metadata = ReflectionHelpers.getField(session, "mMetadata");
        return metadata == null ? null : metadata.getString(key);
    }

    @Test
    public void bluetoothLyricSwitchShowsTheLyricLineInTheMediaSession() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        // the player process answers the app's binds; the app-side service connects it, as in LocalServiceTest
        PlayerProcess.answerBinds(app);
        Robolectric.buildService(LocalService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idle();

        File file = new File(app.getCacheDir(), "801.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        HashMap<String, Object> song = new HashMap<>();
        song.put("rid", "801");
        song.put("name", "Song C");
        song.put("artist", "Singer D");
        song.put("duration", 180);
        song.put("filePath", file.getAbsolutePath());
        dart.invokeFromDart("cn.zenrevik/audio_player", "play", song);
        waitFor(() -> PlayManager.getInstance().getStatus() == ConfigStore.PlayState.PLAYING);

        File lrc = new File(app.getFilesDir(), "801.lrc");
        try (FileOutputStream out = new FileOutputStream(lrc)) {
            out.write("[00:00.00]Line of 801\n[03:00.00]Last line of 801\n".getBytes(StandardCharsets.UTF_8));
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("rid", "801");
        info.put("isMv", false);
        info.put("lyricStatus", 1);
        info.put("lyricPath", lrc.getPath());
        dart.invokeFromDart("cn.zenrevik/audio_player", "notify_lyric_complete", info);
        LyricsManager lyrics = ConfigManager2.getLyricsManager();
        // (an earlier song's lyric may still be there)
        waitFor(() -> lyrics.getState() == Lyrics.SearchState.SUCCESS && lyrics.getCurrent().getTexts().contains("Line of 801"));

        // on, the line being sung takes the title slot that car and Bluetooth displays show
        HashMap<String, Object> on = new HashMap<>();
        on.put("isOpen", true);
        assertEquals(true, dart.invokeFromDart(CH, "setShowBluetoothLyricsOpenChange", on).value);
        waitFor(() -> "Line of 801".equals(metadata(MediaMetadataCompat.METADATA_KEY_TITLE)));
        assertEquals("Song C-Singer D", metadata(MediaMetadataCompat.METADATA_KEY_ARTIST));

        HashMap<String, Object> off = new HashMap<>();
        off.put("isOpen", false);
        assertEquals(true, dart.invokeFromDart(CH, "setShowBluetoothLyricsOpenChange", off).value);
        waitFor(() -> "Song C".equals(metadata(MediaMetadataCompat.METADATA_KEY_TITLE)));
    }
}
