package com.norratra.ad.apputil

import android.content.Context
import android.content.Intent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.DeviceUtils2

/**
 * Installed-app checks and launching for click jumps.
 */
object AppUtils {

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean =
        DeviceUtils2.isAppInstalled(context, packageName)

    /**
     * Starts the package's launcher activity found by querying MAIN/LAUNCHER inside the package;
     * false when there is none or starting throws.
     */
    @JvmStatic
    fun launchApp(context: Context, packageName: String): Boolean {
        return try {
            val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
            val info = context.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo
                ?: return false
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("AppUtils", "launchApp error", e)
            false
        }
    }
}
