/*
 * Keeps the connection to the remote player service and rebuilds it when it drops. When bound, it
 * wraps the binder as a RemotePlayerInterface, gives it a PlayDelegateImpl and asks
 * ScreenViewPlugin to connect. When unbound outside shutdown, a RetryConnectTask calls
 * retryConnect. That call forces a disconnect, binds PlayService again and queues the retried
 * action as a callback. onForceRetryConnected runs that action, which may schedule a check that
 * resumes playback.
 */
package com.lordaren.push.remote;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenrevik.service.remote.PlayService;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.aidl.PlayDelegateImpl;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.playback.PlaybackController;
import com.lordaren.push.remote3.RemotePlayerInterface;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.OnceCountdown;
import com.lordaren.push.util.Preconditions;

/**
 * 远程播放服务连接，负责绑定与重连
 */
public class RemoteConnection extends BaseServiceConnection {
    /**
     * Single shared instance returned by getInstance.
     */
    public static RemoteConnection INSTANCE = new RemoteConnection();
    public RemotePlayerInterface remoteService;
    public PlayDelegateImpl delegate;
    /**
     * Raised by each retryConnect and lowered only when the retried action finishes without
     * throwing, so it counts retries that have not yet succeeded.
     */
    public int retryCount = 0;
    /**
     * Guards only the callback drain in onForceRetryConnected.
     */
    public final Object forceRetryLock = new Object();

    public static RemoteConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> getServiceClass() {
        return RemoteService.class;
    }

    @Override
    public void onConnectCallback() {
        PushLog.info("RemoteConnection", "onConnectCallback");
        super.onConnectCallback();
    }

    @Override
    public void onServiceBound(IBinder iBinder) {
        PushLog.info("RemoteConnection", "onConnected");
        remoteService = RemotePlayerInterface.RemotePlayerStub.asInterface(iBinder);
        // The delegate is created once and kept, so later reconnects hand the same object to the
        // new remote interface.
        if (delegate == null) {
            delegate = new PlayDelegateImpl();
            setPlayDelegate(delegate);
        }
        try {
            remoteService.setDelegate(delegate);
            // setDelegate runs before onConnect; a failure in either goes to Preconditions, and
            // the rest of this method still runs.
            remoteService.onConnect();
        } catch (Throwable e) {
            Preconditions.checkWithThrowable(false, e);
        }
        ScreenViewPlugin.instance.ensureConnected(null);
    }

    @Override
    public void onServiceUnbound() {
        PushLog.info("RemoteConnection", "onDisconnected");
        remoteService = null;
        // No reconnect is attempted while the app is shutting down.
        if (AppManager.isShuttingDown()) {
            return;
        }
        TaskScheduler.execute(new RetryConnectTask(this));
    }


    /**
     * 非常态断开
     */
    public final void forceDisconnect() {
        PushLog.info("RemoteConnection", "forceDisconnect " + getServiceClass().getSimpleName() + " current status: " + connectStatus);
        // Status is cleared first; binder is not cleared here, and unbind or stop errors are
        // ignored.
        connectStatus = ConfigManager2.ConnectStatus.NO_CONNECT;
        Context context = AppManager.getApplication().getApplicationContext();
        try {

            //先unbindService再stopService
            context.unbindService(this);
            // Stops RemoteService, the class that getServiceClass returns.
            Intent intent = new Intent(context, RemoteService.class);
            context.stopService(intent);
        } catch (Throwable e) {

        }
    }


    /**
     * 强制断开后重新启动并连接播放服务
     */
    public final synchronized void forceRetryConnect(ConnectCallback callback) {
        // Same trimming as connect: with more than five lines, only elements 3 to 5 of the split
        // stack text are logged.
        String stackinfo = Preconditions.getStackTraceString();
        String[] split = stackinfo.split("\n");
        if (split.length > 5) {
            stackinfo = "\n" + split[3] + "\n" + split[4] + "\n" + split[5];
        }
        PushLog.info("RemoteConnection", "forceRetryConnect " + getServiceClass().getSimpleName() + " connect status:" + connectStatus + " StackInfo:" + stackinfo);
        // 强制断开播放服务
        forceDisconnect();
        // The callback is queued after forceDisconnect, so it joins any callbacks still waiting.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // Any existing trigger is replaced, unlike in connect, so this attempt ends in
        // onForceRetryConnected rather than notifyConnected.
        bindTrigger = new OnceCountdown(2, this::onForceRetryConnected);
        try {
            Context context = AppManager.getApplication().getApplicationContext();
            // Binds PlayService rather than the RemoteService from getServiceClass;
            // onServiceConnected fires the trigger at once for that class name.
            Intent intent = new Intent(context, PlayService.class);
            context.startService(intent);
            connectStatus = ConfigManager2.ConnectStatus.BINDING;
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                Preconditions.check(false);
                if (bindTrigger != null) {
                    bindTrigger.fireOnce();
                }
            }
        } catch (Exception e) {
            PushLog.errorThrowable("RemoteConnection", e);
            // Unlike connect, an exception resets status to NO_CONNECT before the trigger is
            // fired.
            connectStatus = ConfigManager2.ConnectStatus.NO_CONNECT;
            if (bindTrigger != null) {
                bindTrigger.fireOnce();
            }
        }
    }

    public RemotePlayerInterface getRemoteService() {
        return remoteService;
    }

    /**
     * Sets CONNECTED and drains pendingCallbacks the same way notifyConnected does; a throwing
     * callback stops the loop and stays queued.
     */
    public final void onForceRetryConnected() {
        connectStatus = ConfigManager2.ConnectStatus.CONNECTED;
        PushLog.info("RemoteConnection", "forceRetryConnect trigger onConnected PlayService:" + binder);
        // Uses forceRetryLock, a separate lock from the one notifyConnected uses, so the two drain
        // loops are not mutually exclusive.
        synchronized (forceRetryLock) {
            try {
                while (!pendingCallbacks.isEmpty()) {
                    ConnectCallback callback = pendingCallbacks.get(0);
                    callback.onConnected();
                    pendingCallbacks.remove(callback);
                }
            } catch (Exception e) {
                PushLog.errorThrowable("RemoteConnection", e);
            }
        }
        // Cleared so a later connect or retry creates its own trigger.
        bindTrigger = null;
    }

    /**
     * task runs as a pending callback after the forced reconnect; two retries before any success
     * leave retryCount at 2, and each successful run lowers it by one.
     */
    public final synchronized void retryConnect(Throwable e, ConfigStore.RemoteAction task) {
        retryCount++;
        PushLog.warn("RemoteConnection", "retryConnect add:" + retryCount + " isConnected:" + (binder != null) + " e:" + (e != null ? e.getMessage() : ""));
        forceRetryConnect(() -> runRetry(task));
    }

    public final void runRetry(ConfigStore.RemoteAction task) {
        PushLog.warn("RemoteConnection", "forceRetryConnect retryConnect remove:" + retryCount);
        try {
            task.run();
            retryCount--;
        } catch (Exception e) {
            PushLog.error("RemoteConnection", "forceRetryConnect retryConnect remove error:" + retryCount + " ex:" + e.getMessage());
            // On failure the connection is torn down with disconnect, the error goes to
            // Preconditions, and retryCount stays raised.
            RemoteConnection.getInstance().disconnect();
            Preconditions.checkWithThrowable(false, e);
        }
    }

    /**
     * Posted by onServiceUnbound with this instance as its owner.
     */
    public class RetryConnectTask extends TaskScheduler.Task {

        private final RemoteConnection owner;

        RetryConnectTask(RemoteConnection remoteConnection) {
            this.owner = remoteConnection;
        }

        @Override
        public void call() {
            // No throwable is passed; checkPlayStart is the action run after reconnecting.
            owner.retryConnect(null, this::checkPlayStart);
        }

        private void checkPlayStart() throws RemoteException {
            try {
                // A state check is scheduled only if playback had started; any throwable from this
                // check is swallowed.
                if (PlayManager.getInstance().isPlayStart()) {
                    TaskScheduler.schedule(new PlayStateCheckTask(this));
                }
            } catch (Throwable e) {
            }
        }

        public class PlayStateCheckTask extends TaskScheduler.Task {
            private final RetryConnectTask retryTask;

            PlayStateCheckTask(RetryConnectTask retryTask) {
                this.retryTask = retryTask;
            }

            @Override
            public void call() {
                // resume is called only when getState returns 0.
                if (PlaybackController.getInstance().getState() == 0) {
                    PlaybackController.getInstance().resume();
                }
            }
        }

    }


}
