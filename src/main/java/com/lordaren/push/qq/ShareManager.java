package com.lordaren.push.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordaren.push.log.PushLog;
import com.lordaren.push.log.ThreadLogger;

/**
 * Entry to QQ share and QQ login. This build carries no QQ connect service: every share and login
 * request is answered through the listener's onError (code -1 when the QQ app is not installed,
 * -6 when it is installed but the service is not available), and login returns -1.
 */
public class ShareManager {

    public static final int ERROR_NOT_INSTALLED = -1;
    public static final int ERROR_UNAVAILABLE = -6;

    private static final String TAG = "QQShare";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static ThreadLogger config;
    private static boolean logEnabled;

    private final String appId;
    private final Context context;
    private final String authority;

    private ShareManager(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.authority = authority;
    }

    public static ShareManager create(String appId, Context context) {
        return new ShareManager(appId, context, null);
    }

    public static ShareManager createWithProvider(String appId, Context context, String authority) {
        return new ShareManager(appId, context, authority);
    }

    public static void setConfig(ThreadLogger logger) {
        config = logger;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthority() {
        return authority;
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void fail(String what, ShareListener listener) {
        ShareError error = isQQInstalled()
                ? new ShareError(ERROR_UNAVAILABLE, "QQ service not available", what)
                : new ShareError(ERROR_NOT_INSTALLED, "QQ not installed", what);
        if (logEnabled) {
            PushLog.info(TAG, what + " -> " + error);
            if (config != null) {
                config.log(android.util.Log.INFO, TAG, what + " -> " + error, null);
            }
        }
        if (listener != null) {
            listener.onError(error);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, ShareListener listener) {
        fail("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, ShareListener listener) {
        fail("shareToQzone", listener);
    }

    public void shareImages(Activity activity, Bundle params, ShareListener listener) {
        fail("shareImages", listener);
    }

    public int login(Activity activity, String scope, ShareListener listener) {
        fail("login", listener);
        return -1;
    }

    /**
     * No request of this class ever starts an activity for a result, so no result is ours.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data, ShareListener listener) {
        return false;
    }
}
