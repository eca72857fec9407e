/*
 * Holds one ad position's response, mapped from JSON keys through the Gson @SerializedName names.
 * It carries the position's ads, its settings for splash ads, downloads and playback, and its
 * reward text. When the object is built, its init block copies the position id into the UI part of
 * each ad.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * Every constructor parameter has a default, so the class can be built with no arguments, and any
 * field that is not set keeps its default, such as 5 for previousSplashCount, "3|6|9" for
 * operateSplashShow or 0 for usePcdn.
 */
@KeepSignature
data class PosAdInfo(
    @SerializedName("ret")
    var ret: Int? = null,
    @SerializedName("msg")
    var msg: String? = null,
    @SerializedName("pos_id")
    var posId: Long? = null,
    @SerializedName("rpt_msg_ad_info")
    var rptMsgAdInfo: List<AdInfo>? = null,
    @SerializedName("is_auto_play")
    var isAutoPlay: Long? = null,
    @SerializedName("previous_splash_count")
    var previousSplashCount: Int? = 5,
    @SerializedName("tme_splash_times")
    var tmeSplashimes: Int? = 3,
    @SerializedName("need_show_ams_splash")
    var needShowAmsSplash: Int? = 1,
    @SerializedName("operate_splash_show")
    var operateSplashShow: String? = "3|6|9",
    @SerializedName("need_splash_rotation")
    var needSplashRotation: Int? = 0,
    @SerializedName("splash_rotation_num")
    var splashRotationNum: Int? = 6,
    @SerializedName("live_splash_rtb")
    var liveSplashRtb: Int? = 0,
    @SerializedName("pass_sdk_expid")
    var passSdkExpid: List<String>? = null,
    @SerializedName("splash_sort_weigth")
    var splashSortWeigth: Int? = 0,
    @SerializedName("source_ids_cfg")
    var sourceIdsCfg: String? = null,
    @SerializedName("source_ids_cfg_md5")
    var sourceIdsCfgMd5: String? = null,
    @SerializedName("use_part_predownload")
    var usePartPredownload: Int? = null,
    @SerializedName("part_predownload_ms")
    var partPredownloadMs: Long? = null,
    @SerializedName("part_predownload_min_size")
    var partPredownloadMinSize: Long? = null,
    @SerializedName("use_thumb_player")
    var useThumbPlayer: Int? = null,
    @SerializedName("use_pcdn")
    var usePcdn: Int? = 0,
    @SerializedName("expo_clean_time")
    var expoCleanTime : Int? = 0,
    @SerializedName("max_expo_count")
    var maxExpoCount : Int? = 0,
    @SerializedName("position")
    var position: Long? = null,
    @SerializedName("expose_limit_min_time")
    var exposeLimitMinTime: Int? = 0,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("subtitle")
    var subtitle: String? = null,
    @SerializedName("img")
    var img: String? = null,
    @SerializedName("progress_bar_icon")
    var progressBarIcon: String? = null,
    @SerializedName("progress_bar_color")
    var progressBarColor: String? = null,
    @SerializedName("progress_bar_txt")
    var progressBarTxt: String? = null,
    @SerializedName("browse_time")
    var browseTime: Int? = null,
    @SerializedName("reward_number")
    var rewardNumber: Int? = null,
    @SerializedName("pos_form")
    var posForm: Int? = 0,
    @SerializedName("sdk_passthrough_pos_info")
    var sdkPassthroughPosInfo: String? = null,
    @SerializedName("hippy_enable")
    var hippyEnable: Int? = null,
    @SerializedName("browse_reward_time")
    var browseRewardTime: Int? = 0,
    @SerializedName("reward_type")
    var rewardType: Int? = 0,
    @SerializedName("subtitle_reachtime_txt")
    var subtitleReachTimeTxt: String? = null,
    @SerializedName("subtitle_has_done_txt")
    var subtitleHasDoneTxt: String? = null,
    @SerializedName("close_tip_txt")
    var closeTipTxt: String? = null,
    @SerializedName("close_tip_reachtime_txt")
    var closeTipReachTimeTxt: String? = null,
    @SerializedName("mengceng_priority_show_times")
    var mengcengPriorityShowTimes: Int? = null,
    @SerializedName("freemode_pop")
    var freemodePop: Int? = 0,
    @SerializedName("reward_info")
    var rewardInfoList: List<RewardInfo>?=null
){
    // These two properties are declared in the class body rather than the constructor, so the data
    // class's generated equals, hashCode, toString, copy and componentN functions leave them out.
    @SerializedName("freemode_pop_adver_ids")
    var freemodePopAdverIds: String? = null
    @SerializedName("multi_ad_type")
    var multiAdType: Int? = null
    // Pass this position's id on to the UI info of every ad
    init {
        // This runs once, during construction, on the list passed in then; a list assigned to
        // rptMsgAdInfo later does not get posId copied. A null list is skipped.
        rptMsgAdInfo?.forEach {
            // Ads whose ui is null are skipped.
            it.ui?.apply {
                // Inside apply, a bare posId would resolve to the ui's own field, so
                // this@PosAdInfo selects the position's Long id. For example, 1001L becomes
                // "1001", and a null posId becomes "".
                posId = this@PosAdInfo.posId?.toString() ?: ""
            }
        }
    }
}
