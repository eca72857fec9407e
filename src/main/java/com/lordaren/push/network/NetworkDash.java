package com.lordaren.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity for the push transport and tells listeners when the network changes.
 */
public class NetworkDash {
    public enum ApnType {
        UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
    }

    private static final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile NetworkState state;
    private static volatile boolean receiverRegistered;

    public static void addListener(NetworkStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        registerReceiver();
    }

    public static void removeListener(NetworkStateListener listener) {
        listeners.remove(listener);
    }

    private static synchronized void registerReceiver() {
        Context ctx = ContextHolder.getApplicationContext();
        if (receiverRegistered || ctx == null) {
            return;
        }
        receiverRegistered = true;
        state = readState(ctx);
        try {
            ctx.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateState(context);
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable ignored) {
            receiverRegistered = false;
        }
    }

    static void updateState(Context context) {
        NetworkState old = state;
        NetworkState now = readState(context);
        state = now;
        if (old == null || !old.equals(now)) {
            for (NetworkStateListener l : listeners) {
                l.onNetworkStateChanged(old, now);
            }
        }
    }

    public static NetworkState getNetworkState() {
        Context ctx = ContextHolder.getApplicationContext();
        if (ctx != null) {
            state = readState(ctx);
        }
        return state;
    }

    private static NetworkState readState(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new NetworkState(false, NetworkState.Type.NONE);
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return new NetworkState(true, NetworkState.Type.WIFI);
                case ConnectivityManager.TYPE_ETHERNET:
                    return new NetworkState(true, NetworkState.Type.ETHERNET);
                case ConnectivityManager.TYPE_MOBILE:
                    return new NetworkState(true, mobileType(info.getSubtype()));
                default:
                    return new NetworkState(true, NetworkState.Type.OTHERS);
            }
        } catch (Throwable t) {
            return new NetworkState(false, NetworkState.Type.NONE);
        }
    }

    private static NetworkState.Type mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NetworkState.Type.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkState.Type.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkState.Type.MOBILE_5G;
            default:
                return NetworkState.Type.MOBILE_3G;
        }
    }

    public static boolean isWifi() {
        NetworkState s = getNetworkState();
        return s != null && s.connected && s.type == NetworkState.Type.WIFI;
    }

    public static ApnType getApnType() {
        Context ctx = ContextHolder.getApplicationContext();
        if (ctx == null) {
            return ApnType.UNKNOWN;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return ApnType.UNKNOWN;
            }
            // Mobile country code 460 with the carriers' network codes.
            switch (op) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    return ApnType.CHINA_MOBILE;
                case "46001": case "46006": case "46009":
                    return ApnType.CHINA_UNICOM;
                case "46003": case "46005": case "46011":
                    return ApnType.CHINA_TELECOM;
                default:
                    return ApnType.UNKNOWN;
            }
        } catch (Throwable t) {
            return ApnType.UNKNOWN;
        }
    }

    public static String getWifiSsid() {
        Context ctx = ContextHolder.getApplicationContext();
        if (ctx == null) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getSSID();
        } catch (Throwable t) {
            return null;
        }
    }
}
