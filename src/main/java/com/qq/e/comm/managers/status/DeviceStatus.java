package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Live device state the SDK reads when it builds requests: network kind and screen orientation
 * ("l" landscape, "p" portrait).
 */
public class DeviceStatus {
    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context;
    }

    public NetworkType getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.UNKNOWN;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return NetworkType.NET_2G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetworkType.NET_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NET_5G;
                default:
                    return NetworkType.NET_3G;
            }
        } catch (Exception e) {
            return NetworkType.UNKNOWN;
        }
    }

    public String getScreenOrientation() {
        int o = context.getResources().getConfiguration().orientation;
        return o == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }
}
