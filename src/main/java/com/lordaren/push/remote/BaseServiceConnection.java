/*
 * Starts, binds, unbinds and stops one Android service, chosen by a subclass through
 * getServiceClass, and runs queued callbacks once the link is ready. connect queues the callback,
 * starts the service and binds to it. onServiceConnected stores the binder, hands it to the
 * subclass through onServiceBound and counts down a two-step OnceCountdown whose action is
 * notifyConnected. The other count comes from onConnectCallback, unless an existing binder or a
 * failure fires the trigger directly. connectStatus, binder, bindTrigger and pendingCallbacks are
 * state shared by these methods and by subclasses.
 */
package com.lordaren.push.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import cn.zenrevik.service.remote.PlayService;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;

import com.lordaren.fireeye.crash.comm.utils.LogUtil;
import com.lordaren.push.app.AppManager;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.OnceCountdown;
import com.lordaren.push.util.Preconditions;

import java.util.ArrayList;

/**
 * 服务连接
 * 远程服务
 * 本地服务
 */
public abstract class BaseServiceConnection implements ServiceConnection {

    /**
     * Monitor held by notifyConnected while it drains pendingCallbacks; connect adds callbacks
     * under the instance monitor instead.
     */
    public final Object lock = new Object();

    /**
     * Linked to each non-null binder in onServiceConnected and unlinked again in disconnect.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // The dead binder is unlinked here, but binder is only cleared in
            // onServiceDisconnected or disconnect.
            binder.unlinkToDeath(deathRecipient, 0);
            PushLog.info("ServiceLog", "[BaseServiceConnection] " + getServiceClass().getSimpleName() + " binderDied ");
        }
    };
    public IBinder binder;
    public AIDLPlayDelegate playDelegate;
    public OnceCountdown bindTrigger;
    /**
     * Moves to BINDING in connect, to CONNECTED in notifyConnected, and back to NO_CONNECT in
     * disconnect or onServiceDisconnected.
     */
    public ConfigManager2.ConnectStatus connectStatus = ConfigManager2.ConnectStatus.NO_CONNECT;
    /**
     * Callbacks run in the order they were added, and each is removed only after its onConnected
     * returns.
     */
    public ArrayList<ConnectCallback> pendingCallbacks = new ArrayList<>();

    /**
     * 启动并且连接到服务
     */
    public final synchronized void connect(ConnectCallback callback) {
        // The callback is queued before the BINDING check, so a caller that arrives during a bind
        // is still served when that bind completes.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }

        String stackinfo = Preconditions.getStackTraceString();
        // With more than five lines, only elements 3, 4 and 5 of the split stack text are kept; a
        // ten-line trace logs three lines, while a five-line trace is logged whole.
        String[] split = stackinfo.split("\n");
        if (split.length > 5) {
            stackinfo = "\n" + split[3] + "\n" + split[4] + "\n" + split[5];
        }
        PushLog.info("BaseServiceConnection", "[BaseServiceConnection] "
                + getServiceClass().getSimpleName() + " connect status:" + connectStatus + " service:" + binder + stackinfo);

        // A bind is already in progress, so returning avoids a second startService and bindService
        // pair.
        if (connectStatus == ConfigManager2.ConnectStatus.BINDING) {
            return;
        }

        // A trigger left by an earlier unfinished connect is reused, so the counts it has already
        // received are kept.
        if (bindTrigger == null) {
            bindTrigger = new OnceCountdown(2, this::notifyConnected);
        }


        // Already bound, so the trigger is fired directly instead of waiting for the two countDown
        // calls.
        if (binder != null) {
            bindTrigger.fireOnce();
        } else {
            try {
                Context context = AppManager.getApplication();
                Intent intent = new Intent(context, getServiceClass());
                if (!AppManager.isDebug()) {
                    try {
                        LogUtil.append("DEBUG", "BaseServiceConnection",
                                "service 启动bind:" + Preconditions.getStackTraceString());
                    } catch (Exception e) {
                        LogUtil.append("DEBUG", "BaseServiceConnection", e);
                    }
                }
                // startService runs before bindService, so the service is also in the started
                // state and is not held only by this binding.
                context.startService(intent);
                // Set before bindService so later connect calls return early until a result
                // arrives.
                connectStatus = ConfigManager2.ConnectStatus.BINDING;
                // On bind failure, and in the catch below, the trigger is fired so queued
                // callbacks do not wait for service callbacks that will not come.
                if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                    Preconditions.check(false);
                    PushLog.error("BaseServiceConnection", "BINDING 失败了");
                    if (bindTrigger != null) {
                        bindTrigger.fireOnce();
                    }
                }
            } catch (Exception e) {
                PushLog.error("BaseServiceConnection", getServiceClass().getName() + "connect e:" + e.getMessage());
                e.printStackTrace();
                if (bindTrigger != null) {
                    bindTrigger.fireOnce();
                }
            }
        }

    }

    /**
     * 注销服务
     */
    public final void disconnect() {
        Context context = AppManager.getApplication();
        try {
            Preconditions.checkState();
            //已经断开
            if (connectStatus == ConfigManager2.ConnectStatus.NO_CONNECT) {
                return;
            }

            // Status is cleared before unbinding, so a repeated disconnect returns at the check
            // above even if a later step throws.
            connectStatus = ConfigManager2.ConnectStatus.NO_CONNECT;
            try {
                // unbindService throws when this connection is not bound; that case is caught and
                // ignored.
                context.unbindService(this);
            } catch (Exception e) {
                //未绑定或者未连接
                e.printStackTrace();
            }
            if (binder != null) {
                try {
                    // The death recipient is unlinked before the reference is dropped, so
                    // binderDied is not raised for a binder this object no longer holds.
                    binder.unlinkToDeath(deathRecipient, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                binder = null;
            }
            Intent intent = new Intent(context, getServiceClass());
            // The service is stopped only when the app is not shutting down and the SDK is below
            // 33. On SDK 34 with isDebug false, the else branch logs and returns, which skips the
            // PlayService stop below; with isDebug true it falls through to that stop.
            if (!AppManager.isShuttingDown() && Build.VERSION.SDK_INT < 33) {
                context.stopService(intent);
            } else if (!AppManager.isDebug()) {
                try {
                    LogUtil.append("DEBUG", "BaseServiceConnection", "service 停止2:" + Preconditions.getStackTraceString());
                } catch (Exception e) {
                    LogUtil.append("BaseServiceConnection", "service 停止2异常", e);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after stopping the service, after the SDK 33 or shutdown case when isDebug is
        // true, or after an exception above; any failure here is ignored.
        try {
            Intent intent = new Intent(context, PlayService.class);
            context.stopService(intent);
        } catch (Throwable e) {

        }
    }

    public final boolean isConnected() {
        return checkBinder(null);
    }

    /**
     * Passing the error from a failed call clears binder, so the result is false.
     */
    public final boolean checkBinder(Throwable e) {
        if (e != null) {
            binder = null;
        }
        return binder != null;
    }

    /**
     * Runs as the OnceCountdown action set up in connect.
     */
    public final void notifyConnected() {
        connectStatus = ConfigManager2.ConnectStatus.CONNECTED;
        synchronized (lock) {
            try {
                // Each callback is read at index 0 and removed after it runs; if one throws, the
                // loop stops and that callback and all later ones stay queued for the next drain.
                while (!pendingCallbacks.isEmpty()) {
                    ConnectCallback callback = pendingCallbacks.get(0);
                    callback.onConnected();
                    pendingCallbacks.remove(callback);
                }
            } catch (Exception e) {
                PushLog.errorThrowable("BaseServiceConnection", e);
            }
        }
        PushLog.info("BaseServiceConnection", "[BaseServiceConnection] trigger onConnected " + getServiceClass().getSimpleName() + " :" + binder);
        // Cleared so the next connect builds a fresh trigger instead of reusing a spent one.
        bindTrigger = null;
    }

    /**
     * The returned class builds the start, bind and stop intents and names the service in log
     * lines.
     */
    public abstract Class<?> getServiceClass();

    /**
     * Supplies one of the trigger's two counts; if the trigger has already been cleared, the call
     * is only logged.
     */
    public void onConnectCallback() {
        PushLog.info("ServiceLog", "[BaseServiceConnection] " + getServiceClass().getSimpleName() + " onConnectCallback ");
        Preconditions.checkState();
        if (bindTrigger != null) {
            bindTrigger.countDown();
        } else {
            PushLog.info("ServiceLog", "[BaseServiceConnection] " + getServiceClass().getSimpleName() + " onConnectCallback  bindTrigger is null");
        }
    }

    public void setPlayDelegate(AIDLPlayDelegate playDelegate) {
        this.playDelegate = playDelegate;
    }


    @Override
    public void onBindingDied(ComponentName name) {
        PushLog.info("BaseServiceConnection", "name:" + name.getClassName() + " onBindingDied ");
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // binder is set and onServiceBound runs before the trigger counts down, so subclass fields
        // are ready by the time callbacks run.
        binder = service;
        if (service != null) {
            try {
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onServiceBound(service);
        if (bindTrigger != null) {
            // A connection to this class name fires the trigger at once without waiting for
            // onConnectCallback; RemoteConnection.forceRetryConnect binds that class.
            if ("cn.zenrevik.service.remote.PlayService".equals(name.getClassName())) {
                PushLog.info("ServiceLog", "[BaseServiceConnection] onServiceConnected " + name.getClassName() + " bindTrigger immediately");
                bindTrigger.fireOnce();
            } else {
                bindTrigger.countDown();
            }
        } else {
            PushLog.info("ServiceLog", "[BaseServiceConnection] onServiceConnected " + name.getClassName() + " bindTrigger is null");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PushLog.info("ServiceLog", "[BaseServiceConnection] " + name.getClassName() + " onServiceDisconnected ");
        // Status and binder are cleared, but bindTrigger is left as it is.
        connectStatus = ConfigManager2.ConnectStatus.NO_CONNECT;
        binder = null;
        onServiceUnbound();
    }

    /**
     * Called with the new binder, which may be null, before any queued callback runs.
     */
    public abstract void onServiceBound(IBinder iBinder);

    public abstract void onServiceUnbound();

    /**
     * Queued by connect and run once the trigger fires.
     */
    public interface ConnectCallback {
        void onConnected();
    }
}
