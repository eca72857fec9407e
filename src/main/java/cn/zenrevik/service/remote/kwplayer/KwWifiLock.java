package cn.zenrevik.service.remote.kwplayer;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.lordaren.push.app.AppManager;

/**
 * Keeps Wi-Fi awake while a song streams. {@link #lock()} when network playback starts, {@link #unLock()}
 * when it stops; both may be called any number of times.
 */
public final class KwWifiLock {
    private static WifiManager.WifiLock wifiLock;

    private KwWifiLock() {
    }

    public static synchronized void lock() {
        try {
            if (wifiLock == null) {
                WifiManager wm = (WifiManager) AppManager.getApplication().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wm == null) {
                    return;
                }
                wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "kwplayer");
                wifiLock.setReferenceCounted(false);
            }
            if (!wifiLock.isHeld()) {
                wifiLock.acquire();
            }
        } catch (Throwable ignored) {
            // no Wi-Fi permission or service: play without the lock
        }
    }

    public static synchronized void unLock() {
        try {
            if (wifiLock != null && wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Throwable ignored) {
        }
    }

    public static synchronized boolean isLocked() {
        return wifiLock != null && wifiLock.isHeld();
    }
}
