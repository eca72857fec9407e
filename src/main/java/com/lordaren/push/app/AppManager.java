/*
 * Static process-wide coordinator: init stores the application context, creates the one instance
 * with its listener, sets user credentials and opens MMKV storage. It later starts services,
 * migrates desk-lyric settings, recovers crashed worker threads and shuts the process down. init
 * must run first, because getApplication, startServices, restoreSettings and isReady all depend on
 * the context or instance it sets. Worker recovery replaces the download or play thread with a new
 * KeyProvider and points the download cores, PlayManager and PlayHandlerHolder at it. exitApp
 * releases config and notifications, tells AppObserver observers, then kills the process through
 * TaskScheduler after a 500 ms delay.
 */
package com.lordaren.push.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.NonNull;

import cn.zenrevik.audio_player.utils.SendLog;
import cn.zenrevik.player.playcontrol.MediaButtonReceiver;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.service.remote.downloader.DownloadCore;
import cn.zenrevik.service.remote.downloader.DownloadManager;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mmkv.MMKV;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.audio2.SuperSoundEffects;
import com.lordaren.push.config.ConfigLoader;
import com.lordaren.push.desklyric.DeskLyricController;
import com.lordaren.push.desklyric.FloatPermissionHelper;
import com.tencent.mmkv.MMKVLogLevel;
import com.lordaren.push.loader.LibraryLoader;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.module.ModuleInitializer;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.observer.AppObserver;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.download.DownloadGroup;
import com.lordaren.push.remote3.PlayHandlerHolder;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;
import com.lordaren.push.util.SettingsFlags;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    public long startTime;
    /**
     * Set only by the first init call; read by dispatchStateChange and isReady.
     */
    public AppStateListener listener;
    /**
     * Created by the first init; later init calls keep it.
     */
    public static AppManager instance = null;
    /**
     * Holds the application from the first init; a later call with another Application does not
     * replace it.
     */
    public static Application context = null;
    /**
     * Static initialisers run on the thread that first loads this class, so this id and
     * mainHandler's looper both come from that thread, which must therefore have a Looper.
     */
    public static long mainThreadId = Thread.currentThread().getId();
    /**
     * Volatile so the value exitApp sets is seen by isShuttingDown on other threads.
     */
    public static volatile boolean isExiting = false;
    public static Handler mainHandler = new Handler();
    public static boolean startFlag = true;
    /**
     * Toggled by pause and resume.
     */
    public static boolean isPaused = false;
    /**
     * Filled by callers and drained by runCleanupTasks.
     */
    public static List<CleanupTask> cleanupTasks = new ArrayList<>();
    /**
     * Guard that makes startServices do its setup at most once per process.
     */
    public static boolean servicesStarted = false;
    public static boolean isDebug = false;

    public static void startServices() {
        if (servicesStarted) {
            return;
        }
        // Set before the calls below, so if one of them throws, later calls return early without
        // retrying.
        servicesStarted = true;
        SettingsFlags.init();
        ConfigLoader.load();
        ConfigLoader.apply();
        ModuleInitializer.init();
        // getApplication throws if init has not stored the context, so this method must run after
        // init.
        SuperSoundEffects.INSTANCE.initOnce(getApplication());
        ConfigManager2.init();
        enableReceiver(getApplication(), MediaButtonReceiver.class);
    }

    /**
     * First, isDeskLyricOn is forced to false without overlay permission; then old SPUtils values
     * are copied only for keys FlutterPrefs lacks. Example: no permission and desk_lyric_open true
     * gives false at the first step, contains is now true, so the true value is never migrated.
     */
    public static void restoreSettings() {
        if (!FloatPermissionHelper.hasPermission(context)) {
            FlutterPrefs.putBoolean("isDeskLyricOn", false);
        }
        if (!FlutterPrefs.contains("isDeskLyricOn") && SPUtils.getInstance().contains("desk_lyric_open")) {
            FlutterPrefs.putBoolean("isDeskLyricOn", SPUtils.getInstance().getBoolean("desk_lyric_open"));
        }
        if (!FlutterPrefs.contains("isDeskLyricLock") && SPUtils.getInstance().contains("desk_lyric_lock")) {
            FlutterPrefs.putBoolean("isDeskLyricLock", SPUtils.getInstance().getBoolean("desk_lyric_lock"));
        }
    }

    public static void enableReceiver(Context c, Class<? extends BroadcastReceiver> receiver) {
        // Null arguments are ignored silently.
        if (c == null || receiver == null) {
            return;
        }
        try {
            PackageManager pm = c.getPackageManager();
            ComponentName componentName = new ComponentName(c, receiver);
            // The current state is read so the write happens only when the receiver is not already
            // enabled.
            int state = pm.getComponentEnabledSetting(componentName);
            // 1 = enabled state; flag 1 = don't kill the app
            if (state != 1) {
                pm.setComponentEnabledSetting(componentName, 1, 1);
            }
        } catch (Throwable th) {
            // Any failure is logged under the tag ApplicationUtils and swallowed, so callers never
            // see an exception.
            PushLog.errorThrowable("ApplicationUtils", th);
        }
    }

    /**
     * Requires context, which init assigns before calling this. The first attempt uses MMKV's
     * default native loading; if it throws, the retry passes a loader callback so onMmkvError can
     * load the library through LibraryLoader.
     */
    public final void initMmkv() {
        try {
            MMKV.initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv", MMKVLogLevel.LevelNone);
        } catch (Throwable th) {
            MMKV.initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv", str -> onMmkvError(str), MMKVLogLevel.LevelNone);
        }
    }

    /**
     * Does nothing until init has created the instance with a non-null listener.
     */
    public static void dispatchStateChange(boolean success, String tips) {
        if (instance != null && instance.listener != null) {
            instance.listener.onResult(success, tips);
        }
    }

    /**
     * Order: release Preconditions and ConfigManager2, clear notifications, notify AppObserver
     * observers, set isExiting, then post a task that shuts the scheduler down and kills the
     * process 500 ms later.
     */
    public static void exitApp() {
        Preconditions.release();
        if (ConfigManager2.getInstance() != null) {
            ConfigManager2.getInstance().release();
        }
        ConfigManager2.destroy();
        MusicNotifier.getInstance().clearNotifications();
        TaskScheduler.notifyObservers(EventKey.OBSERVER_APP, new TaskScheduler.ObserverCallback<AppObserver>() {
            @Override
            public void call() {
                try {
                    ob.onAppExit();
                } catch (Throwable th) {
                    // An observer's failure is caught here and passed to Preconditions.check
                    // instead of escaping the callback.
                    Preconditions.check(false, th);
                }
            }
        });
        isExiting = true;
        TaskScheduler.post(new TaskScheduler.Task() {
            @Override
            public void call() {
                TaskScheduler.shutdown();
                TaskScheduler.postDelayed(500, new TaskScheduler.Task() {
                    @Override
                    public void call() {
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * Throws until init has stored the application context.
     */
    public static Application getApplication() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }

    /**
     * Returns a fixed name that does not depend on the context.
     */
    public static String getAppName() {
        return "bodian";
    }

    public static AppManager getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static long getThreadId() {
        return mainThreadId;
    }

    /**
     * Only the first call sets context, creates the instance, stores the listener and opens MMKV;
     * uid, token and isDebug are overwritten on every call.
     */
    public static void init(@NonNull Application app, boolean debug, String uid, String token, AppStateListener appStateListener) {
        Application appContext = (Application) app.getApplicationContext();
        isDebug = debug;
        if (context == null) {
            context = appContext;
        }
        if (instance == null) {
            instance = new AppManager();
            instance.listener = appStateListener;
            instance.initMmkv();
        }
        UserManager.getInstance().setUid(uid);
        UserManager.getInstance().setToken(token);
        // Logging is switched off on every call, debug or not.
        PushLog.setEnabled(false);
        // With debug true, services start only if FlutterPrefs holds agreeAcp as true, settings
        // are restored, and the method returns before the crash handler is set, so that handler is
        // installed only when debug is false.
        if (debug) {
            cn.bingoogolapple.swipebacklayout.a.a(app, null);
            if (FlutterPrefs.getBoolean2("agreeAcp")) {
                startServices();
            }
            restoreSettings();
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, th) -> handleUncaughtException(thread, th));
    }

    /**
     * MMKV callback used by the retry in initMmkv; passes the library name it reports to
     * LibraryLoader along with the stored context.
     */
    public static void onMmkvError(String err) {
        LibraryLoader.getInstance().load(context, err);
    }

    /**
     * Hides the desk lyric as well as setting the flag; resume only clears the flag and does not
     * show it again.
     */
    public static void pause() {
        isPaused = true;
        DeskLyricController.INSTANCE.hide();
    }

    /**
     * Throws if init has not run or was given a null listener.
     */
    public static boolean isReady() {
        return instance.listener.canProceed();
    }

    public static boolean isShuttingDown() {
        return isExiting;
    }

    /**
     * Matches the activity by its fully qualified class name string; any other activity is
     * ignored.
     */
    public static void onMainActivityStart(Activity activity) {
        if ("cn.obretor.bodian.MainActivity".equals(activity.getClass().getName())) {
            ConfigManager2.getInstance().onMainActivityStart();
        }
    }

    /**
     * Synchronized on the class, the same lock restartPlayThread and runCleanupTasks use, so these
     * never overlap. The method stops both cores' progress timers, ignoring errors, then quits the
     * old thread and points DownloadManager and both cores at a new one.
     */
    public static synchronized void restartDownloadThread() {
        DownloadCore prefetchCore = DownloadManager.getInstance(DownloadGroup.PREFETCH).downloadCore;
        try {
            if (prefetchCore.progressNotifyTimer != null) {
                prefetchCore.progressNotifyTimer.stop();
                prefetchCore.progressNotifyTimer = null;
            }
        } catch (Exception e) {
        }
        DownloadCore downloadCore = DownloadManager.getInstance(DownloadGroup.MUSIC).downloadCore;
        try {
            if (downloadCore.progressNotifyTimer != null) {
                downloadCore.progressNotifyTimer.stop();
                downloadCore.progressNotifyTimer = null;
            }
        } catch (Exception e) {
        }
        if (RemoteService.downloadThread != null) {
            RemoteService.downloadThread.quit();
        }
        // The name contains downloadThreadHandler, the substring onWorkerThreadCrash matches on.
        RemoteService.downloadThread = new KeyProvider("downloadThreadHandler4Eorr");
        DownloadManager.init(RemoteService.downloadThread);
        downloadCore.threadHandler = RemoteService.downloadThread;
        prefetchCore.threadHandler = RemoteService.downloadThread;
    }

    public static synchronized void restartPlayThread() {
        boolean isPlaying;
        try {
            if (PlayManager.getInstance().ijkPlayCtrl != null) {
                PlayManager.getInstance().ijkPlayCtrl.stopProgress();
            }
        } catch (Exception e) {
        }
        // Any status other than INIT counts as playing; it is read before the old thread quits and
        // decides whether progress is restarted on the new thread.
        if (PlayManager.getInstance().getStatus() != ConfigStore.PlayState.INIT) {
            isPlaying = true;
        } else {
            isPlaying = false;
        }
        if (RemoteService.playThread != null) {
            RemoteService.playThread.quit();
        }
        RemoteService.playThread = new KeyProvider("playThreadHandler4Eorr");
        PlayManager.getInstance().init(RemoteService.playThread);
        PlayHandlerHolder.playThread = RemoteService.playThread;
        if (isPlaying) {
            // restart the progress timer on the new play thread
            TaskScheduler.postTo(RemoteService.playThread.getHandler(), new TaskScheduler.Task() {
                @Override
                public void call() {
                    PushLog.error("ERROR", "继续time执行：" + Thread.currentThread().getId() + " " + Process.myTid());
                    if (PlayManager.getInstance().ijkPlayCtrl != null) {
                        PlayManager.getInstance().ijkPlayCtrl.stopProgress();
                        // Drops the existing progressHandler reference before startProgress runs
                        // on the new thread.
                        PlayManager.getInstance().ijkPlayCtrl.progressHandler = null;
                        PlayManager.getInstance().ijkPlayCtrl.startProgress();
                    }
                }
            });
        }
    }

    public static void resume() {
        isPaused = false;
    }

    /**
     * Runs tasks in insertion order, then empties the list; if a task throws, the loop stops and
     * the list is not cleared, so every task stays registered.
     */
    public static synchronized void runCleanupTasks() {
        synchronized (AppManager.class) {
            for (CleanupTask task : cleanupTasks) {
                task.onCleanup();
            }
            cleanupTasks.clear();
        }
    }

    // Restarts the download or play thread that crashed.
    public static void onWorkerThreadCrash(Thread thread, Throwable th) {
        // A null thread name becomes "null", which matches neither worker pattern.
        String threadName = thread.getName() != null ? thread.getName() : "null";
        if (threadName.contains("downloadThreadHandler") || threadName.contains("playThreadHandler")) {
            SendLog.always("ERROR", "崩溃:" + threadName + " " + thread.getId() + " e:" + Preconditions.stackTraceOf(th));
        }
        // The download check comes first, so a name containing both substrings restarts only the
        // download thread; other names are neither logged nor restarted.
        if (threadName.contains("downloadThreadHandler")) {
            restartDownloadThread();
        } else if (threadName.contains("playThreadHandler")) {
            restartPlayThread();
        }
    }

    // Logs the crash and kills the process.
    public static void handleUncaughtException(Thread thread, Throwable throwable) {
        // Same null-name handling as onWorkerThreadCrash, but no thread is restarted: every
        // uncaught exception goes to SendLog.logException and then the process is killed.
        String threadName = thread.getName() != null ? thread.getName() : "null";
        if (threadName.contains("downloadThreadHandler") || threadName.contains("playThreadHandler")) {
            SendLog.always("ERROR", "子进程崩溃:" + threadName + " " + thread.getId() + " e:" + Preconditions.stackTraceOf(throwable));
        }
        SendLog.logException(throwable);
        Process.killProcess(Process.myPid());
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Supplied to init; canProceed answers isReady and onResult receives dispatchStateChange
     * calls.
     */
    public interface AppStateListener {
        boolean canProceed();

        void onResult(boolean success, String errMsg);
    }

    /**
     * Queued in cleanupTasks and run once by runCleanupTasks.
     */
    public interface CleanupTask {
        void onCleanup();
    }
}
