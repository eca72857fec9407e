/*
 * Static helpers that describe the host app from the Context held by QmspSDK. They give the
 * package name, version name and packed version code, installed APK size, signing-certificate
 * digest and process architecture. Most of them catch exceptions and fall back to 0, null or an
 * empty string instead of throwing.
 */
package com.tencent.qmsp.sdk.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.tencent.qmsp.sdk.app.QmspSDK;
import com.tencent.qmsp.sdk.common.ByteEncoder;
import com.tencent.qmsp.sdk.config.SdkConfig;

import java.io.File;
import java.security.MessageDigest;

public class PackageUtils {

    public static int getApkSize() {
        try {
            // The name read back from PackageManager is compared with ApplicationInfo. The APK
            // file length is returned only when both agree; otherwise the result is 0.
            String packageName = QmspSDK.getContext().getPackageManager().getPackageInfo(QmspSDK.getContext().getPackageName(), 0).packageName;
            ApplicationInfo applicationInfo = QmspSDK.getContext().getApplicationInfo();
            if (applicationInfo.packageName.equals(packageName)) {
                File apkFile = new File(applicationInfo.publicSourceDir);
                return (int) apkFile.length();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static String getPackageName() {
        try {
            String packageName = QmspSDK.getContext().getPackageName();
            // An empty name is treated the same as a failure, and both return null.
            if (!TextUtils.isEmpty(packageName))
                return packageName;
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    public static String getVersionName() {
        PackageManager packageManager = QmspSDK.getContext().getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(QmspSDK.getContext().getPackageName(), 0);
            if (TextUtils.isEmpty(packageInfo.versionName))
                return null;
            // Every character other than digits and dots is removed, so "2.1.0-beta" becomes
            // "2.1.0" before versionCode splits it.
            versionName = packageInfo.versionName.replaceAll("[^0-9.]", "");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return versionName;
    }

    public static String formattedVersion() {
        return formatVersion(512);
    }

    public static String sdkConstant()
    {
        String str = "";
        try {
            str = SdkConfig.value;
        } catch (Throwable ignored) {
        }
        return str;
    }

    public static String signatureDigest()
    {
        PackageManager packageManager = QmspSDK.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(QmspSDK.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures.length <= 0)
            return "";
        Signature signature = signatures[0];
        try {
            return ByteEncoder.encode(MessageDigest.getInstance("").digest(signature.toByteArray()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    // Packs the dotted version parts into the upper bytes of an int.
    public static int versionCode()
    {
        // A null version name makes split throw. The catch below turns that into 0.
        String version= getVersionName();

        try {
            String[] parts = version.split("\\.");
            // With two parts, the major goes into bits 16 to 23 and the minor into bits 8 to 15.
            // For example, "4.5" gives (4<<16)|(5<<8) = 263424.
            if (parts.length == 2) {
                return (Integer.parseInt(parts[0]) << 16 | Integer.parseInt(parts[1]) << 8);
            }
            // With three parts, "1.2.3" gives (1<<24)|(2<<16)|(3<<8) = 16909056. One part, or four
            // or more, falls through to 0.
            if (parts.length == 3) {
                return (Integer.parseInt(parts[0]) << 24 | Integer.parseInt(parts[1]) << 16 | Integer.parseInt(parts[2]) << 8);
            }
            return 0;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static boolean is64Bit()
    {
        // The check is true for values such as "aarch64" or "x86_64". It is false when the
        // property is absent.
        String str = System.getProperty("os.arch");
        return (str != null) && str.contains("64");
    }

    public static String formatVersion(int version)
    {
        // This splits a packed code back into its top three bytes, the reverse of the three-part
        // packing in versionCode. For 512 (0x200), the arguments are 0, 0 and 2.
        return String.format("", version >> 24, (0xFF0000 & version) >> 16, (version&0xFF00) >> 8);
    }

    public static String digestHex(String str)
    {
        // A null or empty input returns "" without hashing. Otherwise the bytes come from the
        // platform default charset.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return ByteEncoder.encode(MessageDigest.getInstance("").digest(str.getBytes()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

}
