/*
 * Exposes splash-ad settings as Kotlin properties backed by persistent preferences. Each getter
 * reads globalPreferences under a key made of the toUnderscoreString() prefix plus the property
 * name, with the literal in that call as the default, and each setter writes to the same key.
 * Nothing is cached, so every access goes back to storage. needSplashRotation is the only setting
 * held purely in memory. canShowAdByMemberType parses the two member-type list strings to decide
 * eligibility, and toString reads a subset of the settings into one log line.
 */
package com.norratra.ad.operationsplash2

import com.norratra.ad.keys.UnderscoreKey
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.kvstore.KeyValueStore
import com.norratra.ad.preferences.LocalPreferences
import com.norratra.ad.splash5.SplashOperationConfig

/**
 * configKeys goes to UnderscoreKey, and every preference key below starts with the string
 * toUnderscoreString() returns from that base class.
 */
class OperationSplashConfig(configKeys: String?) : UnderscoreKey(configKeys) {

    /**
     * A new LocalPreferences is created for each instance, and every persisted property in this
     * class reads and writes through it rather than through store.
     */
    val globalPreferences: LocalPreferences = LocalPreferences()

    /** The same preference file as globalPreferences, read with typed getters. */
    val store: KeyValueStore = KeyValueStore()

    /**
     * preferences and configData are read-only aliases that return the same store object, so code
     * using any of the three names reaches identical data.
     */
    val preferences: KeyValueStore
        get() = store

    val configData: KeyValueStore
        get() = store

    /** The same settings through the operation splash storage holder. */
    internal val operationConfig: SplashOperationConfig = SplashOperationConfig()

    /**
     * Reads p0SplashMaxShow from storage on each call, so it returns 0 until a limit has been
     * written.
     */
    fun p0MaxShowTimes(): Int = p0SplashMaxShow

    /**
     * Counterpart of p0MaxShowTimes for otherSplashMaxShow; it also returns 0 until a value has
     * been written.
     */
    fun otherMaxShowTimes(): Int = otherSplashMaxShow

    /**
     * Stored as a bracketed, comma-separated list string rather than a parsed list. The default
     * lists levels 1 through 6, and callers must parse the text themselves.
     */
    var isXLevels: String
        get() = globalPreferences.get(toUnderscoreString() + "isXLevels", "[1,2,3,4,5,6]")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "isXLevels", value)
        }

    var needShowAppLogo: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "needShowAppLogo", true)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "needShowAppLogo", value)
        }

    var needShowAmsSplash: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "needShowAmsSplash", true)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "needShowAmsSplash", value)
        }

    /**
     * Unlike its neighbours this flag is a plain field. It is not persisted, starts as true for
     * every new instance, and any change is lost with the instance, although toString still
     * reports it.
     */
    var needSplashRotation = true

    var isMutePlay: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "isMutePlay", true)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "isMutePlay", value)
        }

    var firstSplashFetchDelay: Long
        get() = globalPreferences.get(toUnderscoreString() + "firstSplashFetchDelay", 0L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "firstSplashFetchDelay", value)
        }

    /**
     * The default of 300_000 is five minutes if read as milliseconds, the same number
     * adShowInterval uses as its default.
     */
    var preDownInterval: Long
        get() = globalPreferences.get(toUnderscoreString() + "preDownInterval", 300_000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "preDownInterval", value)
        }

    /**
     * The default of 86400000 equals 24 * 60 * 60 * 1000, which is 24 hours in milliseconds.
     * otherSplashMaxShowDuration uses the same default.
     */
    var p0SplashMaxShowDuration: Long
        get() = globalPreferences.get(toUnderscoreString() + "p0SplashMaxShowDuration", 86400000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "p0SplashMaxShowDuration", value)
        }

    var otherSplashMaxShowDuration: Long
        get() = globalPreferences.get(toUnderscoreString() + "otherSplashMaxShowDuration", 86400000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "otherSplashMaxShowDuration", value)
        }

    /**
     * This and the next three counts have nonzero defaults (previousCount 5, tMESplashTimes 3,
     * skipTime 5, splashRotationNum 6), which are returned until a value is stored.
     */
    var previousCount: Int
        get() = globalPreferences.get(toUnderscoreString() + "previousCount", 5)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "previousCount", value)
        }

    var tMESplashTimes: Int
        get() = globalPreferences.get(toUnderscoreString() + "tMESplashTimes", 3)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "tMESplashTimes", value)
        }

    var skipTime: Int
        get() = globalPreferences.get(toUnderscoreString() + "skipTime", 5)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "skipTime", value)
        }

    var splashRotationNum: Int
        get() = globalPreferences.get(toUnderscoreString() + "splashRotationNum", 6)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "splashRotationNum", value)
        }

    /**
     * Both show limits default to 0. p0MaxShowTimes and otherMaxShowTimes read these same keys.
     */
    var p0SplashMaxShow: Int
        get() = globalPreferences.get(toUnderscoreString() + "p0SplashMaxShow", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "p0SplashMaxShow", value)
        }

    var otherSplashMaxShow: Int
        get() = globalPreferences.get(toUnderscoreString() + "otherSplashMaxShow", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "otherSplashMaxShow", value)
        }

    var preAmsSplash: Int
        get() = globalPreferences.get(toUnderscoreString() + "preAmsSplash", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "preAmsSplash", value)
        }

    var rewardTodayShowTimes: Int
        get() = globalPreferences.get(toUnderscoreString() + "rewardTodayShowTimes", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "rewardTodayShowTimes", value)
        }

    /**
     * The property type is non-null String, and the fallback passed here is a literal, so callers
     * never need a null check.
     */
    var rewardToastText: String
        get() = globalPreferences.get(toUnderscoreString() + "rewardToastText", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "rewardToastText", value)
        }

    var rewardToastIcon: String
        get() = globalPreferences.get(toUnderscoreString() + "rewardToastIcon", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "rewardToastIcon", value)
        }

    var amsExpids: String
        get() = globalPreferences.get(toUnderscoreString() + "amsExpids", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "amsExpids", value)
        }

    var showWifiPreload: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "showWifiPreload", false)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "showWifiPreload", value)
        }

    var superVipOnlyLocalSelect: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "superVipOnlyLocalSelect", false)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "superVipOnlyLocalSelect", value)
        }

    var operateImageScaleType: Int
        get() = globalPreferences.get(toUnderscoreString() + "operateImageScaleType", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "operateImageScaleType", value)
        }

    /**
     * The default "3|6|9" is pipe-separated, a different format from the bracketed comma lists in
     * isXLevels and the two user-type settings.
     */
    var operateSplashShow: String
        get() = globalPreferences.get(toUnderscoreString() + "operateSplashShow", "3|6|9")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "operateSplashShow", value)
        }

    /**
     * Hot start and cold start use separate keys that both default to 10, so each can be tuned
     * without touching the other.
     */
    var hotStartAmsReducesTime: Int
        get() = globalPreferences.get(toUnderscoreString() + "hotStartAmsReducesTime", 10)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "hotStartAmsReducesTime", value)
        }

    /**
     * This is on by default, so only an explicit false stored under this key turns it off.
     */
    var pbGzip: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "pbGzip", true)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "pbGzip", value)
        }

    var coldStartAmsReducesTime: Int
        get() = globalPreferences.get(toUnderscoreString() + "coldStartAmsReducesTime", 10)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "coldStartAmsReducesTime", value)
        }

    var featureSplashConf: String
        get() = globalPreferences.get(toUnderscoreString() + "featureSplashConf", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "featureSplashConf", value)
        }

    var vipNoSplashAdLevel: String
        get() = globalPreferences.get(toUnderscoreString() + "vipNoSplashAdLevel", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "vipNoSplashAdLevel", value)
        }

    var vipNoSplashAdType: String
        get() = globalPreferences.get(toUnderscoreString() + "vipNoSplashAdType", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "vipNoSplashAdType", value)
        }

    var vipNoSplashAdBtnUrl: String
        get() = globalPreferences.get(toUnderscoreString() + "vipNoSplashAdBtnUrl", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "vipNoSplashAdBtnUrl", value)
        }

    var vipNoSplashAdBtnIcon: String
        get() = globalPreferences.get(toUnderscoreString() + "vipNoSplashAdBtnIcon", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "vipNoSplashAdBtnIcon", value)
        }

    var vipNoSplashAdBtnTxt: String
        get() = globalPreferences.get(toUnderscoreString() + "vipNoSplashAdBtnTxt", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "vipNoSplashAdBtnTxt", value)
        }

    /**
     * This defaults to 1, while the related rewardTodayShowTimes starts at 0.
     */
    var rewardReceiveTimes: Int
        get() = globalPreferences.get(toUnderscoreString() + "rewardReceiveTimes", 1)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "rewardReceiveTimes", value)
        }

    var enableRewardDialog: Int
        get() = globalPreferences.get(toUnderscoreString() + "enableRewardDialog", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "enableRewardDialog", value)
        }

    var splashPickTime: String
        get() = globalPreferences.get(toUnderscoreString() + "splashPickTime", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "splashPickTime", value)
        }

    var useNewAlpha: Int
        get() = globalPreferences.get(toUnderscoreString() + "useNewAlpha", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "useNewAlpha", value)
        }

    /**
     * The raw-string default goes through trimIndent, which drops the blank first and last lines
     * and the shared indentation, leaving a single-line JSON object as the fallback.
     */
    var mediaOfUseScheme: String
        get() = globalPreferences.get(toUnderscoreString() + "mediaOfUseScheme", """
       {"1":"device_id_cuid_android_id"}
   """.trimIndent())
        set(value) {
            globalPreferences.put(toUnderscoreString() + "mediaOfUseScheme", value)
        }

    // sdk广发策略
    var amsEnableUserType: String
        get() = globalPreferences.get(toUnderscoreString() + "amsEnableUserType", "[0,1,2,3,4,5,6]")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "amsEnableUserType", value)
        }

    // 直出广发策略
    var tmeEnableUserType: String
        get() = globalPreferences.get(toUnderscoreString() + "tmeEnableUserType", "[0,1,2,3,4,5,6]")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "tmeEnableUserType", value)
        }

    var enableDoubleCheck: Int
        get() = globalPreferences.get(toUnderscoreString() + "enableDoubleCheck", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "enableDoubleCheck", value)
        }

    var showSkipTime: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "showSkipTime", false)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "showSkipTime", value)
        }

    /**
     * 5 * 60 starts as Int math, and multiplying by 1000L widens the result to the Long 300000.
     */
    var adShowInterval: Long
        get() = globalPreferences.get(toUnderscoreString() + "adShowInterval", 5 * 60 * 1000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "adShowInterval", value)
        }

    var requestAdByPb: Int
        get() = globalPreferences.get(toUnderscoreString() + "requestAdByPb", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "requestAdByPb", value)
        }

    var amsMaxCount: Int
        get() = globalPreferences.get(toUnderscoreString() + "amsMaxCount", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "amsMaxCount", value)
        }

    var levelAdType: Int
        get() = globalPreferences.get(toUnderscoreString() + "levelAdType", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "levelAdType", value)
        }

    var enableNetwork: Int
        get() = globalPreferences.get(toUnderscoreString() + "enableNetwork", 0)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "enableNetwork", value)
        }

    /**
     * By default a cold boot waits longer than a warm boot: 4000 against 3000, which is 4 s and 3
     * s if these are milliseconds.
     */
    var coldBootProcessTimeout: Long
        get() = globalPreferences.get(toUnderscoreString() + "coldBootProcessTimeout", 4000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "coldBootProcessTimeout", value)
        }

    var warmBootProcessTimeout: Long
        get() = globalPreferences.get(toUnderscoreString() + "warmBootProcessTimeout", 3000L)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "warmBootProcessTimeout", value)
        }

    var firstSplashHotLaunchEnable: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "firstSplashHotLaunchEnable", true)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "firstSplashHotLaunchEnable", value)
        }

    var rewardToastShowTime: Int
        get() = globalPreferences.get(toUnderscoreString() + "rewardToastShowTime", 3)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "rewardToastShowTime", value)
        }

    var needLiveEcpm: Boolean
        get() = globalPreferences.get(toUnderscoreString() + "needLiveEcpm", false)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "needLiveEcpm", value)
        }

    var contractAdExpoInterval: Int
        get() = globalPreferences.get(toUnderscoreString() + "contractAdExpoInterval", 20)
        set(value) {
            globalPreferences.put(toUnderscoreString() + "contractAdExpoInterval", value)
        }

    var madExpInfos: String
        get() = globalPreferences.get(toUnderscoreString() + "madExpInfos", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "madExpInfos", value)
        }

    var dynamicFloorEcpmAdTypeStatus: String
        get() = globalPreferences.get(toUnderscoreString() + "dynamicFloorEcpmAdTypeStatus", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "dynamicFloorEcpmAdTypeStatus", value)
        }

    var passSdkExpid: String
        get() = globalPreferences.get(toUnderscoreString() + "passSdkExpid", "")
        set(value) {
            globalPreferences.put(toUnderscoreString() + "passSdkExpid", value)
        }

    /**
     * Strips the square brackets from the stored list, splits it on commas and checks for the
     * exact decimal text of memberType. The ams list is parsed on every call, even when ams is
     * false and the tme list decides. Example: with the default "[0,1,2,3,4,5,6]", memberType 3
     * gives true and 7 gives false. Entries are compared as whole strings, so a stored "[0, 1]"
     * gives entries "0" and " 1" and matches 0 but not 1.
     */
    fun canShowAdByMemberType(memberType: Int, ams: Boolean) : Boolean {
        return try {
            val amsMemberTypes = amsEnableUserType.replace("[", "").replace("]", "")
                .split(",").contains(memberType.toString())
            if (ams) {
                amsMemberTypes
            } else {
                tmeEnableUserType.replace("[", "").replace("]", "")
                .split(",").contains(memberType.toString())
            }
        } catch (e: Exception) {
            CoreLog.d(TAG, "canRequestAd error:" + e.message + " ")
            false
        }.also {
            CoreLog.d(TAG, "canShowAdByMemberType isAms:$ams:  res:$it")
        }
    }

    /**
     * Each interpolated value is read from storage again when this is called. The labels
     * amsEnableMemberLevels and tmeEnableMemberLevels stand for amsEnableUserType and
     * tmeEnableUserType.
     */
    override fun toString(): String {
        return "OperationSplashConfig(p0SplashMaxShow=${p0SplashMaxShow}, " +
            "otherSplashMaxShow=${otherSplashMaxShow}, " +
            "p0SplashMaxShowDuration=${p0SplashMaxShowDuration}, " +
            "otherSplashMaxShowDuration=${otherSplashMaxShowDuration}, " +
            "previousCount=${previousCount}, " +
            "tMESplashTimes=${tMESplashTimes}, " +
            "needShowAmsSplash=${needShowAmsSplash}, " +
            "needSplashRotation=${needSplashRotation}, " +
            "isMutePlay=${isMutePlay}, " +
            "skipTime=${skipTime}, " +
            "splashRotationNum=${splashRotationNum}, " +
            "showSkipTime=${showSkipTime}, " +
            "adShowInterval=${adShowInterval}, " +
            "enableNetwork=${enableNetwork}, " +
            "amsEnableMemberLevels='${amsEnableUserType}', " +
            "tmeEnableMemberLevels='${tmeEnableUserType}', " +
            "needShowAppLogo=${needShowAppLogo}, " +
            "showWifiPreload=${showWifiPreload}, " +
            "operateSplashShow='${operateSplashShow}', " +
            "warmBootProcessTimeout=${warmBootProcessTimeout}, " +
            "coldBootProcessTimeout=${coldBootProcessTimeout}, " +
            "operateImageScaleType=${operateImageScaleType}, " +
            "needLiveEcpm=${needLiveEcpm}, " +
            "passSdkExpid='${passSdkExpid}')"
    }

    companion object {
        /**
         * The tag canShowAdByMemberType passes to CoreLog.
         */
        private const val TAG = "OperationSplashConfig"
    }
}
