/*
 * Integer codes for operations done on an ad from outside, such as pause or close, plus codes for
 * which fetch path was used.
 */
package com.norratra.ad.core.constant

/**
 * 外部操作广告事件如暂停，关闭
 *
 */
public object OperateAdEventType {
    /**
     * Event codes run from 1 to 18 with no gaps.
     */
    public const val EVENT_TYPE_AD_DISMISSED = 1
    public const val EVENT_TYPE_AD_PRESENT = 2
    public const val EVENT_TYPE_AD_TICK = 3
    public const val EVENT_TYPE_AD_SKIP = 4
    public const val EVENT_TYPE_AD_EXPOSURE = 5
    public const val EVENT_TYPE_AD_FETCH = 6
    public const val EVENT_TYPE_AD_CLICKED = 7
    public const val EVENT_TYPE_AD_NO_AD = 8
    public const val EVENT_TYPE_AD_CLICKED_TYPE = 9
    public const val EVENT_TYPE_AD_FETCH_WITH_RESULT_TYPE = 10
    public const val EVENT_TYPE_AD_VL_EVENT = 11
    public const val EVENT_TYPE_AD_REWARD = 12

    public const val EVENT_TYPE_AD_MUTE_CHANGE = 13


    public const val EVENT_TYPE_AD_LIMIT_CLICKED = 14

    public const val EVENT_TYPE_CAN_SHOW_REWARD_DIALOG = 15

    public const val EVENT_TYPE_AMS_ON_CALL_RESULT = 16

    public const val EVENT_TYPE_AD_ALPHA_VIDEO_TRANSFORM_START = 17

    public const val EVENT_TYPE_AD_SPLASH_CONFIG_CHANGE = 18

    /**
     * Fetch codes form a separate set, 0 and 241 to 243, which never collide with the event codes.
     */
    public const val OPERATE_NO_FETCH = 0
    public const val OPERATE_LOCAL_FETCH = 241
    public const val OPERATE_AMS_FETCH = 242
    public const val OPERATE_LIVE_FETCH = 243
}
