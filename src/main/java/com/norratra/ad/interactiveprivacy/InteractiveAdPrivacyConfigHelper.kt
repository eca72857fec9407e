/*
 * Reads and writes whether splash interactive ads may be shown for the current login, and keeps
 * the answer in a process-wide map keyed by login. For qq and weixin logins, the value comes from
 * the TADPrivacyCGI service through asynchronous get and set calls. Their GetConfigCallback and
 * SetConfigCallback handlers update the map and then notify the caller. Any other login uses the
 * local Tangram switch and replies at once. isInteractiveAdAllowed reads the same map
 * synchronously and, on a miss, fills it from stored data. The callback failure paths also use it
 * to supply a fallback value.
 */
package com.norratra.ad.interactiveprivacy

import android.webkit.ValueCallback
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.tg.TADPrivacyCGI
import com.qq.e.tg.TangramUtil
import com.norratra.ad.cache4.BooleanLogUtils
import com.norratra.ad.cache4.StringLogUtils
import com.norratra.ad.core.InitParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.CardLogger
import com.norratra.ad.privacyconfig.ConfigRequestResult
import com.norratra.ad.privacyconfig.InteractiveAdPrivacyConfig
import com.norratra.ad.report5.AttaReportManager
import java.util.concurrent.ConcurrentHashMap

/**
 * 开屏互动广告隐私类型接口
 */
public object InteractiveAdPrivacyConfigHelper {

    private const val TAG = "InteractiveAdPrivacyConfigHelper"

    /**
     * This map is shared by every public method and by both callback classes. A ConcurrentHashMap
     * is used so that SDK callbacks and synchronous reads can touch it from different threads.
     */
    private val cache: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    /**
     * The key is the LoginType's string form, then "_", then the openid for qq and weixin logins
     * only. All other login types produce the same key with nothing after "_", so they share one
     * cache entry.
     */
    private fun getCacheKey(params: InitParams) =
        "${
            when (params.loginType) {
                "qq" -> LoginType.QQ
                "weixin" -> LoginType.WeiXin
                else -> LoginType.Unknow
            }
        }_${
            if (params.loginType == "qq" || params.loginType == "weixin") {
                params.loginOpenid
            } else {
                ""
            }
        }"

    /**
     * 查询互动广告隐私状态(异步回调)
     */
    fun getInteractiveAdPrivacyConfig(
        params: InitParams,
        callback: ValueCallback<InteractiveAdPrivacyConfig>? = null,
        useCache: Boolean = false
    ) {
        // Request params are built only for qq and weixin logins. A null value below marks every
        // other login type.
        val loadAdParams: LoadAdParams? = if (params.loginType == "qq"
            || params.loginType == "weixin") {
            LoadAdParams().apply {
                loginType =
                    if (params.loginType == "qq") LoginType.QQ
                    else if (params.loginType == "weixin") LoginType.WeiXin else LoginType.Unknow
                mediaSource = params.amsMediaSource
                loginAppId = params.loginAppId
                loginOpenid = params.loginOpenid
            }
        } else {
            null
        }

        val cacheKey = getCacheKey(params)
        // With no qq or weixin login, the local switch is read synchronously and reported as a
        // successful result with code 0.
        if (loadAdParams == null) {
            val result = TangramUtil.getIsAllowShowSplashInteractiveAd()
            BooleanLogUtils.log("getInteractiveAdPrivacyConfig it not login enable=", result, TAG)
            // The map is written only when the stored value differs, which includes a missing
            // entry.
            if (cache[cacheKey] != result) {
                cache[cacheKey] = result
            }
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(true, 0),
                    result
                )
            )
        } else {
            val getCallback = GetConfigCallback(callback, params)
            BooleanLogUtils.log("getInteractiveAdPrivacyConfig use cache:", useCache, TAG)
            // In cache mode no request is sent. A stored non-empty string goes through the normal
            // success path, which maps it to true only when it is "OPEN". A null or empty value
            // goes to onFailed(-1).
            if (useCache) {
                val result = TADPrivacyCGI.getCacheResult(params.loginAppId, params.loginOpenid)
                if (result != null && result.isNotEmpty()) {
                    getCallback.onSuccess(result)
                } else {
                    getCallback.onFailed(-1)
                }
            } else {
                // This is an asynchronous server query. The map is updated only when
                // GetConfigCallback.onSuccess runs.
                TADPrivacyCGI.get(loadAdParams, getCallback)
            }
        }
    }

    /**
     * 查询互动广告隐私状态(同步查询本地缓存)
     */
    fun isInteractiveAdAllowed(params: InitParams): Boolean {
        val cacheKey = getCacheKey(params)
        // A cache miss reads the stored server result for qq and weixin logins, where anything other
        // than "OPEN", including null, means not allowed; other logins read the local Tangram switch.
        return cache[cacheKey] ?: run {
            val result = run {
                val allowAd = if (params.loginType != "qq" && params.loginType != "weixin") {
                    TangramUtil.getIsAllowShowSplashInteractiveAd()
                } else TADPrivacyCGI.getCacheResult(
                    params.loginAppId,
                    params.loginOpenid
                ) == "OPEN"
                allowAd
            }
            // If another thread filled the key first, its value stays in the map, but this call
            // still returns the value it computed itself.
            cache.putIfAbsent(cacheKey, result)
            // This return exits isInteractiveAdAllowed directly from inside run, so the Elvis
            // expression's value is never used on this path.
            return result
        }
    }

    /**
     * 设置互动广告隐私配置状态
     */
    fun setInteractiveAdPrivacyConfig(
        callback: ValueCallback<InteractiveAdPrivacyConfig>?,
        params: InitParams,
        isAllowShow: Boolean
    ) {
        // This is the same login check as in the getter. A null value means the setting is stored
        // locally instead of on the server.
        val loadAdParams: LoadAdParams? = if (params.loginType == "qq"
            || params.loginType == "weixin") {
            LoadAdParams().apply {
                loginType =
                    if (params.loginType == "qq") LoginType.QQ
                    else if (params.loginType == "weixin") LoginType.WeiXin else LoginType.Unknow
                mediaSource = params.amsMediaSource
                loginAppId = params.loginAppId
                loginOpenid = params.loginOpenid
            }
        } else {
            null
        }

        val cacheKey = getCacheKey(params)

        CoreLog.i(TAG, "setInteractiveAdPrivacyConfig cacheKey:$cacheKey enable:$isAllowShow")

        if (loadAdParams == null) {
            // The local switch, the map and the callback are all updated at once, before the
            // report is sent.
            TangramUtil.setIsAllowShowSplashInteractiveAd(isAllowShow)
            if (cache[cacheKey] != isAllowShow) {
                cache[cacheKey] = isAllowShow
            }
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(true, 0),
                    isAllowShow
                )
            )
            // The report records the new state as "open" or "close" under "interactiveSwitch".
            AttaReportManager.reportAtta(
                "interactiveSwitch",
                null,
                if (isAllowShow) "open" else "close"
            )
        } else {
            // The map and the report are updated only if the server call succeeds. On failure the
            // earlier state stays in place.
            TADPrivacyCGI.set(loadAdParams, isAllowShow, SetConfigCallback(callback, params, isAllowShow))
        }
    }

    /**
     * TADPrivacyCGI查询接口回调
     */
    private class GetConfigCallback(
        private val callback: ValueCallback<InteractiveAdPrivacyConfig>?,
        private val params: InitParams
    ) : TADPrivacyCGI.Callback {
        override fun onSuccess(result: String?) {
            CoreLog.i(TAG, "get onSuccess result:$result")
            // Any value other than exactly "OPEN", including null, counts as not allowed.
            val enable: Boolean = result != null && result == "OPEN"
            val cacheKey = getCacheKey(params)
            if (cache[cacheKey] != enable) {
                cache[cacheKey] = enable
            }
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(true, 0),
                    enable
                )
            )
        }

        override fun onFailed(code: Int) {
            // The log line also records whether GDTADManager reports itself as initialized.
            CoreLog.i(TAG, "get onFailed code:$code ${GDTADManager.getInstance().isInitialized}")
            // The result is marked failed with the service code, but it still carries a value from
            // isInteractiveAdAllowed. For example, the useCache path with no stored result calls
            // this with -1. If the map has no entry, the fallback reads the same empty stored
            // result, yields false and caches false.
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(false, code),
                    isInteractiveAdAllowed(params)
                )
            )
        }
    }

    /**
     * TADPrivacyCGI更新接口回调
     */
    private class SetConfigCallback(
        private val callback: ValueCallback<InteractiveAdPrivacyConfig>?,
        private val params: InitParams,
        private val isAllowShow: Boolean
    ) : TADPrivacyCGI.Callback {
        override fun onSuccess(result: String?) {
            StringLogUtils.log("set onSuccess result:", result, TAG)
            val cacheKey = getCacheKey(params)
            // The value the caller asked for is cached, not anything parsed from the server's
            // result string.
            if (cache[cacheKey] != isAllowShow) {
                cache[cacheKey] = isAllowShow
            }
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(true, 0),
                    isAllowShow
                )
            )
            AttaReportManager.reportAtta(
                "interactiveSwitch",
                null,
                if (isAllowShow) "open" else "close"
            )
        }

        override fun onFailed(code: Int) {
            CardLogger.log("set onFailed code:", code, TAG)
            // The cache is not changed here, so the value reported is the earlier state as seen by
            // isInteractiveAdAllowed, not the state that was requested.
            callback?.onReceiveValue(
                InteractiveAdPrivacyConfig(
                    ConfigRequestResult(false, code),
                    isInteractiveAdAllowed(params)
                )
            )
        }
    }
}
