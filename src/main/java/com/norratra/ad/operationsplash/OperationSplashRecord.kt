/*
 * Keeps per-key operation splash statistics in a KeyValueStore, each entry named by keyPrefix()
 * plus a fixed suffix. updateOperateShowTimes keeps a per-day show count and the last shown ad id,
 * resetting them on a new local day. updateShowTimes counts P0 and OTHER shows and stamps their
 * first-show times. canShow weighs those counts against limits and windows from an
 * OperationSplashConfig built on the same key, and may reset a count. isReqShowCountValid compares
 * the daily request count, only read here, with assigned times parsed from a |-separated string.
 */
package com.norratra.ad.operationsplash

import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.keys.UnderscoreKey
import com.norratra.ad.kvstore.KeyValueStore
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.TimeZone

class OperationSplashRecord(key: String?) : UnderscoreKey(key) {
    val store: KeyValueStore = KeyValueStore()

    val otherShowRecord: Int
        get() = store.getInt("${keyPrefix()}otherShowRecord", 0)

    val p0ShowRecord: Int
        get() = store.getInt("${keyPrefix()}p0showRecord", 0)

    val splashReqTimesInDay: Int
        get() = store.getInt("${keyPrefix()}SplashReqTimesInDay", 0)

    /**
     * With no stored last show time, the default 0 is compared, which is never the same day as a
     * current time more than a day after the epoch, so the first call resets the daily values.
     */
    fun clearShowTimeInDay(currentTime: Long) {
        val sameDay: Boolean = isSameDay(store.getLong("${keyPrefix()}lastShowTimes", 0L), currentTime)
        CoreLog.d(
            "OperationSplashRecord",
            "clearShowTimeInDay isSameDay:$sameDay lastShow:${store.getLong("${keyPrefix()}lastShowTimes", 0L)}"
        )
        if (!sameDay) {
            store.putInt("${keyPrefix()}operateShowTimesInDay", 0)
            store.putString("${keyPrefix()}showedAdId", "")
        }
    }

    /**
     * One more operation splash shown today: the daily count goes up, the show time and the shown
     * ad's id are kept (clearShowTimeInDay resets them on a new day).
     */
    fun updateOperateShowTimes(adInfo: AdInfo?) {
        val currentTime: Long = AdTimeUtils.getCurrentTime()
        // Resetting before incrementing makes the first show of a new day store 1, not the
        // previous day's count plus one.
        clearShowTimeInDay(currentTime)
        val times = store.getInt("${keyPrefix()}operateShowTimesInDay", 0) + 1
        store.putInt("${keyPrefix()}operateShowTimesInDay", times)
        store.putLong("${keyPrefix()}lastShowTimes", currentTime)
        // The ad id is written only when adInfo, base and cl are all non-null; otherwise the
        // previous id stays.
        adInfo?.base?.cl?.let { store.putString("${keyPrefix()}showedAdId", it) }
        CoreLog.d("OperationSplashRecord", "updateOperateShowTimes operateShowTimesInDay:$times")
    }

    fun updateShowTimes(operationType: OperationType) {
        val currentTime: Long = AdTimeUtils.getCurrentTime()
        CoreLog.d("OperationSplashRecord", "updateShowTimes operationType: $operationType")
        when (operationType) {
            OperationType.P0 -> {
                // The first-show time is stamped only at count 0, which also happens after canShow
                // resets an expired window, so a new window begins here.
                if (p0ShowRecord == 0) {
                    store.putLong("${keyPrefix()}p0firstShowTime", currentTime)
                }
                val showRecord: Int = p0ShowRecord + 1
                store.putInt("${keyPrefix()}p0showRecord", showRecord)
            }
            OperationType.OTHER -> {
                if (otherShowRecord == 0) {
                    store.putLong("${keyPrefix()}otherFirstShowTime", currentTime)
                }
                store.putLong("${keyPrefix()}otherLastShowTime", currentTime)
                val showRecord: Int = otherShowRecord + 1
                store.putInt("${keyPrefix()}otherShowRecord", showRecord)
                // The rotation counter defaults to 1 when absent, so the first OTHER show stores
                // 2.
                val rotationsTime: Int = store.getInt("${keyPrefix()}rotationsTime", 1) + 1
                store.putInt("${keyPrefix()}rotationsTime", rotationsTime)
                CoreLog.d(
                    "OperationSplashRecord",
                    "updateRotationsTime \u66f4\u65b0\u8f6e\u64ad\u8bb0\u5f55\uff1a ${store.getInt("${keyPrefix()}rotationsTime", 1)}"
                )
            }
        }
    }

    fun isReqShowCountValid(operateSplashShow: String, useSectionCheck: Boolean): Boolean {
        CoreLog.d(
            "OperationSplashRecord",
            "isReqShowCountValid reqTimesInDay:$splashReqTimesInDay operateSplashShow:$operateSplashShow"
        )
        val assignTimes: List<String> = parseAssignTimes(operateSplashShow)
        // parseAssignTimes never returns an empty list, so last() always has an element. After
        // sorting, that element is the largest number, or 9 is used if nothing parses. Example:
        // "3|6|9" with 7 requests gives 9 >= 7, true; 10 requests gives false.
        return if (useSectionCheck) {
            checkShowSection(assignTimes)
        } else {
            (assignTimes.last().toIntOrNull() ?: 9) >= splashReqTimesInDay
        }
    }

    /**
     * When a window has expired, the matching show count is reset to 0 before true is returned.
     */
    fun canShow(operationType: OperationType): Boolean {
        val currentTime: Long = AdTimeUtils.getCurrentTime()
        val config = OperationSplashConfig(key)
        when (operationType) {
            OperationType.P0 -> {
                // The window check comes first: once the time since the first show reaches the
                // configured duration (default 86,400,000 ms), showing is allowed whatever the
                // cap. With no first-show time stored, the elapsed value is the current time
                // itself, so this branch is taken.
                if (currentTime - store.getLong("${keyPrefix()}p0firstShowTime", 0L)
                    >= config.store.getLong("${config.keyPrefix()}p0SplashMaxShowDuration", 86400000L)
                ) {
                    store.putInt("${keyPrefix()}p0showRecord", 0)
                    CoreLog.d("OperationSplashRecord", "other can show over p0SplashMaxShowDuration")
                    return true
                }
                // A max of 0 lifts the cap. Example: max 3 with 3 shows inside the window falls
                // through to false, while 2 shows give true.
                if (p0ShowRecord < config.p0MaxShowTimes() || config.p0MaxShowTimes() == 0) {
                    CoreLog.d(
                        "OperationSplashRecord",
                        "p0 can show p0showRecord:$p0ShowRecord ${config.p0MaxShowTimes()}  p0firstShowTime: " +
                            "${store.getLong("${keyPrefix()}p0firstShowTime", 0L)}  " +
                            "${config.store.getLong("${config.keyPrefix()}p0SplashMaxShowDuration", 86400000L)} "
                    )
                    return true
                }
                CoreLog.d(
                    "OperationSplashRecord",
                    "p0 show limit p0showRecord:$p0ShowRecord ${config.p0MaxShowTimes()}  p0firstShowTime: " +
                        "${store.getLong("${keyPrefix()}p0firstShowTime", 0L)}  " +
                        "${config.store.getLong("${config.keyPrefix()}p0SplashMaxShowDuration", 86400000L)} "
                )
            }
            OperationType.OTHER -> {
                // Same rules as P0, using the OTHER first-show time, duration and max count.
                if (currentTime - store.getLong("${keyPrefix()}otherFirstShowTime", 0L)
                    >= config.store.getLong("${config.keyPrefix()}otherSplashMaxShowDuration", 86400000L)
                ) {
                    store.putInt("${keyPrefix()}otherShowRecord", 0)
                    CoreLog.d("OperationSplashRecord", "other can show over otherSplashMaxShowDuration")
                    return true
                }
                if (otherShowRecord < config.otherMaxShowTimes() || config.otherMaxShowTimes() == 0) {
                    CoreLog.d(
                        "OperationSplashRecord",
                        "other can show $otherShowRecord ${config.otherMaxShowTimes()} otherFirstShowTime:" +
                            "${store.getLong("${keyPrefix()}otherFirstShowTime", 0L)}" +
                            " otherSplashMaxShowDuration:" +
                            "${config.store.getLong("${config.keyPrefix()}otherSplashMaxShowDuration", 86400000L)}"
                    )
                    return true
                }
                CoreLog.d(
                    "OperationSplashRecord",
                    "other show limit $otherShowRecord ${config.otherMaxShowTimes()} otherFirstShowTime:" +
                        "${store.getLong("${keyPrefix()}otherFirstShowTime", 0L)}" +
                        " otherSplashMaxShowDuration:" +
                        "${config.store.getLong("${config.keyPrefix()}otherSplashMaxShowDuration", 86400000L)}"
                )
            }
        }
        return false
    }

    // A section matches when today's request count equals an assigned time and fewer shows than its position happened.
    fun checkShowSection(assignTimes: List<String>): Boolean {
        // Position is the entry's 1-based place in the sorted list. Example: [3, 6, 9] with 6
        // requests matches at position 2, which is true with fewer than 2 OTHER shows and false
        // with 2 or more. Non-numeric entries never match.
        for ((index, assignTime) in assignTimes.withIndex()) {
            val position: Int = index + 1
            CoreLog.d(
                "OperationSplashRecord",
                "checkShowSection assignTime:$assignTime  otherShowRecord:$otherShowRecord reqTime:$splashReqTimesInDay}"
            )
            val reqTimes: Int = splashReqTimesInDay
            val assignValue: Int? = assignTime.toIntOrNull()
            if (assignValue != null && reqTimes == assignValue && otherShowRecord < position) {
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun isSameDay(x: Long, y: Long): Boolean {
            // Both conditions must hold: the times are under 24 hours apart, and each time shifted
            // by the default zone's offset, divided by a day's milliseconds, gives the same day
            // number. Example with offset 0: 86,399,000 and 86,401,000 are 2 seconds apart but
            // land on days 0 and 1, so the result is false.
            val interval: Long = x - y
            return interval < 86400000L && interval > -86400000L &&
                (x + TimeZone.getDefault().getOffset(x)) / 86400000L == (y + TimeZone.getDefault().getOffset(y)) / 86400000L
        }

        @JvmStatic
        fun parseAssignTimes(assignTimesStr: String): List<String> {
            // Example: "9|3|x|3" splits to [9, 3, x, 3]. distinctBy on the parsed value drops the
            // second 3 and merges all non-numeric entries into one, giving [9, 3, x]. Sorting puts
            // the unparsable entry first, since compareValues orders null before numbers, giving
            // [x, 3, 9].
            val splitList: List<String> = assignTimesStr.split("|")
            val distinctList: List<String> = splitList.distinctBy { s: String -> s.toIntOrNull() }
            val assignTimes: List<String> = distinctList.sortedWith { a: String, b: String ->
                compareValues(a.toIntOrNull(), b.toIntOrNull())
            }
            // An empty input splits into one empty entry, so it is the empty input string that
            // selects the default [3, 6, 9].
            return if ((assignTimes.isEmpty()) || (assignTimesStr.isEmpty())) {
                listOf("3", "6", "9")
            } else {
                assignTimes
            }
        }
    }
}
