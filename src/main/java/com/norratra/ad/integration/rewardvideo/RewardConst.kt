/*
 * Collects the String keys and Int codes shared by reward-ad code, so every reader and writer of a
 * key uses one spelling. Keys are bare strings compared exactly, so mixed casing such as
 * rewardCount beside reward_time must be kept as written.
 */
package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object RewardConst {

    const val EXTRA_ACTION = "action"
    const val EXTRA_URL = "url"
    const val EXTRA_WIDTH = "width"
    const val EXTRA_HEIGHT = "height"
    const val EXTRA_MODE = "mode"
    const val EXTRA_MUTE = "mute"
    const val EXTRA_CLICK_TYPE = "click_type"
    const val EXTRA_RENDER_TYPE = "render_type"
    const val EXTRA_TOKEN = "token"

    /**
     * Has the same string as EXTRA_TOKEN, so both names address one key in any shared map.
     */
    const val REWARD_TOKEN = "token"
    const val TASK_TYPE = "task_type"

    const val ACTION_SHOW_BY_CLICK = 1
    const val ACTION_SHOW_BY_AUTO  = 2

    const val REWARD_TYPE = "reward_type"
    const val REWARD_TIME = "reward_time"
    const val REWARD_COUNT = "rewardCount"
    const val REWARD_TOTAL_COUNT = "reward_total_count"
    const val REWARD_LEVEL = "reward_level"
    const val REWARD_LEVEL_LIVE = "reward_level_live"

    const val LANDING_PAGE_REWARD = "landing_page_reward"

    const val REWARD_UNIT = "rewardUnit"


    const val GOLD = "reward_gold"
    const val REWARD_ONE_LEVEL = "reward_one_level"

    const val REPEATED_SHOW = "repeated_show"
    const val FINISHED_REWARD_TEXT = "finished_reward_toast"
    const val HIPPY_LOAD_FAILED = "hippy_load_failed"

    const val REWARD_INFO = "reward_info"
    const val REWARD_STAGE  = "reward_stage"

    const val BIZ_TASK_ID = "reward_biz_task_id"
    const val TASK_ID = "reward_task_id"

    const val REWARD_PASSTHROUGH = "passthrough"

    // 开通会员弹窗
    const val FROM_AUTO_OPEN_CLOSE_DIALOG = 1
    /**
     * Values 1 and 2 match the from codes the listener documents for onCloseAutoOpen: 1 for the
     * close dialog, 2 for the bottom bubble.
     */
    const val FROM_AUTO_OPEN_BOTTOM_BUBBLE = 2


    /**
     * These mirror the dialogType values documented on onShowCloseDialog, 1 for the normal UI and
     * 2 for the change-one UI. They are separate from RewardADEventType despite the EVENT_TYPE_
     * prefix; there, 1 means video cached.
     */
    const val EVENT_TYPE_SHOW_DIALOG_NORMAL = 1
    const val EVENT_TYPE_SHOW_DIALOG_REQ_NEXT = 2
    const val CONTENT_TEXT = "reward_content_text" // 激励信息 text

    /**
     * Mode codes start at 0 for non-gradient rewards, unlike the TYPE_ codes below, which start at
     * 1.
     */
    const val MODE_NORMAL_REWARD = 0 // 非梯度激励
    const val MODE_MULTI_VIDEO = 1    // 视频梯度激励
    const val MODE_IMAGE_TEXT_REWARD = 2 // 图文梯度激励

    const val TYPE_COMMON_REWARD = 1 // 通用激励
    const val TYPE_SQ_REWARD = 2
    const val TYPE_EXTRA_DOWNLOAD = 2
    const val TYPE_COMMON_AND_SQ_REWARD = 3
    const val TYPE_MUSIC_PROMOTE_MODE = 4 // 音乐推广激励
    const val TYPE_MULTI_AD_REWARD = 5 // 多广告激励
}
