package com.norratra.ad.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk

/**
 * The host app as the SDK's report and crash code describe it: context, package, version, the
 * SDK's app id and version, and values the host declares as manifest meta-data.
 */
object AppContextHolder {

    private const val SDK_NAME = "TMEAdSDK"
    private const val SDK_VERSION = "2.37.4"
    private const val SDK_BUILD = "2"

    @JvmStatic
    val appContext: Context
        get() = AppUtils2.getContext()

    @JvmStatic
    fun appContext(): Context = appContext

    @JvmStatic
    fun context(): Context = appContext

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    val appName: String
        get() = try {
            appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
        } catch (e: Exception) {
            ""
        }

    @JvmStatic
    fun packageName(): String = appContext.packageName

    @JvmStatic
    fun getChannel(): String = appContext.packageName

    @JvmStatic
    fun versionName(): String = packageInfo()?.versionName ?: ""

    @JvmStatic
    fun getAppVersion(): String = versionName()

    @JvmStatic
    fun versionCode(): Long = packageInfo()?.longVersionCode ?: 0L

    @JvmStatic
    fun getBuildNumber(): String = versionCode().toString()

    @JvmStatic
    fun getAppId(): String = TmeAdSdk.appId

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun sdkName(): String = SDK_NAME

    @JvmStatic
    fun sdkVersion(): String = SDK_VERSION

    @JvmStatic
    fun sdkBuild(): String = SDK_BUILD

    /** A string the host declares as <meta-data> of its application; null when absent. */
    @JvmStatic
    fun getConfig(key: String): String? = try {
        appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    } catch (e: Exception) {
        null
    }

    private fun packageInfo() = try {
        appContext.packageManager.getPackageInfo(appContext.packageName, 0)
    } catch (e: Exception) {
        null
    }
}
