package cn.zenrevik.mediasession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.session.MediaSession;
import android.media.session.MediaSessionManager.RemoteUserInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.os.Looper;

import androidx.media.SentResult;

import cn.obretor.bodian.App;
import cn.zenrevik.service.remote.PlayerProcess;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.mediasession.MediaSessionHolder;
import com.lordaren.push.playback2.ConfigStore;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Car kits browse the media session service; their transport commands reach Dart as player clicks; the session shows the playing song. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionServiceTest {
    private static final String EVENTS = "cn.zenrevik/audio_player/EventPlayer";

    private final String brand = Build.BRAND;

    @After
    public void reset() {
        FlutterPrefs.putBoolean("agreeAcp", false);
        FlutterPrefs.putBoolean("isVivoLimit", true);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        PlayerProcess.forgetSong();
    }

    @Test
    public void carKitGetsARootAfterConsentAndItsSkipReachesThePlayer() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        dart.listenFromDart(EVENTS, null);
        MediaSessionService service = Robolectric.buildService(MediaSessionService.class).create().get();

        FlutterPrefs.putBoolean("agreeAcp", false);
        // unknown clients are refused; the car kit is limited to the brand unless "isVivoLimit" is off
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "robolectric");
        assertNull(service.onGetRoot("com.example.other", 1000, null));
        assertNull(service.onGetRoot("com.vivo.carlauncher", 1000, null));
        FlutterPrefs.putBoolean("isVivoLimit", false);
        assertEquals("noPermissions", service.onGetRoot("com.vivo.carlauncher", 1000, null).getRootId());
        FlutterPrefs.putBoolean("agreeAcp", true);
        assertEquals("ucar.media.bodian.carlink_root", service.onGetRoot("com.vivo.carlauncher", 1000, null).getRootId());

        int mark = dart.eventsToDart(EVENTS).size();
        // the system hands a connected controller's commands to the session (Robolectric has no session service)
        MediaSession session = (MediaSession) MediaSessionHolder.INSTANCE.getSession().getMediaSession();
        RemoteUserInfo carKit = new RemoteUserInfo("com.vivo.carlauncher", 1, 1000);
        ReflectionHelpers.callInstanceMethod(session, "dispatchNext", ClassParameter.from(RemoteUserInfo.class, carKit));
        ReflectionHelpers.callInstanceMethod(session, "dispatchPrevious", ClassParameter.from(RemoteUserInfo.class, carKit));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> names = new ArrayList<>();
        List<DartExecutor.Reply> all = dart.eventsToDart(EVENTS);
        for (DartExecutor.Reply r : all.subList(mark, all.size())) {
            names.add(((Map<?, ?>) r.value).get("event"));
        }
        assertEquals(List.of("audio.onClickNext", "audio.onClickPre"), names);
    }

    @Test
    public void musicWidgetMixBrowsesItsListsFromDart() {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        List<Object> asked = new ArrayList<>();
        dart.setDartMethodHandler("allin/dart_layer_api", (call, result) -> {
            if (!"getMusicList".equals(call.method)) {
                result.notImplemented();
                return;
            }
            asked.add(call.method + " " + call.argument("type"));
            HashMap<String, Object> track = new HashMap<>();
            track.put("id", "7");
            track.put("title", "Song");
            track.put("artist", "Singer");
            result.success(List.of(track));
        });
        MediaSessionService service = Robolectric.buildService(MediaSessionService.class).create().get();
        assertEquals("VIVO_MUSIC_MIX_ROOT", service.onGetRoot("com.vivo.musicwidgetmix", 1000, null).getRootId());

        SentResult<List<MediaItem>> root = new SentResult<>();
        service.onLoadChildren("VIVO_MUSIC_MIX_ROOT", root, new Bundle());
        List<String> ids = new ArrayList<>();
        for (MediaItem item : root.sent) {
            ids.add(item.getMediaId());
        }
        assertEquals(List.of("vivomusicmix_current_list", "vivomusicmix_favorite_list", "vivomusicmix_local_list"), ids);

        SentResult<List<MediaItem>> current = new SentResult<>();
        service.onLoadChildren("vivomusicmix_current_list", current, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("getMusicList current_list"), asked);
        assertEquals("7", current.sent.get(0).getMediaId());
        assertTrue(current.sent.get(0).isPlayable());

        // Logged out, the favourites are answered empty rather than left waiting.
        SentResult<List<MediaItem>> favorite = new SentResult<>();
        service.onLoadChildren("vivomusicmix_favorite_list", favorite, new Bundle());
        assertEquals(List.of(), favorite.sent);
        dart.setDartMethodHandler("allin/dart_layer_api", null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Car kits and the lock screen read the session: Dart's song, its play and pause set its metadata and state. */
    @Test
    public void playedSongSetsTheSessionMetadataAndState() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        PlayerProcess.connect(app);
        // Dart owns the favourites: the song is not one
        dart.setDartMethodHandler("allin/dart_layer_api", (call, result) -> result.success("isCollected".equals(call.method) ? 0 : null));
        HashMap<String, Object> song = PlayerProcess.localSong(app, "911", "Song C");
        song.put("artist", "Singer D");
        dart.invokeFromDart("cn.zenrevik/audio_player", "play", song);
        PlayManager pm = PlayManager.getInstance();
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.PLAYING && "911".equals(pm.getCurrentMusic().rid));

        MediaControllerCompat controller = MediaSessionHolder.INSTANCE.getSession().getController();
        waitFor(() -> controller.getPlaybackState() != null
                && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // Robolectric's framework controller does not read the session's metadata: the compat session keeps it
        Object session = ReflectionHelpers.getField(MediaSessionHolder.INSTANCE.getSession(), "mImpl");
        waitFor(() -> {
            MediaMetadataCompat set = ReflectionHelpers.getField(session, "mMetadata");
            return set != null && "911".equals(set.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        });
        MediaMetadataCompat metadata = ReflectionHelpers.getField(session, "mMetadata");
        assertEquals("Song C", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Singer D", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));

        dart.invokeFromDart("cn.zenrevik/audio_player", "pause", null);
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
        dart.invokeFromDart("cn.zenrevik/audio_player", "resume", null);
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        dart.invokeFromDart("cn.zenrevik/audio_player", "stop", null);
        waitFor(() -> pm.getStatus() == ConfigStore.PlayState.STOP);
        dart.setDartMethodHandler("allin/dart_layer_api", null);
    }

    /** Dart plays an MV itself and reports its state: the session shows it playing, paused and stopped at its position. */
    @Test
    public void mvStateFromDartSetsTheSessionState() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        // a stopped MV shuts the player proxy down, which unbinds the player service
        PlayerProcess.answerBinds(app);
        HashMap<String, Object> mv = new HashMap<>();
        mv.put("rid", "912");
        mv.put("name", "MV E");
        mv.put("duration", 200);
        dart.invokeFromDart("cn.zenrevik/audio_player", "startMv", mv);
        MediaControllerCompat controller = MediaSessionHolder.INSTANCE.getSession().getController();
        Object[][] steps = {{"AudioPlayerState.PLAYING", PlaybackStateCompat.STATE_PLAYING},
                {"AudioPlayerState.PAUSED", PlaybackStateCompat.STATE_PAUSED},
                {"AudioPlayerState.STOPPED", PlaybackStateCompat.STATE_STOPPED}};
        for (Object[] step : steps) {
            HashMap<String, Object> state = new HashMap<>();
            state.put("state", step[0]);
            state.put("position", 30000);
            state.put("duration", 200000);
            dart.invokeFromDart("cn.zenrevik/audio_player", "setPlayerState", state);
            waitFor(() -> controller.getPlaybackState() != null
                    && controller.getPlaybackState().getState() == (int) step[1]
                    && controller.getPlaybackState().getPosition() == 30000);
        }
    }
}
