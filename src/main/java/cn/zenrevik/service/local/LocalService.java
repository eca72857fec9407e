/*
 * A foreground Android service that keeps the CPU awake while playback runs and links up with the
 * remote player service. onCreate posts a foreground notification, attaches playObserver to
 * play-control events and creates the static LocalBinder once. The observer takes a partial wake
 * lock when playback starts or continues, and drops it when playback pauses or fails. onBind
 * notifies or connects the remote side, initializes ConfigManager2 if needed, registers the lock
 * screen receiver and returns the shared binder. onDestroy detaches the observer before releasing
 * the lock and tearing down the connection, the notification and the receivers.
 */
package cn.zenrevik.service.local;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.lockscreen.LockScreenReceiver;

import com.lordaren.push.listener.PlayerListener;
import com.lordaren.push.util.Preconditions;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.module.ModuleManager;
import com.lordaren.push.remote.RemoteConnection;
import com.lordaren.push.track.TrackInfo;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.notify.MusicNotifier;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.localbinder.LocalBinder;
import com.lordaren.push.remote3.RemotePlayerInterface;

public class LocalService extends Service {

    /**
     * The binder is static, so it is created once per process by registerPlayObserver and shared
     * by every service instance. onBind returns it, which relies on onCreate having run first.
     */
    public static LocalBinder binder;

    public PlayerListener playObserver = new PlayerListener() {
        // The wake lock is created lazily and stays null if creation fails.
        public PowerManager.WakeLock wakeLock;

        // Creates the lock only while it is still null. After a failure the field is reset to
        // null, so acquire and release skip their work, and the next call tries creating it again.
        public final void ensureWakeLock() {
            if (wakeLock == null) {
                try {
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // 保证后台播放，CPU 保持运行
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                    wakeLock.setReferenceCounted(false);// 设置多次申请但只需要释放一次锁就可以了
                } catch (Throwable e) {
                    wakeLock = null;
                    Preconditions.check(false, e);
                }
            }
        }

        public final void acquireWakeLock() {
            PushLog.debug("LocalService", "getToWork");

            ensureWakeLock();

            // The isHeld check, together with the non-counted lock, means repeated start or
            // continue events never stack acquisitions. The lock has no timeout, so it is held
            // until releaseWakeLock runs.
            if (wakeLock != null && !wakeLock.isHeld()) {
                try {
                    wakeLock.acquire();

                } catch (Throwable e) {
                    Preconditions.check(false, e);
                }
            }
        }

        public final void releaseWakeLock() {
            PushLog.debug("LocalService", "haveARest");

            // A pause that arrives before any start still creates the lock object. The isHeld
            // check then skips the release call.
            ensureWakeLock();

            if (wakeLock != null && wakeLock.isHeld()) {
                try {
                    wakeLock.release();
                } catch (Throwable e) {
                    Preconditions.check(false, e);
                }
            }
        }

        @Override
        public void onPlayContinue(boolean fullMV) {
            acquireWakeLock();
        }

        @Override
        public void onPlayStart() {
            acquireWakeLock();
        }

        @Override
        public void onPlayPause() {
            releaseWakeLock();
        }

        @Override
        public void onPlayFailed(Music curMusic, int errorType, int errorCode, boolean hasNextMusic) {
            releaseWakeLock();
        }

        @Override
        public void onMusicChanged() {
            super.onMusicChanged();
            int currentQuality = ModuleManager.getConfig().getQuality();
            // The value 6 equals Quality.ZPLY. Only at that quality does a track change copy the
            // current track's artist into TrackInfo, or an empty string when no track is current.
            if (currentQuality == 6) {
                Music music = ModuleManager.getPlayControl().getCurrentMusic();
                if (music != null) {
                    TrackInfo.setArtist(music.getArtist());
                } else {
                    TrackInfo.setArtist("");
                }
            }
        }

    };

    public final void registerPlayObserver() {
        TaskScheduler.attach(EventKey.OBSERVER_PLAYCONTROL, playObserver);
        MusicNotifier.getInstance().registerActionReceiver();
        // Only the first registration creates the binder; later service instances reuse it.
        if (binder == null) {
            binder = new LocalBinder();
        }
    }

    /**
     * @param intent intent
     * @return 返回播放服务
     */
    @Override
    public final IBinder onBind(Intent intent) {
        PushLog.info("LocalService", "LocalService onBind");
        RemotePlayerInterface remoteService = RemoteConnection.getInstance().getRemoteService();
        if (remoteService != null) {
            // If the extra is missing it reads as false, so the remote side is told about the
            // connection unless the intent marks the bind as coming from the local side.
            boolean startedFromLocal = intent.getBooleanExtra("fromlocal", false);
            if (!startedFromLocal) {
                try {
                    // 回调给远程端，告知远程端本地连接已经好了
                    remoteService.onConnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no remote service available yet, a connection is started instead of sending the
            // notification.
            RemoteConnection.getInstance().connect(null);
        }

        if (!ConfigManager2.isInitialized()) {
            ConfigManager2.init();
        }
        LockScreenReceiver.registerScreenReceiver(this);

        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PushLog.info("LocalService", "LocalService onCreate");
        MusicNotifier.getInstance().createChannel();
        // The notification is built with no content. It exists only to satisfy startForeground.
        final String NOTIFICATION_CHANNEL_ID = "cn.zenrevik.allin";
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build();
        // onStartCommand uses the same id, 100001, so both calls share one notification slot
        // instead of posting two.
        this.startForeground(100001, notification);
        registerPlayObserver();
    }

    @Override
    public final void onDestroy() {
        PushLog.info("LocalService", "LocalService onDestroy");
        TaskScheduler.detach(EventKey.OBSERVER_PLAYCONTROL, playObserver);
        // No more play events arrive after detaching, so the wake lock is dropped here.
        playObserver.onPlayPause();
        RemoteConnection.getInstance().disconnect();
        stopForeground(true);
        stopSelf();
        LockScreenReceiver.unregisterScreenReceiver(this);
        MusicNotifier.getInstance().unregister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.info("LocalService", "LocalService onStartCommand");
        final String NOTIFICATION_CHANNEL_ID = "cn.zenrevik.allin";
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).build();
        this.startForeground(100001, notification);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task clears the player notifications, but the service keeps running.
        MusicNotifier.getInstance().clearNotifications();
    }

}
