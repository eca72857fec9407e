package com.lordaren.push.deeplink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the phone maker's "auto start" settings screen; where the maker has none (or it cannot be
 * resolved) the app's own details screen in the system settings.
 */
public final class AutoStartHelper {

    private static final String[][] VENDOR_SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.security.SHOW_APPSEC"},
            {"samsung", "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
    };

    private AutoStartHelper() {
    }

    public static Intent vendorIntent(Context context, String manufacturer) {
        if (manufacturer == null) {
            return null;
        }
        String maker = manufacturer.toLowerCase();
        for (String[] screen : VENDOR_SCREENS) {
            if (maker.contains(screen[0])) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(screen[1], screen[2]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    public static void openAutoStartSetting(Context context) {
        Intent intent = vendorIntent(context, Build.MANUFACTURER);
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }
    }
}
