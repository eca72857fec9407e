/*
 * Holds the Int codes for reward-ad events in one object, so senders and receivers compare against
 * the same named values. The constants are plain Ints, so nothing at compile time ties them to
 * RewardADEvent.type or rejects a value outside this set. The 36 codes cover 1 through 36 with
 * each value used once, though they are declared out of numeric order.
 */
package com.norratra.ad.integration.rewardvideo

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object RewardADEventType {

    // 视频资源预加载成功
    const val EVENT_TYPE_ON_VIDEO_CACHED = 1

    const val EVENT_TYPE_ON_REWARD = 2

    // 视频播放完成
    const val EVENT_TYPE_ON_VIDEO_COMPLETE = 3

    const val EVENT_TYPE_ON_AD_CLOSE = 4

    // 用户跳过广告
    const val EVENT_TYPE_ON_AD_SKIP = 5


    const val EVENT_TYPE_ON_AD_SHOW = 6


    // 音量发生变化
    const val EVENT_TYPE_VOLUME_CHANGED = 7


    // 视频出错
    const val EVENT_TYPE_VIDEO_ERROR = 8


    const val EVENT_TYPE_ON_AD_INVALID = 9


    /**
     * 20 sits beside 33 and 23, so reading top to bottom hides which values are free; check the
     * whole object before adding a code, and the next unused value is 37.
     */
    const val EVENT_TYPE_LANDING_PAGE_REWARD = 20

    // 落地页订单上报
    const val EVENT_TYPE_LANDING_PAGE_ORDERED = 33


    const val EVENT_TYPE_ON_AD_SHOW_AGAIN = 23

    // 视频播放完成后触发，可发放额外奖励
    const val EVENT_TYPE_ON_EXTRA_REWARD = 10

    const val EVENT_TYPE_ON_EXTRA_REWARD_FLAG = 24

    // 激励视频模块相关事件
    const val EVENT_TYPE_ON_MODULE_EVENT = 25

    // 视频播放完成后触发，自动开通会员浮层的透出
    const val EVENT_TYPE_ON_OPENVIP_SHOW = 11


    const val EVENT_TYPE_ON_CLOSE_AUTO_OPEN = 12

    const val EVENT_TYPE_ON_NEED_SHOW_SQ_REWARD_AD = 13

    const val EVENT_TYPE_NOTIFY_CURRENT_MODE = 15

    const val EVENT_TYPE_ON_AD_CUSTOM_CONTAINER = 16

    const val EVENT_TYPE_ON_ACCOUNT_JUMP = 17

    const val EVENT_TYPE_RETRY_LOAD_AD = 19

    const val EVENT_TYPE_POLYMERIZATION_REWARD = 21


    const val EVENT_TYPE_ON_REWARD_WITH_TOKEN = 22


    // 激励广告关闭浮层中点击换一个
    const val EVENT_TYPE_CLICK_REQ_NEXT = 18

    // 激励广告点击VIP开通按钮
    const val EVENT_TYPE_CLICK_OPEN_VIP = 36

    // 展示关闭确认提示UI时触发
    const val EVENT_TYPE_ON_SHOW_CLOSE_DIALOG = 14

    /**
     * This and EVENT_MUTE_CLICK lack the EVENT_TYPE_ prefix yet use the same numbering, so a
     * search by that prefix will miss them.
     */
    const val EVENT_SHOW_FLOAT_PLAYER = 26 // 展示浮层播放器了
    const val EVENT_MUTE_CLICK = 27 // 浮层点击静音
    const val EVENT_TYPE_ON_REWARD_WITH_PARAMS  = 28

    const val EVENT_TYPE_ON_VL_LAYOUT_PARAMS = 29

    // 竖版banner相关事件
    // 点击
    const val EVENT_TYPE_ON_CLICK_VL_BANNER = 30

    // 关闭
    const val EVENT_TYPE_ON_CLOSE_VL_BANNER = 31

    const val EVENT_TYPE_ON_AD_RELEASE = 32


    const val EVENT_TYPE_ON_VIP_AD_CUSTOM_CONTAINER = 34

    const val EVENT_TYPE_REWARD_AD_RENDER_TYPE = 35
}
