/*
 * Holds the action section of an ad report, which Gson writes under the snake_case names in the
 * annotations. fill copies one AdReportInfo into it: the event name, cause and entity, the index
 * and click fields, and booleans as 1 or 0. Exposure data is copied only for expose, click, show
 * and nfb, and the feedback action only for nfb.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName

/**
 * @param action 事件名，如 expose、click、show、nfb
 * @param actionCause 事件原因
 * @param actionEntity 事件触发位置
 * @param onForeground 是否前台曝光，1为是，0为否
 * @param exposeType 曝光类型
 * @param exposeDuration 曝光时长
 * @param exposePercent 曝光比例
 * @param jumpMode 跳转方式，取自 extraParams 中的 jumpMode
 * @param clickPos 点击区域
 * @param clickType 点击类型
 * @param playType 播放类型
 * @param feedbackAction 负反馈动作，仅 nfb 事件时填充
 */
data class ReportAction(
    @SerializedName("action") var action: String? = null,
    @SerializedName("action_cause") var actionCause: String? = null,
    @SerializedName("action_entity") var actionEntity: Int? = null,
    @SerializedName("on_foreground") var onForeground: Int? = null,
    @SerializedName("expose_type") var exposeType: Int? = null,
    @SerializedName("expose_duration") var exposeDuration: Int? = null,
    @SerializedName("expose_percent") var exposePercent: Int? = null,
    @SerializedName("jump_mode") var jumpMode: Int? = null,
    @SerializedName("click_pos") var clickPos: Int? = null,
    @SerializedName("click_type") var clickType: Int? = null,
    @SerializedName("play_type") val playType: Int? = null,
    @SerializedName("feedback_action") var feedbackAction: String? = null,
    @SerializedName("nfb_act_txt") val nfbActTxt: String? = null,
    @SerializedName("nfb_remark") val nfbRemark: String? = null,
    @SerializedName("hot_launch") var hotLaunch: Int? = null,
    @SerializedName("splash_select_times") var splashSelectTimes: Int? = null,
    @SerializedName("expose_index") var exposeIndex: Int? = null,
    @SerializedName("card_index") var cardIndex: Int? = null
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var playCount: Int? = null
    /**
     * Like playCount, this field and the ones down to deliveryType are never set by fill, so they
     * stay null unless assigned directly.
     */
    var skipTime: Int? = null
    var clickUrl: String? = null
    var failReason: String? = null
    var errorMsg: String? = null
    var retryCount: Int? = null
    var stayTime: Int? = null
    var closeType: Int? = null
    var deliveryType: Int? = null


    override fun isSerializable() = true

    override fun fill(adReportInfo: AdReportInfo) {
        // Inside apply the bare names resolve to ActionInfo's own properties, so the
        // this@ReportAction qualifier is what makes these writes land in this section rather than
        // target ActionInfo.
        adReportInfo.actionInfo.apply {
            this@ReportAction.action = action
            this@ReportAction.actionCause = actionCause
            this@ReportAction.actionEntity = actionEntity
        }
        // These four are assigned unconditionally, so a null in adReportInfo clears any earlier
        // value.
        exposeIndex = adReportInfo.exposeIndex
        cardIndex = adReportInfo.cardIndex
        clickPos = adReportInfo.clickPos
        clickType = adReportInfo.clickType
        onForeground = if (adReportInfo.onForeground) 1 else 0
        // Only a non-null hotLaunch is written, so true becomes 1; a null leaves the current
        // value, which is null for a fresh instance.
        adReportInfo.hotLaunch?.apply {
            hotLaunch = if (this) 1 else 0
        }
        val isExpose = adReportInfo.actionInfo.action == "expose"
        if (isExpose || adReportInfo.actionInfo.action == "click" || adReportInfo.actionInfo.action == "show" ||
            adReportInfo.actionInfo.action == "nfb"
        ) {
            // exposeType takes the range's type mode, exposeDuration its start and exposePercent
            // its end. A null exposureInfo writes null to all three, while splashSelectTimes
            // defaults to 0 and so is never null here.
            exposeType = adReportInfo.exposureInfo?.type?.mode
            exposeDuration = adReportInfo.exposureInfo?.start
            exposePercent = adReportInfo.exposureInfo?.end
            splashSelectTimes = adReportInfo.splashSelectTimes
        }
        if (adReportInfo.actionInfo.action == "nfb") {
            feedbackAction = adReportInfo.feedbackInfo?.action
        }
        // The as? Int cast gives null when extraParams or the key is absent, or when the value is
        // not an Int, for example a Long.
        jumpMode = adReportInfo.extraParams?.get("jumpMode") as? Int
    }

    /**
     * Prints the constructor fields under the name Action and leaves out the proto-only fields.
     */
    override fun toString(): String =
        "Action(action=$action, actionCause=$actionCause, actionEntity=$actionEntity, onForeground=$onForeground" +
            ", exposeType=$exposeType, exposeDuration=$exposeDuration, exposePercent=$exposePercent, jumpMode=$jumpMode" +
            ", clickPos=$clickPos, clickType=$clickType, playType=$playType, feedbackAction=$feedbackAction, nfbActTxt=" +
            "$nfbActTxt, nfbRemark=$nfbRemark, hotLaunch=$hotLaunch, splashSelectTimes=$splashSelectTimes, exposeIndex=$exposeIndex" +
            ", cardIndex=$cardIndex)"
}
