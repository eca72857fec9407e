package com.qq.e.comm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qq.e.comm.plugin.util.ADActivityNames;
import com.qq.e.comm.util.GDTLogger;

/**
 * Checks, before an ad is set up, that the host declares what the SDK needs: the INTERNET
 * permission and the portrait and landscape ad activities.
 */
public class RealtimeOrderLoader {
    public static boolean checkManifest(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(android.Manifest.permission.INTERNET, context.getPackageName())
                != PackageManager.PERMISSION_GRANTED) {
            GDTLogger.e("Permission android.permission.INTERNET not declared");
            return false;
        }
        String[] activities = {ADActivityNames.getPortraitADActivityName(), ADActivityNames.getLandscapeADActivityName()};
        for (String name : activities) {
            try {
                pm.getActivityInfo(new ComponentName(context.getPackageName(), name), 0);
            } catch (PackageManager.NameNotFoundException e) {
                GDTLogger.e("Activity " + name + " not declared");
                return false;
            }
        }
        return true;
    }
}
