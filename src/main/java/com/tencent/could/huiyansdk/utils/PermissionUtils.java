/*
 * Checks through PackageManager whether this app holds every permission in a list, and provides
 * the camera and storage permission sets.
 */
package com.tencent.could.huiyansdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.could.component.common.ai.log.AiLog;

public class PermissionUtils {

    public static boolean checkPermissions(Context context, String[] permissions) {
        PackageManager packageManager = context.getPackageManager();
        // Without a PackageManager no permission can be checked, so the answer is false; the error
        // is logged only while SwitchConfig is enabled.
        if (packageManager == null) {
            if (SwitchConfig.InstanceHolder.INSTANCE.enabled) {
                AiLog.error("PermissionUtils", "checkPermissions packageManager is null");
            }
            return false;
        }
        String packageName = context.getPackageName();
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            int ret = packageManager.checkPermission(permission, packageName);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public static final String[] STORAGE_PERMISSIONS =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
