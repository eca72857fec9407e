package cn.zenrevik.service.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import cn.obretor.bodian.App;
import cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider;
import cn.zenrevik.service.local.LocalService;

import com.blankj.utilcode.util.Utils;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.playback.PlayMusicImpl;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.remote.RemoteConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The player process (RemoteService) as the app's tests meet it, one app a process. */
public final class PlayerProcess {
    private PlayerProcess() {
    }

    /** The player process answers the app's binds; as on a device, an unbind does not call onServiceDisconnected. */
    public static void answerBinds(Application app) {
        Robolectric.buildService(RemoteService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class), RemoteService.binder);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The player process answers the app's binds and the app-side service connects it, as in LocalServiceTest. */
    public static void connect(Application app) {
        answerBinds(app);
        Robolectric.buildService(LocalService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A local song file the player can open (180 s long), as Dart's "play" arguments. */
    public static HashMap<String, Object> localSong(Application app, String rid, String name) throws IOException {
        File file = new File(app.getCacheDir(), rid + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        HashMap<String, Object> song = new HashMap<>();
        song.put("rid", rid);
        song.put("name", name);
        song.put("filePath", file.getAbsolutePath());
        return song;
    }

    /**
     * The notifier and the play control outlive one test: later tests start with no song. The
     * mini-player widget caches the last title it was sent.
     */
    public static void forgetSong() {
        MusicNotifier.getInstance().playing = false;
        MusicNotifier.getInstance().currentMusic = null;
        PlayMusicImpl.getInstance().currentMusic = null;
        ReflectionHelpers.setStaticField(MiniPlayAppWidgetProvider.class, "title", "");
        ReflectionHelpers.setStaticField(MiniPlayAppWidgetProvider.class, "article", "");
    }

    /**
     * A fresh app process of a user who agreed to the terms earlier (Dart stored "agreeAcp"): the player's
     * state of earlier tests is dropped, and the player process answers the binds of the app's start.
     */
    public static class AgreedApp extends App {
        @Override
        public void onCreate() {
            Utils.init(this);
            // the player process's own app start has set up MMKV before its service logs
            com.tencent.mmkv.MMKV.initialize(this, getFilesDir().getAbsolutePath() + "/mmkv",
                    com.tencent.mmkv.MMKVLogLevel.LevelNone);
            FlutterPrefs.putBoolean("agreeAcp", true);
            AppManager.servicesStarted = false;
            ConfigManager2.destroy();
            ReflectionHelpers.setStaticField(ConfigManager2.class, "lyricsManager", null);
            RemoteConnection.INSTANCE = new RemoteConnection();
            answerBinds(this);
            super.onCreate();
        }
    }
}
