/*
 * Collects the options for one ad load request in a fluent Builder and flattens them into a Params
 * key/value store when build() runs. Setters only record values on the Builder, except loginType,
 * levelType and a non-empty wxAppId, which also write SDK-wide globals at call time. The init
 * block then reads the Builder field by field, fills defaults from TmeAdSdk for login type, uin,
 * uid, source type and member level, merges host-supplied custom parameters, and writes everything
 * under fixed string keys. The voice icon options go through a private helper that writes only
 * non-null values.
 */
package com.norratra.ad.core

import android.text.TextUtils
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.defaults.DefaultConfig
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.norratra.ad.util.DeviceUtils2

/**
 * Only the params store is kept after construction; the Builder is not stored, though init writes
 * resolved defaults back into it.
 */
@KeepSignature
class LoadAdParams private constructor(builder: Builder) {
    /**
     * Seeded with the entries added through extra() before init writes any other key.
     */
    val params: Params = Params(builder.extraMap)

    /**
     * build() does not reset the Builder, so one Builder can produce several LoadAdParams. Values
     * resolved in init are written back to it, so a second build reuses them rather than asking
     * TmeAdSdk again.
     */
    class Builder constructor() {
        internal var flowSourceId: Int = 0
        internal var isExpressAD: Boolean = false
        // The string unknown acts as a marker; init replaces it with TmeAdSdk.getLoginType().
        internal var loginType: String = "unknown"
        internal var loginAppId: String = ""
        internal var loginOpenId: String = ""
        internal var isLogin: Boolean? = null
        internal var uin: String = ""
        internal var uid: String = ""
        internal var wxAppId: String = ""
        internal var blockEffect: Boolean = false
        internal var isHotStart: Boolean = false
        internal var blockEffectValue: Int = 0
        internal var passThroughInfo: Map<String, Any> = HashMap<String, Any>()
        internal var experimentId: Array<String> = arrayOf()
        internal var experimentType: Int = 0
        internal var filterOneShotInFirstPlay: Boolean = false
        // Zero means unset; init asks TmeAdSdk.getSourceType() instead.
        internal var sourceType: Int = 0
        internal var streamingSourceType: Int = 0
        // Zero means unset; init falls back to TmeAdSdk.getMemberLevel().
        internal var levelType: Int = 0
        internal var isAmsTest: Boolean = false
        internal var isTmeTest: Boolean = false
        // extraMap entries become top-level params, whereas customParam entries are nested as one
        // map under custom_param.
        internal val extraMap: MutableMap<String, Any> = HashMap<String, Any>()
        internal val customParam: MutableMap<String, Any> = HashMap<String, Any>()
        internal var mediaExtra: String = ""
        internal var rewardName: String = ""
        // Written unchanged as reward_amount, so -1 is sent when rewardAmount() is never called.
        internal var rewardAmount: Int = -1
        internal var oaid: String = ""
        // Written as ad_request_timeout, with 10000 as the default.
        internal var timeout: Int = 10000
        internal var playerBgMode: Int = 0
        // Evaluated once, when the Builder is created; deviceUuid() replaces it.
        internal var deviceUuid: String = DeviceUtils2.getDeviceIdentifier()
        internal var adSigned: Int = 0

        internal var showVoiceIcon: Boolean = false

        // Null means the key is left out of params; the same holds for the other nullable voice
        // icon fields below.
        internal var showVoiceIconResId: Int? = null

        internal var showVoiceIconResIdMute: Int? = null
        internal var showVoiceIconWidth: Int? = null
        internal var showVoiceIconHeight: Int? = null
        internal var showVoiceIconGravity: Int? = null

        internal var showVoiceIconMarginLeft: Int? = null
        internal var showVoiceIconMarginTop: Int? = null
        internal var showVoiceIconMarginRight: Int? = null
        internal var showVoiceIconMarginBottom: Int? = null
        internal var needCacheToLocal: Boolean = false
        internal var enableWebAd: Boolean = false
        internal var songInfo: String = ""
        internal var spaceNumForecast: Int = 0

        internal var showInteractiveWidget: Boolean = false

        internal var newExperimentId: Array<String> = arrayOf()

        fun flowSourceId(id: Int): Builder {
            flowSourceId = id
            return this
        }

        fun loginType(type: String): Builder {
            loginType = type
            // Also sets the SDK-wide login type immediately, before build() and even if build() is
            // never called.
            TmeAdSdk.loginType = type
            return this
        }

        fun loginAppId(id: String): Builder {
            loginAppId = id
            return this
        }

        fun loginOpenId(id: String): Builder {
            loginOpenId = id
            return this
        }

        fun uin(uin: String): Builder {
            this.uin = uin
            return this
        }

        fun uid(uid: String): Builder {
            this.uid = uid
            return this
        }

        // An empty value still replaces the field, but it leaves DefaultConfig.defaultText
        // unchanged. A non-empty value changes that global for every later request.
        fun wxAppId(value: String) = apply {
            if (!TextUtils.isEmpty(value)) {
                DefaultConfig.defaultText = value
            }
            this.wxAppId = value
        }

        // Returns Unit, unlike most setters here, so it cannot be chained.
        fun blockEffect(blockEffect: Boolean) {
            this.blockEffect = blockEffect
        }

        fun blockEffectValue(blockEffectValue: Int) {
            this.blockEffectValue = blockEffectValue
        }

        fun passThroughInfo(passThroughInfo: Map<String, Any>): Builder {
            // Stores the caller's map reference and reads it only when build() runs, so changes
            // made to that map before then are included.
            this.passThroughInfo = passThroughInfo
            return this
        }

        fun experimentId(experimentId: Array<String>): Builder {
            this.experimentId = experimentId
            return this
        }

        fun experimentType(experimentType: Int): Builder {
            this.experimentType = experimentType
            return this
        }

        fun sourceType(type: Int): Builder {
            sourceType = type
            return this
        }

        fun streamingSourceType(type: Int): Builder {
            streamingSourceType = type
            return this
        }

        fun levelType(type: Int): Builder {
            levelType = type
            // Also sets the SDK-wide member level at call time.
            TmeAdSdk.memberLevel = type
            return this
        }

        // A repeated key keeps the last value.
        fun extra(key: String, value: Any): Builder {
            extraMap[key] = value
            return this
        }

        fun customParam(key: String, value: Any): Builder {
            customParam[key] = value
            return this
        }

        fun isHotStart(value: Boolean): Builder {
            this.isHotStart = value
            return this
        }

        fun filterOneShotInFirstPlay(filterOneShotInFirstPlay: Boolean): Builder {
            this.filterOneShotInFirstPlay = filterOneShotInFirstPlay
            return this
        }

        fun mediaExtra(value: String): Builder {
            this.mediaExtra = value
            return this
        }

        fun rewardName(rewardName: String): Builder {
            this.rewardName = rewardName
            return this
        }

        fun rewardAmount(rewardAmount: Int): Builder {
            this.rewardAmount = rewardAmount
            return this
        }

        fun oaid(value: String): Builder {
            this.oaid = value
            return this
        }

        fun deviceUuid(value: String) = apply {
            this.deviceUuid = value
        }

        fun timeout(value: Int) = apply {
            this.timeout = value
        }

        fun playerBgMode(value: Int) = apply {
            this.playerBgMode = value
        }

        fun adCount(count: Int) = apply {
            // Stored as ad_count in customParam, so a later customParam call with that key or an
            // extra supplier entry with that key replaces it.
            this.customParam["ad_count"] = count
        }

        fun showVoiceIcon(value: Boolean) = apply {
            this.showVoiceIcon = value
        }

        fun needCacheToLocal(value: Boolean) = apply {
            this.needCacheToLocal = value
        }

        fun enableWebAd(value: Boolean) = apply {
            this.enableWebAd = value
        }

        // Overwrites all ten fields, so passing null clears a value set by an earlier call.
        fun showVoiceIcon(
            value: Boolean,
            resId: Int?,
            muteResId: Int?,
            width: Int?,
            height: Int?,
            gravity: Int?,
            leftMargin: Int?,
            topMargin: Int?,
            rightMargin: Int?,
            bottomMargin: Int?
        ) = apply {
            this.showVoiceIcon = value
            this.showVoiceIconResId = resId
            this.showVoiceIconResIdMute = muteResId
            this.showVoiceIconWidth = width
            this.showVoiceIconHeight = height
            this.showVoiceIconGravity = gravity
            this.showVoiceIconMarginLeft = leftMargin
            this.showVoiceIconMarginTop = topMargin
            this.showVoiceIconMarginRight = rightMargin
            this.showVoiceIconMarginBottom = bottomMargin
        }

        fun adSigned(value: Int) = apply {
            this.adSigned = value
        }

        fun musicExt(value: String) = apply {
            // Written as song_info in params.
            this.songInfo = value
        }

        fun spaceNumForecast(value: Int) = apply {
            this.spaceNumForecast = value
        }

        fun showInteractiveWidget(value: Boolean) = apply {
            this.showInteractiveWidget = value
        }

        fun newExperimentId(newExperimentId: Array<String>): Builder {
            this.newExperimentId = newExperimentId
            return this
        }

        // The scale value itself is not stored.
        fun fontScale(scale: Double): Builder {
            DeviceUtils2.appVersion
            return this
        }

        fun build(): LoadAdParams {
            // The constructor reads this Builder and may change its fields while filling defaults.
            return LoadAdParams(this)
        }
    }

    init {
        params.putInt(builder.flowSourceId, "flow_source_id")
        // Each fallback below rewrites the Builder field before it is put, so the stored value and
        // the Builder agree afterwards.
        if (builder.loginType == "unknown") {
            builder.loginType = TmeAdSdk.getLoginType()
        }
        params.putString("login_type", builder.loginType)
        params.putString("login_app_id", builder.loginAppId)
        params.putString("login_open_id", builder.loginOpenId)
        // uin and uid both fall back to the same TmeAdSdk.getUserId() value when empty.
        if (builder.uin.isEmpty()) {
            builder.uin = TmeAdSdk.getUserId()
        }
        params.putString("uin", builder.uin)
        if (builder.uid.isEmpty()) {
            builder.uid = TmeAdSdk.getUserId()
        }
        params.putString("uid", builder.uid)
        params.putBoolean("bloack_effect", builder.blockEffect)
        params.putString("wx_app_id", builder.wxAppId)
        params.putBoolean("hot_start", builder.isHotStart)
        // Params.putInt takes the value first and the key second, the reverse of putString and
        // putBoolean.
        params.putInt(builder.blockEffectValue, "block_effect_value")
        params.putMap("pass_throught", builder.passThroughInfo)
        // The experiment arrays go through the generic put, also with the value first.
        params.put(builder.experimentId, "experiment_id")
        params.putInt(builder.experimentType, "experiment_type")
        params.putBoolean("filterOneShotInFirstPlay", builder.filterOneShotInFirstPlay)
        if (builder.sourceType == 0) {
            builder.sourceType = TmeAdSdk.getSourceType()
        }
        params.putInt(builder.sourceType, "source_type")
        params.putInt(builder.streamingSourceType, "streaming_source")
        if (builder.levelType == 0) {
            builder.levelType = TmeAdSdk.getMemberLevel()
        }
        params.putInt(builder.levelType, "member_level")
        params.putBoolean("ams_test", builder.isAmsTest)
        params.putBoolean("tme_test", builder.isTmeTest)
        params.putString("oa_id", builder.oaid)
        params.putInt(builder.timeout, "ad_request_timeout")
        params.putString("media_extra", builder.mediaExtra)
        params.putString("reward_name", builder.rewardName)
        params.putInt(builder.rewardAmount, "reward_amount")
        params.putString("device_uuid", builder.deviceUuid)
        params.putInt(builder.adSigned, "ad_signed")
        params.putInt(builder.playerBgMode, "player_bg_mode")
        // Checked after the fallback above, so a level of 5 from either the setter or
        // getMemberLevel() adds free_mode=1. It is added before the supplier merge, so a supplier
        // entry named free_mode wins.
        if (builder.levelType == 5) {
            builder.customParam.put("free_mode", 1)
        }

        // Extra custom parameters supplied by the host app
        val supplier = TmeAdSdk.getExtraSupplier()
        if (supplier != null) {
            try {
                // A null result from get() throws at the !!. That, like any other failure in the
                // supplier, is logged and skips the merge without failing build().
                val extraParam = supplier.get()!!
                if (extraParam.isNotEmpty()) {
                    // putAll replaces customParam keys of the same name, including ad_count and
                    // free_mode.
                    builder.customParam.putAll(extraParam)
                }
            } catch (t: Throwable) {
                CoreLog.e("LoadAdParams", "init error", t)
            }
        }

        // Written only after the merge, so custom_param carries the supplier entries.
        params.putMap("custom_param", builder.customParam)
        params.putBoolean("showVoiceIcon", builder.showVoiceIcon)
        params.putBoolean("cacheToLocal", builder.needCacheToLocal)
        params.putBoolean("web_ad_switch", builder.enableWebAd)
        // Uses the private helper below rather than params.putInt, so a null field leaves no key
        // at all.
        putInt("showVoiceIconResId", builder.showVoiceIconResId)
        putInt("showVoiceIconResIdMute", builder.showVoiceIconResIdMute)
        putInt("showVoiceIconWidth", builder.showVoiceIconWidth)
        putInt("showVoiceIconHeight", builder.showVoiceIconHeight)
        putInt("showVoiceIconGravity", builder.showVoiceIconGravity)
        putInt("showVoiceIconLeftMargin", builder.showVoiceIconMarginLeft)
        putInt("showVoiceIconTopMargin", builder.showVoiceIconMarginTop)
        putInt("showVoiceIconRightMargin", builder.showVoiceIconMarginRight)
        putInt("showVoiceIconBottomMargin", builder.showVoiceIconMarginBottom)
        params.putString("song_info", builder.songInfo)
        params.putInt(builder.spaceNumForecast, "key_song_min_space_num_forecast")
        params.putBoolean("key_show_interactive_widget", builder.showInteractiveWidget)
        params.put(builder.newExperimentId, "new_experiment_id")
    }

    // Writes the value straight into the params map; null values are skipped.
    private fun putInt(key: String, int: Int?) {
        int?.let {
            params.map[key] = it
        }
    }

    companion object {
        /**
         * Lets Java callers write LoadAdParams.newBuilder() without going through Companion.
         */
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
