package com.lordaren.fireeye.lib.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lordaren.fireeye.lib.base.FireEyeLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device facts reported with each issue. Every lookup answers a neutral value ("unknown", -1,
 * false) instead of throwing.
 */
public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    private static final String UNKNOWN = "unknown";

    public static String getAndroidId(Context context) {
        if (context == null) {
            return UNKNOWN;
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? UNKNOWN : id;
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[getAndroidId] err=", t);
            return UNKNOWN;
        }
    }

    public static int getApiLevelInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The primary ABI; with is64Bit the 64-bit list is preferred when the device has one.
     */
    public static String getCpuAbi(Context context, boolean is64Bit) {
        String[] abis = is64Bit && Build.SUPPORTED_64_BIT_ABIS.length > 0
                ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : UNKNOWN;
    }

    /**
     * The "Hardware" (or "model name") line of /proc/cpuinfo, else the board name.
     */
    public static String getCpuName(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int idx = line.indexOf(':');
                    if (idx >= 0) {
                        return line.substring(idx + 1).trim();
                    }
                }
            }
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[getCpuName] err=" + t);
        }
        return Build.BOARD;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        Context context = com.lordaren.fireeye.lib.base.Global.app;
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getRamTotalSize() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? -1 : info.totalMem;
    }

    public static long getRamAvailSize() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? -1 : info.availMem;
    }

    private static long[] statFs(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
        } catch (Throwable t) {
            return new long[]{-1, -1};
        }
    }

    public static long getRomTotalSize() {
        return statFs(Environment.getDataDirectory())[0];
    }

    public static long getRomAvailSize() {
        return statFs(Environment.getDataDirectory())[1];
    }

    public static long getTotalSdCard() {
        return statFs(Environment.getExternalStorageDirectory())[0];
    }

    public static long getFreeSdCard() {
        return statFs(Environment.getExternalStorageDirectory())[1];
    }

    public static String getRomFingerPrint(Context context) {
        return Build.FINGERPRINT;
    }

    /**
     * "WIFI", "2G"/"3G"/"4G"/"5G" for mobile, "NONE" without a connection, else "unknown".
     */
    public static String getNetWorkType(Context context) {
        if (context == null) {
            return UNKNOWN;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5G";
                    default:
                        return "3G";
                }
            }
        } catch (Throwable t) {
            FireEyeLog.e(TAG, "[getNetWorkType] err=" + t);
        }
        return UNKNOWN;
    }

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"
    };

    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Emulator signs in the build fields.
     */
    public static boolean isVmDevice(Context context) {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Whether a hook framework (Xposed, Substrate) is loaded into this process.
     */
    public static boolean hasHookFrame(Context context) {
        String[] classes = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};
        for (String name : classes) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }
}
