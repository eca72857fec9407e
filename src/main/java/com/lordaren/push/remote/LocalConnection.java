/*
 * Binds LocalService through the shared connection logic and exposes its ILocalService interface.
 * On bind it wraps the binder and calls onConnect. On unbind it drops the interface and schedules
 * a task that may reconnect and then restart playback through the play delegate.
 */
package com.lordaren.push.remote;

import android.os.IBinder;

import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.downloader.DownloadManager;
import cn.zenrevik.service.remote.kwplayer.PlayManager;

import com.lordaren.push.aidl.ILocalService;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.util.Preconditions;

public class LocalConnection extends BaseServiceConnection {
    /**
     * Single shared instance; getInstance returns this same field.
     */
    public static LocalConnection INSTANCE = new LocalConnection();
    public ILocalService aidl;

    public static LocalConnection getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> getServiceClass() {
        return LocalService.class;
    }

    @Override
    public void onConnectCallback() {
        PushLog.info("LocalConnection", "onConnectCallback");
        super.onConnectCallback();
    }

    @Override
    public void onServiceBound(IBinder iBinder) {
        PushLog.info("LocalConnection", "onConnected");
        this.aidl = ILocalService.Stub.asInterface(iBinder);
        try {
            // Any failure of the remote onConnect call goes to Preconditions rather than being
            // thrown.
            aidl.onConnect();
        } catch (Throwable e) {
            Preconditions.checkWithThrowable(false, e);
        }
    }

    @Override
    public void onServiceUnbound() {
        PushLog.info("LocalConnection", "onDisconnected");
        aidl = null;
        // The state is read before the task is queued, so the task can compare it with the state
        // at run time.
        ConfigStore.PlayState state = PlayManager.getInstance().getStatus();
        TaskScheduler.execute(new TaskScheduler.Task() {
            @Override
            public void call() {
                DownloadManager.clearQueues();
                ConfigStore.PlayState status = PlayManager.getInstance().getStatus();
                // 状态有变化，或不处于 INIT/STOP 时重新连接
                if (state != status || state != ConfigStore.PlayState.INIT && state != ConfigStore.PlayState.STOP) {
                    // e runs as the connect callback, so the delegate's restart call happens only
                    // after the new connection is ready.
                    LocalConnection.this.connect(this::e);
                }
            }

            private void e() {
                try {
                    // Uses the delegate given through setPlayDelegate; any failure goes to
                    // Preconditions.
                    LocalConnection.this.playDelegate.PlayDelegate_OnRestart();
                } catch (Throwable e) {
                    Preconditions.checkWithThrowable(false, e);
                }
            }
        });
    }

    public ILocalService getAidl() {
        return aidl;
    }
}
