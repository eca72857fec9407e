/*
 * Keeps the device's connectivity in static volatile flags: whether any network is connected,
 * whether it is Wi-Fi, and a mobile generation code. One shared receiver instance is registered
 * for connectivity-change broadcasts. On each broadcast, refreshNetworkState rescans the networks
 * off the receiver callback and tells app observers only when the connected or Wi-Fi flag has
 * changed. While offline, isNetworkConnected also schedules throttled background rescans, so stale
 * state can recover without a broadcast.
 */
package cn.zenrevik.player.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.AppObserver;
import com.lordaren.push.util.Preconditions;
import com.lordaren.push.playback2.ConfigManager2;

public class NetworkStateUtil extends BroadcastReceiver {
    /**
     * These names are indexed by networkType, whose values from the table's first column run from
     * 0 to 3.
     */
    public static final String[] NETWORK_TYPE_NAMES = {"UNKNOWN", "2G", "3G", "4G"};
    // Indexed by mobile subtype: {network type, secondary value}
    public static final int[][] NETWORK_TYPE_TABLE = {new int[]{0, 0}, new int[]{1, 2}, new int[]{1, 1}, new int[]{2, 2}, new int[]{1, 3}, new int[]{2, 3}, new int[]{2, 3}, new int[]{0, 0}, new int[]{2, 2}, new int[]{0, 0}, new int[]{0, 0}, new int[]{0, 0}, new int[]{2, 3}, new int[]{3, 0}, new int[]{0, 0}, new int[]{0, 0}};
    /**
     * register and unregister both use this one instance, so they always pair the same receiver
     * object.
     */
    public static NetworkStateUtil instance = new NetworkStateUtil();
    public static volatile boolean connected = false;
    public static volatile boolean wifiConnected = false;
    public static volatile int networkType = 0;
    public static boolean registered = false;
    /**
     * This holds the time of the last background rescan scheduled while offline; it starts at 0,
     * so the first offline query schedules one at once.
     */
    public static long lastCheckTime = 0;

    public static boolean isWifiAvailable() {
        return isNetworkConnected() && wifiConnected;
    }

    public static boolean isNetworkConnected() {
        if (connected) {
            return true;
        }
        // The rescan runs later, so this call still returns false and only later calls can see the
        // result. For example, a query at 25000 ms with lastCheckTime 0 schedules a rescan, but
        // one at 30000 ms is only 5000 ms later and does not.
        long now = System.currentTimeMillis();
        // Re-check the state in the background at most every 20 seconds while offline
        if (now - lastCheckTime > 20000) {
            lastCheckTime = now;
            ConfigManager2.runAsync(new Runnable() {
                @Override
                public void run() {
                    Context ctx = Utils.getApp().getApplicationContext();
                    NetworkStateUtil.refreshNetworkState(ctx);
                }
            });
        }
        return connected;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isWifi() {
        return wifiConnected;
    }

    public static void register(Context context) {
        // Repeated calls are ignored once registered. If registration throws, the flag stays false
        // so a later call retries, but the state is still refreshed below.
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        try {
            context.registerReceiver(instance, filter);
            registered = true;
        } catch (Exception e) {
            Preconditions.check(false, e);
        }
        refreshNetworkState(context);
    }

    public static void unregister(Context context) {
        if (registered) {
            try {
                context.unregisterReceiver(instance);
            } catch (Exception e) {
                Preconditions.check(false, e);
            }
            // The flag is cleared even if unregistering threw.
            registered = false;
        }
    }

    public static void refreshNetworkState(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService("connectivity");
        if (manager == null) {
            return;
        }
        NetworkInfo[] info = null;
        try {
            // If this throws, info stays null and all flags keep their previous values.
            info = manager.getAllNetworkInfo();
        } catch (Exception e) {
            Preconditions.check(false, e);
        }
        if (info != null) {
            // The flags are cleared before the scan, so when nothing is connected both end up
            // false.
            connected = false;
            wifiConnected = false;
            for (int i = 0; i < info.length; i++) {
                if (info[i].isConnected()) {
                    // Only the first connected network is evaluated
                    connected = true;
                    info[i].getTypeName();
                    // Type 1 is ConnectivityManager.TYPE_WIFI; this path returns without changing
                    // networkType.
                    if (info[i].getType() == 1) {
                        wifiConnected = true;
                        return;
                    }
                    if (info[i].getType() == 0) {
                        int sub = info[i].getSubtype();
                        if (sub < NETWORK_TYPE_TABLE.length) {
                            String extraInfo = info[i].getExtraInfo();
                            // For example, subtype 13 maps to {3, 0}, giving networkType 3, named
                            // "4G".
                            networkType = NETWORK_TYPE_TABLE[sub][0];
                            int netType = NETWORK_TYPE_TABLE[sub][1];
                            String name = NETWORK_TYPE_NAMES[networkType];
                            return;
                        }
                        // A mobile subtype beyond the table falls back to networkType 2.
                        // networkType is never reset, so it keeps its last mobile value while on
                        // Wi-Fi or offline.
                        networkType = 2;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        ConfigManager2.runAsync(new Runnable() {
            @Override
            public void run() {
                // The flags are captured before the rescan so that a change can be detected
                // afterward; the whole check is handed to ConfigManager2.runAsync rather than run
                // inline in onReceive.
                boolean isConnect = NetworkStateUtil.isConnected();
                boolean isWifi = NetworkStateUtil.isWifi();
                NetworkStateUtil.refreshNetworkState(context);
                if (isConnect != NetworkStateUtil.isConnected() || isWifi != NetworkStateUtil.isWifi()) {
                    TaskScheduler.notifyObservers(EventKey.OBSERVER_APP, new TaskScheduler.Caller<AppObserver>() {
                        @Override
                        public void call() {
                            // Observers whose ob is null are skipped.
                            if (this.ob != null) {
                                ((AppObserver) this.ob).onNetworkStateChanged(NetworkStateUtil.isConnected(), NetworkStateUtil.isWifi());
                            }
                        }
                    });
                }
            }
        });
    }
}
