/*
 * Sends push reports and transfers through PushManager with wrapped callbacks that, on error code
 * -602, wait for connectivity and then resend. The wrapper asks shouldRetry and then calls
 * waitForNetwork, which registers a connectivity receiver. That receiver runs a task that replays
 * the request with the caller's original callback, so a replay does not arm another retry.
 * activeRetries counts pending waits across all instances and is capped at 20. waitingForNetwork
 * is set once and not cleared, so each instance waits at most once.
 */
package com.lordaren.push.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.lordaren.push.base.PushManager;
import com.lordaren.push.base.PushManager.MessageCallback;
import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.entry.AppContext;
import com.lordaren.push.network.NetworkUtil2;

public class PushHttpClient {

    /**
     * Incremented for each registered receiver and decremented when one sees a connection.
     */
    public static volatile int activeRetries = 0;

    public volatile boolean waitingForNetwork = false;

    /**
     * The postfix form returns the count before the decrement.
     */
    public static int decrementRetryCount() {
        return activeRetries--;
    }

    public void waitForNetwork(final NetworkRetryTask task) {
        waitingForNetwork = true;
        activeRetries++;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while still offline are ignored and the receiver stays
                // registered. Once connected, it resends first and then unregisters itself.
                if (NetworkUtil2.isConnected(context)) {
                    task.onNetworkAvailable();
                    try {
                        AppContext.appContext.unregisterReceiver(this);
                    } catch (Throwable th) {
                        LogUtil.e("RetryPushTransferAgent", "unregisterReceiver error", th);
                    }
                    decrementRetryCount();
                }
            }
        };
        // API 33 and later require an export flag when registering; RECEIVER_NOT_EXPORTED is
        // passed there.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext.appContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.appContext.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * For example, code -602 with no wait on this instance and 19 pending waits gives true; with
     * 20 pending waits it gives false.
     */
    public boolean shouldRetry(int errorCode) {
        return errorCode == -602 && !waitingForNetwork && activeRetries < 20;
    }

    public boolean reportWithRetry(String content, MessageCallback callback) {
        return PushManager.getInstance().reportAssist(content, new RetryReportCallback(this, content, callback));
    }

    public boolean transferWithRetry(String cmd, String content, MessageCallback callback) {
        return PushManager.getInstance().sendRequest(cmd, content, new RetryTransferCallback(this, cmd, content, callback));
    }

    public interface NetworkRetryTask {
        void onNetworkAvailable();
    }
}
