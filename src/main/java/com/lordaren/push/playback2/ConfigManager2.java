package com.lordaren.push.playback2;

import android.os.Handler;
import android.os.Looper;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.lyrics.LyricsManager;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.playback.PlayControl;
import com.lordaren.push.player.PlayerManager;
import com.lordaren.push.remote.RemoteConnection;
import com.lordaren.push.remote3.RemotePlayerInterface;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;

/**
 * Module locator of the player on the UI side: after {@link #init()} it hands out the play proxy
 * (commands to the player service), the play control, and the player service's interface. It also
 * keeps a few process-wide flags: whether Dart has started, whether the user agreed to the
 * privacy terms ("agreeAcp"), and the connection state of the player service.
 */
public final class ConfigManager2 {

    private static final String TAG = "ConfigManager2";

    public enum ConnectStatus {
        NO_CONNECT,
        BINDING,
        CONNECTED
    }

    /** Text state for logs: NOT_INIT, INITIALIZED or DESTROYED. */
    public static volatile String status = "NOT_INIT";

    private static volatile boolean initialized = false;
    private static volatile boolean dartStarted = false;
    private static volatile Boolean acpAgreed = null;

    private static volatile PlayProxy playProxy;
    private static volatile LyricsManager lyricsManager;
    private static volatile KeyProvider worker;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ConfigManager2() {
    }

    // ------------------------------------------------------------ lifecycle

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initProxy();
        // Dart's first lyric and first player command find the lyric observer and the player service
        getLyricsManager();
        RemoteConnection.getInstance().connect(null);
        initialized = true;
        status = "INITIALIZED";
        PushLog.info(TAG, "init");
        TaskScheduler.notifyObservers(EventKey.OBSERVER_APP,
                new TaskScheduler.Task<com.lordaren.push.observer.AppObserver>() {
                    @Override
                    public void call() {
                        if (ob != null) {
                            ob.onInitFinished();
                        }
                    }
                });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void destroy() {
        initialized = false;
        status = "DESTROYED";
        if (playProxy != null) {
            playProxy.release();
        }
        playProxy = null;
        if (worker != null) {
            worker.quit();
            worker = null;
        }
    }

    public static synchronized void initProxy() {
        if (playProxy == null) {
            playProxy = new PlayProxy(worker());
        }
    }

    /** A play request found no proxy: make one so the next request can go through. */
    public static void handleNullProxy() {
        PushLog.warn(TAG, "play proxy missing, status=" + status);
        initProxy();
    }

    public static void reportNotInitialized() {
        Preconditions.check(false, "player not initialized, status=" + status);
    }

    // ------------------------------------------------------------ modules

    public static PlayProxy getPlayProxy() {
        return playProxy;
    }

    /** The play proxy (made on first use). */
    public static PlayProxy getInstance() {
        if (playProxy == null) {
            initProxy();
        }
        return playProxy;
    }

    public static PlayProxy getPlayer() {
        return getInstance();
    }

    public static PlayProxy getPlayerManager() {
        return getInstance();
    }

    public static PlayProxy getStore() {
        return getInstance();
    }

    /** The current song's lyric (made and initialised by init, or on a use before it). */
    public static synchronized LyricsManager getLyricsManager() {
        if (lyricsManager == null) {
            lyricsManager = new LyricsManager();
            lyricsManager.init();
        }
        return lyricsManager;
    }

    public static LyricsManager getLyrics() {
        return getLyricsManager();
    }

    public static LyricsManager getLyricsMgr() {
        return getLyricsManager();
    }

    public static LyricsManager getLyricsControl() {
        return getLyricsManager();
    }

    public static PlayControl getPlayControl() {
        return PlayerManager.getPlayControl();
    }

    /** The player service's interface; null while it is not bound. */
    public static RemotePlayerInterface getService() {
        return RemoteConnection.getInstance().getRemoteService();
    }

    // ------------------------------------------------------------ flags

    public static boolean isDartStarted() {
        return dartStarted;
    }

    public static void setDartStarted(boolean started) {
        dartStarted = started;
    }

    public static boolean isAcpAgreed() {
        Boolean v = acpAgreed;
        if (v == null) {
            return FlutterPrefs.getBoolean2("agreeAcp");
        }
        return v;
    }

    public static void applyAcpAgreement() {
        acpAgreed = Boolean.TRUE;
    }

    // ------------------------------------------------------------ threads

    private static synchronized KeyProvider worker() {
        if (worker == null) {
            worker = new KeyProvider("player-config");
        }
        return worker;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void runAsync(Runnable r) {
        worker().getHandler().post(r);
    }

    public static boolean isOnWorkerThread() {
        KeyProvider w = worker;
        return w != null && w.getHandler().getLooper() == Looper.myLooper();
    }
}
