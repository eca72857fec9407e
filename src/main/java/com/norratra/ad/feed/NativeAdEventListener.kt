package com.norratra.ad.feed

import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject

/**
 * 信息流广告事件生命周期回调接口
 *
 */
interface NativeAdEventListener {

    /**
     * 广告曝光回调
     */
    fun onADShow()

    /**
     * 广告长按回调
     */
    fun onADLongClick()

    /**
     * 广告状态变化回调
     * @param adState 广告状态
     */
    fun onAdStateChanged(adState: Int)

    /**
     * 广告自定义行为回调
     * @param customAction 自定义行为信息
     */
    fun onAdCustomAction(customAction: JSONObject)

    /**
     * 广告错误回调
     * @param code 错误码
     * @param message 错误信息
     */
    fun onAdError(code: Int, message: String)

    /**
     * 激励广告奖励下发回调
     */
    fun onReward()

    /**
     * 关闭按钮点击回调
     */
    fun onCloseClick()

    /**
     * 关闭按钮点击效果，确认弹窗点击时回调
     */
    fun onCloseDialogConfirmClick()

    /**
     * 关闭按钮点击效果，取消弹窗点击时回调
     */
    fun onCloseDialogCancelClick()

    /**
     * 时序型激励端转视频暂停时回调
     */
    fun onMidcardHide()

    /**
     * 时序型激励端转视频展示时回调
     */
    fun onMidcardExpose()

    /**
     * 时序型激励本次视频播完回调
     */
    fun onEndcardExpose()

    /**
     * 时序型激励整个流程播完回调
     */
    fun onEndcardComplete()

    /**
     * 广告跳转行为回调
     */
    fun onAdJumpActionCall(adJumpAction: AdJumpActionInfo?)
}
