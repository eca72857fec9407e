package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.x.KeepAnnotation

/**
 *
 * 激活任务/累计激活任务的任务信息
 *
 * @param rewardTime 奖励发放时间点
 * @param rewardGold 任务奖励的金币数量
 * @param verifyStr 激活token
 * @param customParam 激活自定义参数
 * @param status 任务状态
 * @param pkgName app包名
 * @param appName app名称
 * @param iconName icon 图标信息
 * @param startTime 计时开始时间点
 * @param taskId 任务id
 * @param txt 任务描述(主标题)
 * @param endTime 计时结束时间点
 * @param subTxt 任务标题(副标题)
 * @param bizTaskId 活动id
 * @param rewardContentText 奖励内容文案
 * @param finishedRewardToast 完成奖励的toast
 * @param rewardBannerImg 奖励banner图片
 * @param nextActiveCd 下次激活的冷却时间
 * @param nextActiveRewardGold 下次激活的奖励金币数量
 * @param rewardIcon 奖励icon
 * @param rewardTextColor 奖励文案颜色
 * @param posId 广告位id
 * @param landingPageUrl H5跳转地址
 * @param reInstallType 再次安装类型
 * @param wxAppUsername 微信小程序的原始id
 * @param wxAppPath 微信小程序的路径
 * @param wxAppToken 拉起微信小程序时的追踪token
 * @param wxAppTraceData 拉起微信小程序时的追踪数据
 * @param wechatAppId 微信支持的appid 具体参考wxapi.WXAPIFactory.createWXAPI
 * @param promptInfo 文案信息
 */
@KeepSignature
@KeepAnnotation
data class TaskInfo(
    @SerializedName("reward_time")
    val rewardTime: Long? = null,
    @SerializedName("reward_gold")
    val rewardGold: Int? = null,
    @SerializedName("verify_str")
    val verifyStr: String? = null,
    @SerializedName("custom_param")
    val customParam: String? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("pkg_name")
    val pkgName: String? = null,
    @SerializedName("app_name")
    val appName: String? = null,
    @SerializedName("icon_name")
    val iconName: String? = null,
    @SerializedName("start_time")
    val startTime: Long? = null,
    @SerializedName("task_id")
    val taskId: String? = null,
    @SerializedName("txt")
    val txt: String? = null,
    @SerializedName("end_time")
    val endTime: Long? = null,
    @SerializedName("sub_txt")
    val subTxt: String? = null,
    @SerializedName("biz_task_id")
    val bizTaskId: String? = null,
    @SerializedName("reward_content_text")
    val rewardContentText: String? = null,
    @SerializedName("finished_reward_toast")
    val finishedRewardToast: String? = null,
    @SerializedName("reward_banner_img")
    val rewardBannerImg: String? = null,
    @SerializedName("next_active_cd")
    val nextActiveCd: Int? = 0,
    @SerializedName("next_active_reward_gold")
    var nextActiveRewardGold: Int? = 0,
    @SerializedName("reward_icon")
    var rewardIcon: String? = null,
    @SerializedName("reward_text_color")
    var rewardTextColor: String? = null,
    @SerializedName("pos_id")
    var posId: String? = null,
    @SerializedName("landing_page_url")
    var landingPageUrl: String? = null,
    @SerializedName("reinstall_type")
    var reInstallType: Int? = null,
    @SerializedName("wx_app_username")
    var wxAppUsername: String? = null,
    @SerializedName("wx_app_path")
    var wxAppPath: String? = null,
    @SerializedName("wx_app_token")
    var wxAppToken: String? = null,
    @SerializedName("wx_app_trace_data")
    var wxAppTraceData: String? = null,
    @SerializedName("wechat_appid")
    var wechatAppId: String? = null,
    @SerializedName("prompt_info")
    var promptInfo: PromptInfo? = null
) {

}
