package com.tencent.tvkbeacon.base.net.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Network monitor: tells the callback when a network becomes available or is lost.
 */
public final class NetworkMonitor {

    public interface Callback {
        void onAvailable();

        void onUnavailable();
    }

    /**
     * False when the system gives no connectivity service.
     */
    public static boolean register(Context context, final Callback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || callback == null) {
            return false;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                callback.onAvailable();
            }

            @Override
            public void onLost(Network network) {
                callback.onUnavailable();
            }
        });
        return true;
    }
}
