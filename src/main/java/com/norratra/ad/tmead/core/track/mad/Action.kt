/*
 * Holds the fields of one ad action report. Gson writes each field under the JSON key given by its
 * SerializedName. parseAdReportInfo fills the object from an AdReportInfo. It turns boolean flags
 * into 1 or 0. It copies exposure data only for expose and click actions, and feedback text only
 * for negative-feedback actions.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.tracker.core.report.info.AdReportInfo
import com.norratra.ad.tracker.core.report.info.BaseReportInfo

/**
 * 当前动作信息
 */
@KeepAnnotation
data class Action(
        @SerializedName("action") var action: String? = null,
        // 行为动作
        @SerializedName("action_cause") var actionCause: String? = null,
        // 行为原因
        @SerializedName("action_entity") var actionEntity: Int? = null,
        // 相关物料实体
        @SerializedName("on_foreground") var onForeground: Int? = null,
        // app是否在前台
        @SerializedName("expose_type") var exposeType: Int? = null,
        // 曝光类型
        @SerializedName("expose_duration") var exposeDuration: Int? = null,
        // 曝光时长
        @SerializedName("expose_percent") var exposePercent: Int? = null,
        // 曝光比例
        @SerializedName("jump_mode") var jumpMode: Int? = null,
        // 跳转类型
        @SerializedName("click_pos") var clickPos: Int? = null,
        // 点击位置
        @SerializedName("click_type") var clickType: Int? = null,
        // 点击类型
        @SerializedName("play_type") var playType: Int? = null, @SerializedName("feedback_action") var feedbackAction: String? = null,
        // 反馈动作描述
        @SerializedName("nfb_act_txt") var nfbActTxt: String? = null,
        // 反馈动作描述
        @SerializedName("nfb_remark") var nfbRemark: String? = null,
        // 反馈其他补充信息
        @SerializedName("hot_launch") var hotLaunch: Int? = null,
        // 是否为热启动
) : BaseReportInfo() {
    /**
     * Fields left out of a branch keep whatever value they already had. jumpMode, clickType,
     * playType, nfbActTxt and nfbRemark are never assigned here.
     */
    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        action = adReportInfo.actionInfo.action
        with(adReportInfo.actionInfo) {
            actionCause = cause
            actionEntity = entity
        }

        clickPos = adReportInfo.clickInfo?.pos
        // For example, a report with foreground true gives onForeground 1, and false gives 0.
        onForeground = if (adReportInfo.foreground) 1 else 0
        // A null hotLaunch leaves the field untouched instead of writing 0.
        adReportInfo.hotLaunch?.let {
            hotLaunch = if (it) 1 else 0
        }
        // The action string is compared with each ReportAction's value. Click reports also carry
        // the exposure type, duration and percent.
        if (adReportInfo.actionInfo.action == ReportAction.EXPOSE.value || adReportInfo.actionInfo.action == ReportAction.CLICK.value) {
            exposeType = adReportInfo.exposeParams?.exposeType?.value
            exposeDuration = adReportInfo.exposeParams?.duration
            exposePercent = adReportInfo.exposeParams?.percent
        }
        if (adReportInfo.actionInfo.action == ReportAction.NEG_FEEDBACK.value) {
            // This stays null when negFeedback or its item is missing.
            feedbackAction = adReportInfo.negFeedback?.item?.text
        }
    }

    override fun valid(): Boolean {
        // This always returns true, so validity never rejects an Action report.
        return true
    }
}
