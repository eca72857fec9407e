package cn.zenrevik.service.remote.kwplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.audiofx.Equalizer;
import android.os.Looper;

import cn.zenrevik.effect.EqualizerItem;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.service.remote.RemoteService;

import com.lordaren.push.remote3.RemotePlayerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Seek, speed, volume and equaliser sent through the player process's binder reach the player core. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    @Before
    public void freshPlayerProcess() {
        RemoteService.playThread = null;
        RemoteService.downloadThread = null;
        RemoteService.binder = null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The equaliser the player core attached to its playing session. */
    private static Equalizer equalizer() {
        try {
            Field field = IjkPlayerPlayCtrl.class.getDeclaredField("equalizer");
            field.setAccessible(true);
            return (Equalizer) field.get(PlayManager.getInstance().ijkPlayCtrl);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void seekSpeedVolumeAndEqualiserReachThePlayingSong() throws Exception {
        Robolectric.buildService(RemoteService.class).create();
        RemotePlayerInterface remote = RemotePlayerInterface.RemotePlayerStub.asInterface(RemoteService.binder);
        PlayerCoreTest.Events events = new PlayerCoreTest.Events();
        remote.setDelegate(events);

        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "501.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        Music song = new Music();
        song.rid = "501";
        song.filePath = file.getAbsolutePath();
        song.setName("song 501");
        remote.playMusicFrom(song, 0);
        events.await("RealStart");

        remote.seek(60000);
        assertEquals("Seek 60000", events.await("Seek"));
        waitFor(() -> {
            try {
                return remote.getCurrentPos() >= 60000;
            } catch (Exception e) {
                return false;
            }
        });

        remote.setSpeed(1.5f);
        waitFor(() -> {
            try {
                return remote.getSpeed() == 1.5f;
            } catch (Exception e) {
                return false;
            }
        });

        int volume = remote.getVolume() == 3 ? 4 : 3;
        remote.setVolume(volume);
        assertEquals("Volume " + volume, events.await("Volume"));
        assertEquals(volume, remote.getVolume());

        EqualizerItem item = new EqualizerItem();
        EqualizerItem.parseBands(item, new JSONArray("[{\"centerFreq\":60,\"level\":300},{\"centerFreq\":230,\"level\":-200}]"));
        remote.setEqualizerItem(item);
        waitFor(() -> equalizer() != null && equalizer().getEnabled() && equalizer().getBandLevel((short) 0) == 300);
        assertEquals(-200, equalizer().getBandLevel((short) 1));
        assertTrue(remote.isEqualizerEnabled());
    }
}
