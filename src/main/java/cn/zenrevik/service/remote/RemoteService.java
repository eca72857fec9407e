/*
 * A remote-side Android service that owns the play and download handler threads, a shared
 * RemoteBinder and the native p2p library. A static block tries to load the library and records
 * whether it succeeded. onCreate calls init, which creates the threads and binder once and
 * configures JNIP2P when the library is loaded. init also registers a network listener that
 * forwards connectivity to JNIP2P. onBind notifies or connects the local side. onDestroy
 * disconnects, unregisters the listener and stops playback on the play thread.
 */
package cn.zenrevik.service.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.zenrevik.p2p.JNIP2P;
import cn.zenrevik.player.util.FileDirUtils;
import cn.zenrevik.service.remote.downloader.DownloadManager;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remotebinder.RemoteBinder;
import com.lordaren.push.aidl.ILocalService;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.thread.KeyProvider;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.remote.LocalConnection;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.util.NumberUtil;

public class RemoteService extends Service {

    /**
     * The threads are static, so they are created once per process and survive later service
     * instances.
     */
    public static KeyProvider playThread;
    public static KeyProvider downloadThread;

    public static RemoteBinder binder;

    public static boolean p2pLibLoaded;

    static {
        // If loading fails, p2pLibLoaded stays false, and every JNIP2P call in this class checks
        // it first.
        try {
            System.loadLibrary("p2p");
            p2pLibLoaded = true;
        } catch (Throwable e) {
            p2pLibLoaded = false;
        }
    }

    public final void init(RemoteService service) {
        PushLog.info("RemoteService", getClass().getSimpleName() + " init gbLoadP2PLib: " + p2pLibLoaded);
        // The null checks let init run again without creating new threads. PlayManager and
        // DownloadManager are only set up with the first threads.
        if (playThread == null) {
            playThread = new KeyProvider("playThreadHandler");
            PlayManager.getInstance().init(playThread);
        }
        if (downloadThread == null) {
            downloadThread = new KeyProvider("downloadThreadHandler");
            DownloadManager.init(downloadThread);
        }
        if (binder == null) {
            // The binder takes playThread, so it has to be built after the play thread exists.
            binder = new RemoteBinder(playThread);
        }
        if (p2pLibLoaded) {
            JNIP2P.init();
            JNIP2P.enableNetwork(NetworkUtils.isConnected());

            JNIP2P.SetCachePath(FileDirUtils.getDirPath("p2pCache"));
            // The uid string is parsed as a long, with 0 passed as the default.
            JNIP2P.SetUID(NumberUtil.parseLongOrDefault(UserManager.getInstance().getUid(), 0));
            JNIP2P.SetInstallSource(AppManager.getAppName());
            JNIP2P.SetVersion("pop");
            P2PDownloadManager.getInstance().startInit(service.getApplicationContext());
        }


        // 监听网络变化，并传入p2p库
        NetworkUtils.registerNetworkStatusChangedListener(networkListener);
    }

    /**
     * Instance fields are set before onCreate runs, so this listener already exists when init
     * registers it.
     */
    public NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {

        @Override
        public void onDisconnected() {
            if (p2pLibLoaded) {
                // Both callbacks read NetworkUtils.isConnected() again rather than assuming a
                // state, so JNIP2P receives the current connectivity.
                boolean enable = NetworkUtils.isConnected();
                PushLog.info("RemoteService", "JNIP2P.enableNetwork onDisconnected: " + enable);
                JNIP2P.enableNetwork(enable);
            }
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            if (p2pLibLoaded) {
                boolean enable = NetworkUtils.isConnected();
                PushLog.info("RemoteService", "JNIP2P.enableNetwork onConnected: " + enable);
                JNIP2P.enableNetwork(enable);
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        PushLog.info("RemoteService", getClass().getSimpleName() + " onBind");
        ILocalService localService = LocalConnection.getInstance().getAidl();
        // If the local side is already bound, it is told that the remote side is connected;
        // otherwise a connection is started.
        if (localService != null) {
            try {
                localService.onConnect();
            } catch (Exception e) {
                PushLog.error("RemoteService", "error:" + e);
            }
        } else {
            LocalConnection.getInstance().connect(null);
        }

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.info("RemoteService", getClass().getSimpleName() + " onCreate");
        init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushLog.info("RemoteService", getClass().getSimpleName() + " onDestroy");
        LocalConnection.getInstance().disconnect();
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener);
        // The stop is posted to the play thread, so PlayManager is only touched on its own
        // handler.
        TaskScheduler.runInThread(playThread.getHandler(), new TaskScheduler.Task() {
            @Override
            public void call() {
                // isPlaying is read before stop, because stopping would change it. setPlayStart
                // then records whether playback had been running.
                boolean bplaying = PlayManager.getInstance().isPlaying();
                PlayManager.getInstance().stop("RemoteService onDestroy");
                PlayManager.getInstance().setPlayStart(bplaying);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.info("RemoteService", getClass().getSimpleName() + " onStartCommand");
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PushLog.info("RemoteService", getClass().getSimpleName() + " onUnbind");
        return super.onUnbind(intent);
    }
}
