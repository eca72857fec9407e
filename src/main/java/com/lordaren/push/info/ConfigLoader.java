/*
 * Gathers app and device details for reporting through one process-wide instance, built from the
 * first Context given to getInstance. Most getters cache their first non-empty answer in a field
 * that starts as an empty string, and return it on later calls. Most failures are passed to
 * ErrorReporter and answered with "SE" or an empty string instead of an exception. initOaid fills
 * the OAID once through TMEBridge for getOaid to read, and getDrmInfo describes the MediaDrm
 * schemes that open.
 */
package com.lordaren.push.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tme.security.tmesec.TMEBridge;
import com.lordaren.push.report.ErrorReporter;
import com.lordaren.push.util4.StringEncoder;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Set once by getInstance and shared by every later caller.
     */
    public static ConfigLoader instance;
    /**
     * Guards the one-time OAID lookup in initOaid.
     */
    public ReentrantLock lock = null;

    /**
     * Filled by getUuid and held only in this field, so a new process gets a different value.
     */
    public String uuid = "";
    public String packageName;
    public String firstInstallTime;
    public String model;
    public String sdkVersion;
    public String versionName;
    public PackageManager packageManager = null;
    public String signatureMd5;
    public String oaid;

    public ConfigLoader(Context context) {
        packageName = "";
        firstInstallTime = "";
        model = "";
        sdkVersion = "";
        versionName = "";
        signatureMd5 = "";
        oaid = "";
        packageManager = context.getPackageManager();
        lock = new ReentrantLock();
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads from both building one. Later calls ignore their Context.
     */
    public static ConfigLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader(context);
                }
            }
        }
        return instance;
    }

    @Deprecated
    public synchronized List<String> getInstalledPackages(Context context, boolean flag) {
        return new ArrayList();
    }

    /**
     * getPackageInfo throws for an unknown package, so reaching the next line means the package is
     * installed. Any Throwable leaves the result false.
     */
    public synchronized boolean isPackageInstalled(String name) {
        boolean installed = false;
        if (name != null && packageManager != null) {
            try {
                packageManager.getPackageInfo(name, 0);
                installed = true;
            } catch (Throwable th) {
            }
        }
        return installed;
    }

    public String getSdkVersion() {
        return "1.1.8.0-bd";
    }

    public synchronized String getVersionName(Context context) {
        if (!versionName.isEmpty()) {
            return versionName;
        }
        // A real name is cached and returned. A null or empty name returns an empty string without
        // caching, so the next call asks again. A null context or manager, or a caught error,
        // returns "SE".
        if (context != null && packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    String name = packageInfo.versionName;
                    if (name != null) {
                        if (TextUtils.isEmpty(name)) {
                            return "";
                        }
                        versionName = name;
                        return versionName;
                    }
                }
                return "";
            } catch (Throwable th) {
                ErrorReporter.report(th);
            }
        }
        return "SE";
    }

    public synchronized String getPackageName(Context context) {
        if (!packageName.isEmpty()) {
            return packageName;
        }
        // "SE" marks a value that could not be read, as distinct from an empty one.
        if (context == null) {
            return "SE";
        }
        try {
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            this.packageName = packageName;
            return packageName;
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
        return "SE";
    }

    public String getModel(Context context) {
        return "SE";
    }

    public synchronized String getFirstInstallTime(Context context) {
        if (!firstInstallTime.isEmpty()) {
            return firstInstallTime;
        }
        if (context == null) {
            return "SE";
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo == null) {
                return "";
            }
            // Stores the install time's millisecond count as decimal text.
            firstInstallTime = String.valueOf(packageInfo.firstInstallTime);
            return firstInstallTime;
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return "SE";
        }
    }

    public synchronized String getSerial(Context context) {
        return "SE";
    }

    public synchronized String getSignatureMd5(Context context) {
        if (!signatureMd5.isEmpty()) {
            return signatureMd5;
        }
        if (context == null || packageManager == null) {
            return "";
        }
        try {
            // Only the first signature is hashed. A package with no signatures throws on index 0
            // and ends in the empty-string branch.
            byte[] signature = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            // MD5 yields 16 bytes, and StringEncoder turns them into the cached text.
            signatureMd5 = StringEncoder.encode(MessageDigest.getInstance("MD5").digest(signature));
            return signatureMd5;
        } catch (Throwable th) {
            ErrorReporter.report(th);
            return "";
        }
    }

    public String getUuid() {
        try {
            if (!uuid.isEmpty()) {
                return uuid;
            }
            uuid = UUID.randomUUID().toString();
            return uuid;
        } catch (Throwable th) {
            return "";
        }
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * The unlocked check is a fast path. The second check inside the lock lets only one thread
     * call TMEBridge. If the result is empty, oaid stays empty and a later call tries again.
     */
    public void initOaid(String point) {
        if (!oaid.isEmpty()) {
            return;
        }
        try {
            lock.lock();
            if (oaid.isEmpty()) {
                String ua = "";
                String guid = "";

                // For "TMEPoint_g1_u1", guid becomes g1 and ua becomes u1. A point with fewer than
                // three parts makes the indexing throw, which is reported and leaves oaid empty.
                // Any other point sends two empty strings.
                if (!TextUtils.isEmpty(point) && point.startsWith("TMEPoint")) {
                    String[] split = point.split("_");
                    ua = split[2];
                    guid = split[1];
                }

                Object[] args = {ua, guid};
                Object[] result = TMEBridge.doCommand(103, args);
                // ua is reused to hold the returned value. The first result element, if present,
                // becomes the OAID.
                ua = "";
                if (result != null && result.length >= 1) {
                    ua = (String) result[0];
                }
                oaid = ua;
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a JSON array with one object per scheme that opens. Each object holds that scheme's
     * Base64 device id, vendor, version, description and its index in the scheme list. Schemes
     * that fail are left out, so the result can be "[]".
     */
    public String getDrmInfo() {
        JSONArray result = new JSONArray();
        try {
            UUID[] schemes = {new UUID(-1301668207276963122L, -6645017420763422227L)};
            // On devices whose manufacturer is HUAWEI, a second scheme is tried after the first.
            if (Build.MANUFACTURER.toUpperCase().equals("HUAWEI")) {
                UUID[] huaweiSchemes = new UUID[2];
                huaweiSchemes[0] = schemes[0];
                huaweiSchemes[1] = new UUID(4422091961135677928L, -5169044695670406100L);
                schemes = huaweiSchemes;
            }
            for (int i = 0; i < schemes.length; i++) {
                MediaDrm mediaDrm = null;
                try {
                    mediaDrm = new MediaDrm(schemes[i]);
                    JSONObject info = new JSONObject();
                    // Flag 2 is Base64.NO_WRAP, so the id comes out as a single line with no line
                    // breaks.
                    String deviceUniqueId = Base64.encodeToString(mediaDrm.getPropertyByteArray("deviceUniqueId"), 2);
                    String vendor = mediaDrm.getPropertyString("vendor");
                    String version = mediaDrm.getPropertyString("version");
                    String description = mediaDrm.getPropertyString("description");
                    info.put("deviceUniqueId", deviceUniqueId);
                    info.put("vendor", vendor);
                    info.put("version", version);
                    info.put("description", description);
                    info.put("index", i);
                    result.put(info);
                } catch (Throwable ignored) {
                }
                // a failing release ends the whole scan through the outer catch
                if (mediaDrm != null) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        mediaDrm.release();
                    } else {
                        mediaDrm.release();
                    }
                }
            }
        } catch (Throwable th) {

        }
        return result.toString();
    }
}
