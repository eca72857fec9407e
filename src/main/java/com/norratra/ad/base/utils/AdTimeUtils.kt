/*
 * Supplies a clock that can be corrected by a server time. updateNetTime stores a flag and the
 * offset between server time and device uptime, and getCurrentTime adds that offset to
 * SystemClock.elapsedRealtime. Values are kept in volatile in-memory fields and in a key-value
 * store obtained lazily through getKv, which stays null until the SDK reports it is initialized.
 * Before the offset is used, openTimeValid checks that the wall-clock boot moment still matches
 * the one saved with the offset; if it does not, System.currentTimeMillis is returned instead.
 * isSameDayOfMillis compares two timestamps by local calendar day.
 */
package com.norratra.ad.base.utils

import android.os.SystemClock
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.KvStorage
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.storage.KvStorageManager
import java.util.TimeZone

@KeepAnnotation
public object AdTimeUtils {
    private
    const val TAG: String = "TimeUtils"
    private
    const val MILLIS_IN_DAY: Long = 86_400_000L
    /**
     * 180 days, or 15,552,000,000 ms; getCurrentTime discards a corrected time that is further
     * than this from the system clock.
     */
    private const val INVALID_TIME_DIFF: Long = 180L * MILLIS_IN_DAY
    /**
     * Tolerance of 600,000 ms for the boot-moment check in openTimeValid.
     */
    private const val TEN_MINS_TIME: Long = 10L * 60 * 1000

    /**
     * Null means the flag has not been read from storage yet; getUseNetFlag then reports false.
     */
    @Volatile
    private var useNetTime: Boolean? = null
    @Volatile
    private var diffTime: Long? = null
    @Volatile
    private var timeSp: KvStorage? = null
    @Volatile
    private var localOpenTime: Long? = null
    @Volatile
    private var localOpenDurationTime: Long? = null

    /**
     * 判断本地开机时长是否可用
     */
    fun isLocalElapsedRealtimeValid(): Boolean {
        // Reads the flag on the calling thread, so storage may be accessed here.
        if (!getUseNetFlagSync()) {
            return true// 云控未开启时,判断为可用
        }
        val isValid = openTimeValid()
        BoolLogger.logWithFlag("isLocalElapsedRealtimeValid clock is valid ", isValid, "TimeUtils")
        return isValid
    }

    /**
     * 1. 获取使用网络时间标记
     * 2. 获取网络与基准时间差值
     * 3. 获取开机时间
     */
    @JvmStatic fun getCurrentTime(): Long {
        if (!getUseNetFlag()) {
                CoreLog.info(TAG, "net flag 使用本机时间")
            return System.currentTimeMillis()
        }
        if (!openTimeValid()) {
                CoreLog.info(TAG, "openTimeValid 使用本机时间")
            return System.currentTimeMillis()
        }

        return try {
            // On the first call the offset is loaded on an IO thread and this call returns the
            // system time, so only later calls can use the loaded value. The inner null check
            // keeps an offset already set by updateNetTimeDiff from being replaced.
            if (diffTime == null) {

                    postToIo {
                        if (diffTime == null) {
                            diffTime = getKv()?.getLong("tme_ad_time_diff", 0L)
                        }
                    }


                    CoreLog.info(TAG, "首次使用本地时间")
                    return System.currentTimeMillis()
            }

            // A missing key loads as 0, which passes this check and yields bare uptime; the range
            // check below then rejects that value and returns the system time.
            if (diffTime != null && diffTime!! >= 0) {
                var localTime = System.currentTimeMillis()

                    CoreLog.debug(TAG,"getCurrentTime 当前时间 $localTime")

                diffTime?.let {
                    // Example: an offset of 999,996,400,000 at an uptime of 7,200,000 gives
                    // 1,000,003,600,000.
                    localTime = SystemClock.elapsedRealtime() + it
                    CoreLog.debug(TAG,"getCurrentTime 校准时间 $localTime")
                }


                val localDiffTime = localTime - System.currentTimeMillis()

                    CoreLog.debug(TAG,"getCurrentTime 差值： $localDiffTime")

                // The corrected time is used only when it is within ±180 days of the system clock.
                if (localDiffTime in (INVALID_TIME_DIFF * (-1))..INVALID_TIME_DIFF) {
                    localTime
                } else {
                        CoreLog.debug(TAG,"getCurrentTime 差值过大")

                    System.currentTimeMillis()
                }
            } else {
                System.currentTimeMillis()
            }
        } catch (e: Exception) {
                ExceptionLogger.logException(e, StringBuilder("getCurrentTime error:"), TAG)
            System.currentTimeMillis()
        }
    }

    /**
     * 将毫秒转换成天的时间戳
     */
    private fun toDay(timeMillis: Long): Long {
        val tz: TimeZone = TimeZone.getDefault()
        val time = timeMillis;

        // getOffset includes daylight saving at that instant.
        val offset = tz.getOffset(time)

        // The offset is added before dividing, so the result counts local days. Example: with +8 h
        // (28,800,000), 57,600,000 becomes 86,400,000, which is day 1.
        return (time + offset) / MILLIS_IN_DAY
    }

    /**
     * 判断时间戳是否在同一天中
     */
    fun isSameDayOfMillis(ms1: Long, ms2: Long): Boolean {
        val interval = ms1 - ms2
        // Pairs a full day or more apart are rejected before the local day numbers are compared.
        return !(interval >= MILLIS_IN_DAY || interval <= -MILLIS_IN_DAY) && toDay(ms1) == toDay(
                ms2
        )
    }

    /**
     * 更新网络与基准时间差值
     */
    private fun updateNetTimeDiff(netTime: Long) {
        if (!getUseNetFlag()) {
            return
        }
            if (netTime == 0L) {
                CoreLog.debug(TAG, "net time is 0 !")

                return
            }
        try {
            // Uptime and boot moment are saved first, so the offset and the openTimeValid
            // reference come from the same moment.
            saveElapsedRealtime()
            saveOpenTime()

            localOpenDurationTime?.let {
                // Example: a net time of 1,000,000,000,000 at an uptime of 3,600,000 gives an
                // offset of 999,996,400,000.
                diffTime = netTime - it
                    CoreLog.debug(TAG,"save diff time $diffTime")

                diffTime?.let { diff ->
                    if (diff > 0L) {
                        // Only positive offsets are persisted, but the in-memory value is kept
                        // either way.
                        getKv()?.edit()?.putLong("tme_ad_time_diff", diff)?.apply()
                    }
                }
            }
        } catch (e: Exception) {
                ExceptionLogger.logException(e, StringBuilder("save diff time error:"), TAG)
        }
    }

    /**
     * 判断开机时间时候与缓存一致,不一致可能是被修改过，不使用net时间
     */
    private fun openTimeValid(): Boolean {
        // A current uptime below the saved uptime makes the stored offset unusable.
        if (SystemClock.elapsedRealtime() < getSpElapsedRealtime()) return false
        val systemTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // A manual clock change shifts currentTimeMillis but not elapsedRealtime, so this
        // difference moves away from zero.
        val diff = systemTime - getOpenTime()
        return if (diff <= TEN_MINS_TIME && diff >= -1 * TEN_MINS_TIME) {
                CoreLog.debug(TAG,"open time is valid :" + (systemTime - getOpenTime()))

            true
        } else {
                CoreLog.debug(
                        TAG, "open time is invalid :" +
                        systemTime + "  : ${getOpenTime()} "
                )

            false
        }
    }

    private fun getOpenTime(): Long {
        val open = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        if (localOpenTime == null) {
            // With no stored value or no storage, the current boot moment is used, so the check in
            // openTimeValid passes.
            localOpenTime = getKv()?.getLong("tme_ad_open_time", open)
        }
        return localOpenTime ?: open
    }

    /**
     * 记录当前时间与开机时间差值
     */
    private fun saveOpenTime() {
        val open = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        getKv()?.edit()?.putLong("tme_ad_open_time", open)?.apply()
        localOpenTime = open
    }

    /**
     * 获取上次保存的开机时长
     */
    fun getSpElapsedRealtime(): Long {
        if (localOpenDurationTime == null) {
            // A missing key yields 0, so the uptime comparison in openTimeValid passes.
            localOpenDurationTime = getKv()?.getLong("tme_ad_elapsed_time", 0L)
        }
            CoreLog.debug("TimeUtils",
                    "get last open time $localOpenDurationTime system open time :${SystemClock.elapsedRealtime()}"
            )

        return localOpenDurationTime ?: 0L
    }

    /**
     * 保存当前开机时长
     */
    fun saveElapsedRealtime() {
        localOpenDurationTime = SystemClock.elapsedRealtime()
            CoreLog.debug(TAG,"saveElapsedRealtime $localOpenDurationTime")

        localOpenDurationTime?.let { getKv()?.edit()?.putLong("tme_ad_elapsed_time", it)?.apply() }
    }

    /**
     * 获取云控是否使用网络时间标记
     */
    fun getUseNetFlag(): Boolean {
        if (useNetTime == null) {
                // Loads asynchronously, so this call and any call before the load completes return
                // false.
                postToIo {
                    useNetTime = getKv()?.getBoolean("tme_ad_use_net_time", false) ?: false
                }

        }
            CoreLog.debug(TAG,"getUseNetFlag :$useNetTime")

        return useNetTime ?: false
    }

    /**
     * 保存云控是否使用网络时间标记
     */
    fun saveUseNetFlag(useNet: Boolean) {
            CoreLog.debug(TAG,"save flag $useNet ")

        getKv()?.edit()?.putBoolean("tme_ad_use_net_time", useNet)?.apply()
    }

    fun getKv(): KvStorage? {
        // Before SDK initialization no storage is returned, and every read falls back to its
        // default.
        if (!TmeAdSdk.isInitialized2()) {

            return null
        }
        if (timeSp == null) {
            timeSp = KvStorageManager.getStorage("tme_ad_operation_splash")
        }

        return timeSp
    }

    fun getUseNetFlagSync(): Boolean {
        if (useNetTime == null) {
            useNetTime = getKv()?.getBoolean("tme_ad_use_net_time", false) ?: false
        }

            CoreLog.debug(TAG,"getUseNetFlag :$useNetTime")

        return useNetTime ?: false
    }

    fun updateNetTime(useNet: Boolean, netTime: Long) {
        // Storage is written only when the flag changes, while the in-memory value is updated
        // every time.
        if (useNetTime != useNet) {
            saveUseNetFlag(useNet)
        }
        useNetTime = useNet
        // 保存网络与系统时间差值
        if (useNetTime == true) {
            updateNetTimeDiff(netTime)
        }
    }

}
