package com.qq.e.comm.plugin.base.ad.launch.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Intents that open an installed app for an ad.
 */
public class AppLaunchUtil {

    /**
     * The intent opening the app: the deep link inside the app when it resolves there, else the
     * given activity, else the app's launcher activity; null when the app cannot be opened.
     */
    public static Intent getLaunchIntent(Context context, String packageName, String activityName, Uri deepLink) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        if (deepLink != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, deepLink).setPackage(packageName);
            ResolveInfo ri = pm.resolveActivity(view, 0);
            if (ri != null) {
                intent = view;
            }
        }
        if (intent == null && !TextUtils.isEmpty(activityName)) {
            Intent explicit = new Intent().setComponent(new ComponentName(packageName, activityName));
            if (pm.resolveActivity(explicit, 0) != null) {
                intent = explicit;
            }
        }
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(packageName);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The intent opening the deep link (in the given app when a package is named); newTask adds
     * FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context. Null when there is no link.
     */
    public static Intent createDeeplinkIntent(String packageName, String deeplink, boolean newTask) {
        if (TextUtils.isEmpty(deeplink)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
