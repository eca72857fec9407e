package cn.zenrevik.service.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider;

import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.playback.PlayMusicImpl;

import org.robolectric.Robolectric;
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
}
