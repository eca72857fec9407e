/*
 * Collects device and host-app facts for the SDK and caches most of them in object-level fields.
 * Several getters read their field first and only ask Build, the package manager or the locale
 * when it is still empty or zero, then store the answer for later calls. Fields such as
 * packageName and appVersion are public, so a value set from outside wins over the lookup. Other
 * helpers compute day boundaries, RAM and disk totals, open a store page, check whether an app is
 * installed, and measure frame rate through Choreographer callbacks. getEncryptedDeviceInfo passes
 * a DeviceBaseInfo to EncryptManager.createCidString.
 */
package com.norratra.ad.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.Choreographer
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.concurrent.runIfNeeded
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.model.DeviceBaseInfo
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.runtime.ByteConstants
import java.math.BigDecimal
import java.util.Locale
import java.util.TimeZone

/**
 * 设备相关
 */
object DeviceUtils2 {
    /** Open UDID and encrypted IMEI handed over by the host at init (InitParams). */
    @JvmField
    @Volatile
    var openUdid = ""

    @JvmField
    @Volatile
    var encryptedImei = ""

    @JvmField
    @Volatile
    var packageName = ""

    @JvmField
    @Volatile
    var appVersion = ""

    @JvmField
    @Volatile
    var deviceIdentifier = ""

    /**
     * Filled lazily by getModel.
     */
    @Volatile
    var deviceModel = ""

    /**
     * userAgent
     */
    @JvmField
    var userAgent = ""

    /** 首次获取时生成的随机数 **/
    private var randomIdA: Long = 0
    /**
     * Zero means not yet generated; see getRandomIdA and getRandomIdB.
     */
    private var randomIdB: Long = 0

    /**
     * Built with "" as the default and readTimeZoneName as the loader; getTimeZoneName returns the
     * default while value is still null.
     */
    @JvmField
    val timeZoneName = AsyncField(
        "",
        ::readTimeZoneName,
        null,
    )

    /**
     * Cached by getLanguage2; empty means it has not been read yet.
     */
    private var language: String = ""

    /**
     * 获取一次上下文，SDK 未初始化时抛出异常
     */
    fun initContext() {
        TmeAdSdk.getContext()
    }

    @JvmStatic
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun getSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    @Volatile
    private var versionCode = 0

    @JvmStatic
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun getBrand(): String {
        return Build.BRAND
    }

    @JvmStatic
    fun getModel(): String {
        // If Build.MODEL is itself empty, the field stays empty and is read again on each call.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL
        }
        return deviceModel
    }

    fun getLanguage2(): String {
        return try {
            if (language.isEmpty()) {
                // Gives a language code such as "en"; any Throwable makes the method return ""
                // without caching it.
                language = Locale.getDefault().language.toString() ?: ""
            }
            language
        } catch (e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun getAppVersion(): String {
        // A non-empty value, whether set from outside or cached, skips the package manager lookup.
        if (appVersion.isNotEmpty()) {
            return appVersion
        }
        val versionName = try {
            TmeAdSdk.getContext().packageManager.getPackageInfo(
                getPackageName(),
                0,
            ).versionName
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("DeviceUtils", "getAppVersion error ", e)
            ""
        }
        // After a failed lookup appVersion stays "", so the next call queries again.
        appVersion = versionName.toString()
        return appVersion
    }

    @JvmStatic
    fun getAppVersion3Segment(): String {
        val appVersion = getAppVersion()
        return if (appVersion.split(".").size > 3) {
            StringLogUtils.logConcat("getAppVersion3Segment origin appVersion:", appVersion, "DeviceUtils")
            // 取前三位
            appVersion.substring(
                0,
                appVersion.indexOf(
                    ".",
                    appVersion.indexOf(
                        ".",
                        appVersion.indexOf(".").plus(1),
                    ).plus(1),
                ),
            )
        } else {
            appVersion
        }
    }

    @JvmStatic
    fun getVersionCode(): Int {
        // Zero doubles as "not cached", so a failed lookup, which leaves code at 0, retries on
        // every call.
        if (versionCode != 0) {
            return versionCode
        }
        var code = 0
        try {
            code =
                TmeAdSdk.getContext().packageManager.getPackageInfo(
                    getPackageName(),
                    0,
                ).versionCode
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("DeviceUtils", "getAppVersion error ", e)
        }
        versionCode = code
        return versionCode
    }

    @JvmStatic
    fun getPackageName(): String {
        if (packageName.isNotEmpty()) {
            return packageName
        }
        // An exception stores "", so the next call tries again.
        packageName = try {
            TmeAdSdk.getContext().packageName
        } catch (e: Exception) {
            ""
        }
        return packageName
    }

    /** The system's ANDROID_ID, "" when it cannot be read. */
    @JvmStatic
    fun getAndroidId(): String = try {
        // getString can return null, which is mapped to "".
        android.provider.Settings.Secure.getString(TmeAdSdk.getContext().contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
    } catch (t: Throwable) {
        ""
    }

    fun getDeviceIdentifier(): String {
        // No lookup is made here: the method returns the field as set from outside, or "" until
        // then.
        return deviceIdentifier
    }

    fun getUserAgent(): String {
        return userAgent
    }

    fun getKeyBytes(): ByteArray {
        // Picks one of two ByteConstants arrays, depending on whether AppUtils2 reports the SDK as
        // initialized.
        return if (AppUtils2.isSdkInitialized()) {
            ByteConstants.emptyBytesA
        } else {
            ByteConstants.emptyBytesB
        }
    }

    fun warmUp() {
        // The result is discarded, and no field of this object is touched.
        TextUtils.isEmpty("0.0.0.0")
    }

    fun getRandomIdB(): Long {
        if (randomIdB == 0L) {
            // Gives 0 to 999. Because 0 means "not generated", a draw of 0 is drawn again on the
            // next call; after a non-zero draw the value stays fixed.
            randomIdB = (Math.random() * 1000).toLong()
        }
        return randomIdB
    }

    fun getRandomIdA(): Long {
        if (randomIdA == 0L) {
            randomIdA = (Math.random() * 1000).toLong()
        }
        return randomIdA
    }

    fun getTimeZoneName(): String {
        // Falls back to the default while the async value is still null.
        return timeZoneName.value ?: timeZoneName.defaultValue
    }

    private fun readTimeZoneName(): String {
        // The display name follows the default locale and time zone, for example "Central European
        // Standard Time".
        return TimeZone.getDefault().displayName.toString()
    }

    /** 00:00 (local time) of the day that holds [timeMs], in ms. */
    fun getDayZeroTime(timeMs: Long): Long = java.util.Calendar.getInstance().run {
        // Calendar uses the default time zone, so a time of 15:30 becomes 00:00 local time on the
        // same day.
        timeInMillis = timeMs
        set(java.util.Calendar.HOUR_OF_DAY, 0)
        set(java.util.Calendar.MINUTE, 0)
        set(java.util.Calendar.SECOND, 0)
        set(java.util.Calendar.MILLISECOND, 0)
        timeInMillis
    }

    /** Start of tomorrow (local time), in ms. */
    fun getNextDayTime(): Long = getDayZeroTime(System.currentTimeMillis() + 86400000L)

    /** Total RAM in bytes. */
    fun getRamSize(): Long = android.app.ActivityManager.MemoryInfo().also {
        (TmeAdSdk.getContext().getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).getMemoryInfo(it)
    }.totalMem

    /** Total internal storage in bytes. */
    fun getDiskSize(): Long = android.os.StatFs(android.os.Environment.getDataDirectory().path).totalBytes

    /**
     * 跳转系统商店
     */
    fun jumpToAppStore(context: Context, packageName: String): Boolean {
        try {
            val preferredMarketUri = if (getBrand().lowercase(Locale.getDefault()) == "samsung") {
                Uri.parse("samsungapps://ProductDetail/$packageName")
            } else {
                Uri.parse("market://details?id=$packageName")
            }
            val marketIntent = Intent(
                Intent.ACTION_VIEW,
                preferredMarketUri,
            )
            // NEW_TASK lets the activity start from a context that is not an Activity, which would
            // otherwise throw.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
            return true
        } catch (e: Throwable) {
            // Any Throwable, such as no app handling the URI, is logged and the method returns
            // false.
            CoreLog.errorWithThrowable("DeviceUtils", "jumpToSystemAppShop error", e)
        }
        return false
    }

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        try {
            return if (packageName.isEmpty()) {
                false
            } else {
                // getPackageInfo throws when the package is not installed; that is caught, logged
                // and turned into false.
                context.packageManager.getPackageInfo(packageName, 0) != null
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e, StringBuilder("isAppInstalled"), "DeviceUtils")
        }
        return false
    }

    /**
     * 采集30帧的平均帧率
     * @param fpsResult 帧率结果回调，出错时返回0
     */
    fun measureFps(
        fpsResult: (Double) -> Unit,
    ) {
        // Choreographer.getInstance needs a Looper on the calling thread, so collectFps must run
        // on such a thread.
        runIfNeeded {
            this.collectFps(30, fpsResult)
        }
    }

    private fun collectFps(fpsCount: Int, fpsResult: (Double) -> Unit) {
        // These locals are captured by the frame lambda and persist across frames.
        var currCount = fpsCount
        var currTime = 0.0
        var fpsSum = 0.0
        SyncedRenderer { frame, time ->
            if (currTime != 0.0) {
                val diff = time - currTime
                // Intervals of zero or less are skipped and not counted.
                if (diff > 0) {
                    // Converts a nanosecond interval into frames per second, for example
                    // 16,666,667 ns gives about 60.
                    fpsSum += (1e9 / diff)
                    // After fpsCount positive intervals the frames stop and the average is
                    // reported once.
                    if (--currCount <= 0) {
                        kotlin.runCatching {
                            frame.stopFrames()
                            val averageFps = fpsSum / fpsCount
                            // Rounds half-up to two decimals, for example 59.876 becomes 59.88.
                            fpsResult(BigDecimal(averageFps).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
                        }.onFailure { fpsResult(0.0) }
                    }
                }
            }
            // The timestamp is stored even when the interval was skipped.
            currTime = time.toDouble()
        }.startFrames()
    }

    /**
     * Re-posts itself after every frame until stopFrames swaps the callback for a no-op.
     */
    private class SyncedRenderer(private val doFrame: (frame: SyncedRenderer, frameTimeNanos: Long) -> Unit) {
        /**
         * Starts as a no-op until startFrames installs onFrame.
         */
        private var frameCallback: (Long) -> Unit = ::ignoreFrame

        fun startFrames() {
            frameCallback = ::onFrame
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }

        fun stopFrames() {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            // Because doFrame runs inside onFrame, the re-post after it picks up this no-op, which
            // ends the chain of callbacks.
            frameCallback = ::ignoreCancelFrame
        }

        private fun onFrame(frameTimeNanos: Long) {
            doFrame.invoke(this, frameTimeNanos)
            // Posts whatever frameCallback holds now; after stopFrames that is ignoreCancelFrame,
            // so one last empty callback runs.
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }

        companion object {
            private fun ignoreFrame(frameTimeNanos: Long) = Unit

            private fun ignoreCancelFrame(frameTimeNanos: Long) = Unit
        }
    }

    /**
     * 将设备基础信息加密为字符串
     */
    fun getEncryptedDeviceInfo(deviceBaseInfo: DeviceBaseInfo): String {
        // Arguments are positional, so this order must match createCidString's parameter order.
        return EncryptManager.createCidString(
            deviceBaseInfo.deviceHeight,
            deviceBaseInfo.deviceWidth,
            deviceBaseInfo.language,
            deviceBaseInfo.ram,
            deviceBaseInfo.disk,
            deviceBaseInfo.zone,
            deviceBaseInfo.osVer,
            deviceBaseInfo.manufacturer,
            deviceBaseInfo.deviceBrandAndModel,
            deviceBaseInfo.btime,
            deviceBaseInfo.time,
            deviceBaseInfo.seq,
            deviceBaseInfo.baseKey,
            deviceBaseInfo.randomStr,
        )
    }
}
