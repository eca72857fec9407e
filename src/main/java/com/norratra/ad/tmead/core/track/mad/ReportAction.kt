/*
 * Lists the kinds of ad report action, each carrying the string sent for it. Some strings differ
 * from the constant names, such as NEG_FEEDBACK sending nfb and EXTEND sending other. The value is
 * a var, so it can change after the enum is loaded.
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.base.annotation.KeepAnnotation

/**
 * 广告数据上报行为
 *
 */
@KeepAnnotation
enum class ReportAction(var value: String) {
    /**
     * 广告请求
     */
    REQUEST("request"),

    /**
     * 广告曝光
     */
    EXPOSE("expose"),

    /**
     * 广告点击
     */
    CLICK("click"),

    /**
     * 广告中的视频的实际播放时间
     */
    VIDEO_SEE_TIME("video_see_time"),

    /**
     * 负反馈点击
     */
    NEG_FEEDBACK("nfb"),

    /**
     * 收到广告
     */
    RECEIVE("receive"),


    /**
     * 广告展示
     */
    SHOW("show"),

    /**
     * 发放奖励
     */
    REWARD("reward"),

    /**
     * 视频中静音操作
     */
    MUTE("mute"),

    /**
     * 关闭按钮点击
     */
    CLOSE("close"),

    /**
     * 接收奖励回传
     */
    REWARD_RECEIVE("reward_receive"),

    /**
     * 广告被选择
     */
    SELECT("select"),

    /**
     * 广告预加载
     */
    PRELOAD("preload"),

    /**
     * App启动
     */
    APP_START("app_start"),

    /**
     * 移除Feed广告位
     */
    REMOVE_FEED("remove_feed"),

    /**
     * 锁屏
     */
    TURN_OFF_SCREEN("turn_off_screen"),

    /**
     * 切歌
     */
    SWITCH_SONG("switch_song"),

    /**
     * 其他
     */
    EXTEND("other");


    /**
     * Each enum constant is one shared instance, so the new value stays for every later use of
     * that constant in the process. For example, EXTEND.setAction("x") makes EXTEND.value "x"
     * everywhere until it is set again. Returns the same constant so calls can be chained.
     */
    fun setAction(value: String): ReportAction {
        this.value = value
        return this
    }
}
