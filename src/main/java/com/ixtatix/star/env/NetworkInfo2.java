package com.ixtatix.star.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtatix.star.info.SdkInfoImpl;

/**
 * The current network type: "wifi", "mobile", "ethernet", "other" or "none" ("unknown" before init).
 */
public final class NetworkInfo2 {
    private static final NetworkInfo2 INSTANCE = new NetworkInfo2();

    private NetworkInfo2() {
    }

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public String getNetworkType() {
        Context context = SdkInfoImpl.getInstance().getContext();
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                default:
                    return "other";
            }
        } catch (Throwable e) {
            return "unknown";
        }
    }
}
