/*
 * Static helpers shared by the adapters. They read the stored record through U and ConfigStore,
 * push device, network and app identifiers into CheetahSdk, send broadcasts through the context
 * from SdkInfoImpl, and classify the install from the files directory path. Most helpers absorb
 * failures and return an empty string, null, "0" or false instead of throwing.
 */
package com.ixtatix.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixtatix.star.codey.CheetahSdk;
import com.ixtatix.star.codey.shell.UserInfoType;
import com.ixtatix.star.core.OstarInfo;
import com.ixtatix.star.core.StorageRecordFactory;
import com.ixtatix.star.device.DeviceInfo2;
import com.ixtatix.star.env.EventReporter;
import com.ixtatix.star.env.NetworkInfo2;
import com.ixtatix.star.task.LccEvent;
import com.ixtatix.star.storage.LocalStorage;
import com.ixtatix.star.logging.Logger2;
import com.ixtatix.star.info.CachedBizInfo;
import com.ixtatix.star.info.SdkInfoImpl;
import com.ixtatix.star.store.ConfigStore;
import com.ixtatix.star.uin.U;

import java.lang.reflect.Method;
import java.util.Arrays;

public class SdkUtils {
    public static String getVersion() {
        String codeyVersion = "";
        try {
            // Any Throwable from CheetahSdk leaves the result as "".
            codeyVersion = CheetahSdk.getInstance().getVersion();
        } catch (Throwable throwable) {
            // ignored
        }
        return codeyVersion;
    }

    public static void broadcast(String action, String packageName, @Nullable Bundle data) {
        sendBroadcast(action, packageName, data);
    }

    public static void onByteEvent(String line, byte EventId) {

    }

    /**
     * Returns null unless local storage is initiated, U is loaded, U.d yields more than one byte,
     * and the status byte is 0 or 100. A NoSuchMethodError from U.d is printed and treated as no
     * data.
     */
    public static OstarInfo loadStorageRecord(String bizId) {
        OstarInfo record = null;

        String qm = "";
        if (LocalStorage.LocalStorageHolder.INSTANCE.initiated) {
            byte[] data = null;
            if (U.loaded) {
                try {
                    data = U.d(bizId);
                } catch (NoSuchMethodError error) {
                    error.printStackTrace();
                }
            }
            if (!(data == null || data.length <= 1)) {
                // the first byte is a status code, the rest is the stored record
                byte code = data[0];
                // Status 100 still loads the record but also marks the bizId's ConfigStore entry
                // as coming from local storage.
                if (code == 100) {
                    ConfigStore.get(bizId).fromLocalStorage = true;
                }
                // Bytes after the status byte become the text; any other status gives "", which
                // skips parsing below.
                qm = code == 0 || code == 100 ? new String(Arrays.copyOfRange(data, 1, data.length)) : "";
            }
        }
        Logger2.info("SDK_INIT ｜ LOCAL_ENC", "get the storage QM:%s (appKey: %s)", qm, bizId);
        if (!qm.isEmpty()) {

            record = StorageRecordFactory.parse(qm, bizId);
        }

        return record;
    }

    public static void reportLccEvent(String bizId, String lola) {
        // The event is filed under the bizId with event name "lccNoCN".
        EventReporter.report(bizId, "lccNoCN", new LccEvent(bizId, lola));
    }


    public static void sendBroadcast(String action, String packageName, @Nullable Bundle data) {

        Context context = SdkInfoImpl.getInstance().getContext();
        // Without a stored context the broadcast is dropped silently.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // An empty or null package leaves the intent implicit, so any matching receiver may get
        // it.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (data != null) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }

    public static void setUserInfos(String bizId, String q16, String q36) {
        SdkInfoImpl sdk = SdkInfoImpl.getInstance();
        CachedBizInfo bizInfo = new CachedBizInfo(bizId);
        DeviceInfo2 deviceInfo = DeviceInfo2.of(bizId);
        NetworkInfo2 networkInfo = NetworkInfo2.getInstance();
        try {
            // The values are set in this order; if a getter or setUserInfo throws, the entries
            // already set stay and the rest are skipped, with the Throwable only logged.
            CheetahSdk.getInstance()
                    .setUserInfo(UserInfoType.TYPE_APP_KEY.toString(), bizId)
                    .setUserInfo(UserInfoType.TYPE_CHANNEL_ID.toString(), bizInfo.getBizName())
                    .setUserInfo(UserInfoType.TYPE_Q16.toString(), q16)
                    .setUserInfo(UserInfoType.TYPE_Q36.toString(), q36)
                    .setUserInfo(UserInfoType.TYPE_USER_ID_PARAM.toString(), bizInfo.getChannel())
                    .setUserInfo(UserInfoType.TYPE_EI.toString(), deviceInfo.getImei())
                    .setUserInfo(UserInfoType.TYPE_SI.toString(), deviceInfo.getImsi())
                    .setUserInfo(UserInfoType.TYPE_MC.toString(), deviceInfo.getMac())
                    .setUserInfo(UserInfoType.TYPE_CD.toString(), deviceInfo.getCid())
                    .setUserInfo(UserInfoType.TYPE_NET_WORK_TYPE.toString(), networkInfo.getNetworkType())
                    .setUserInfo(UserInfoType.TYPE_AD.toString(), deviceInfo.getAndroidId())
                    .setUserInfo(UserInfoType.TYPE_APP_VERSION.toString(), EventReporter.getAppVersion())
                    .setUserInfo(UserInfoType.TYPE_QM_VERSION.toString(), sdk.getSdkVersion())
                    .setUserInfo(UserInfoType.TYPE_OD.toString(), deviceInfo.getOaid());
        } catch (Throwable throwable) {
            Logger2.exception(throwable);
        }
    }

    public static boolean isExpired(long lastTime, long periodThreshold) {
        // A lastTime of 0 always counts as expired. The threshold is in hours: with 24 it becomes
        // 86,400,000 ms, so a lastTime 25 hours ago is expired. The multiplication is done in long
        // because periodThreshold is long.
        return lastTime == 0 || System.currentTimeMillis() - lastTime >= periodThreshold * 3600 * 1000;
    }

    public static boolean isNumeric(String s) {
        try {
            // Only values in int range count; "-5" is true, while "", null, "1.5" and "3000000000"
            // give false.
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * A null class loader falls back to Class.forName with the caller's loader. Any failure,
     * including a missing class or method, ends with null: when lookup fails, method stays null
     * and the invoke below throws, which is caught.
     */
    public static Object invokeStatic(ClassLoader cl, String className, String name, Class[] pars, Object[] args) {

        Class cls = null;
        Object ret = null;
        Method method = null;

        try {
            if (cl == null) {
                cls = Class.forName(className);
            } else {
                cls = Class.forName(className, true, cl);
            }
            method = cls.getMethod(name, pars);
        } catch (Exception e) {
            // ignored
        }
        try {
            ret = method.invoke(null, args);
        } catch (Exception e) {
            // ignored
        }
        return ret;
    }

    /**
     * Returns "1" when the user-id path segment is numeric and not "0", "2" when the package
     * segment differs from the reported package name, and "0" otherwise or when the path has fewer
     * than five segments. For example "/data/user/10/pkg/files" splits into "", "data", "user",
     * "10", "pkg", "files", giving "1".
     */
    public static String getInstallStatus(Context context) {
        if (context == null) {
            return "0";
        }

        int ret = 0;

        String cacheKey = EventReporter.getPackageName();
        String currentDir = context.getFilesDir().getAbsolutePath();//  /data/user/0/xxx.xx.xx/files

        String[] pathParts = currentDir.split("/");//filesDir  分割
        if (pathParts.length >= 5) {
            String currentId = pathParts[3];//分割出来的index 3
            String currentBizId = pathParts[4];//分割出来的index 4
            if (isNumeric(currentId) && !currentId.equals("0")) {// 0 user , else dual

                ret = 1;
            } else if (!currentBizId.equals(cacheKey)) {

                ret = 2;
            } else {

                ret = 0;
            }
        }
        return String.valueOf(ret);
    }
}
