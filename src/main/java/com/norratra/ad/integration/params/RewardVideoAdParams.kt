/*
 * Gathers the options for one rewarded video ad into a read-only object made by a nested builder.
 * A caller gets a builder from newBuilder(), sets the options it needs through the setter methods,
 * and calls build(). The private constructor copies each builder field into a matching val once,
 * in declaration order. Changing the builder after build() does not change objects already built.
 * Views, the Bundle, the JSONObject and the HashMap are copied only as references, so they stay
 * shared with the caller.
 */
package com.norratra.ad.integration.params

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.annotation.KeepAnnotation
import java.util.HashMap
import org.json.JSONObject

/**
 * 激励视频参数
 */
@KeepAnnotation
class RewardVideoAdParams private constructor(builder: Builder) {

    /**
     * Each val is read from the builder only while the constructor runs. Because of this, one
     * builder can produce several objects, and each one holds the values the builder had at the
     * moment build() was called.
     */
    val customFlowInfo: JSONObject? = builder.customFlowInfo
    val customExtraInfo: String? = builder.customExtraInfo
    val rewardPass: String? = builder.rewardPass
    val rewardPassExt: String? = builder.rewardPassExt
    val customGradientInfo: String? = builder.customGradientInfo
    /**
     * This is nullable on purpose: null means the caller never called volumeOn(), which is a
     * different state from an explicit false.
     */
    val volumeOn: Boolean? = builder.volumeOn
    /**
     * Unlike volumeOn, these three flags cannot be null. They are false unless the matching
     * builder setter was called with true.
     */
    val allowBackPress: Boolean = builder.allowBackPress
    val audioContext: AudioContext? = builder.audioContext
    val showOpenVipEntry: Boolean = builder.showOpenVipEntry
    val showAutoOpenCloseBubble: Boolean = builder.showAutoOpenCloseBubble
    val customAutoOpenCloseView: View? = builder.customAutoOpenCloseView
    /**
     * Null means the value was never set. A set value is the exact Int or Long the caller passed,
     * with no range check.
     */
    val expectRewardType: Int? = builder.expectRewardType
    val accountBalance: Long? = builder.accountBalance
    val customFloatPlayerView: View? = builder.customFloatPlayerView
    /**
     * This is set only together with customFloatPlayerView through one builder call. Either both
     * are null or both are non-null.
     */
    val floatPlayerViewLayoutParams: ViewGroup.LayoutParams? = builder.floatPlayerViewLayoutParams
    val oneMoreText: String? = builder.oneMoreText
    val videoShorterThanRewardTipsText: String? = builder.videoShorterThanRewardTipsText
    val videoUnmetTipsText: String? = builder.videoUnmetTipsText
    val videoHasDoneTipsText: String? = builder.videoHasDoneTipsText

    /**
     * The callback object is stored as given. Null is allowed, either because it was never set or
     * because setCloseAction(null) cleared it.
     */
    val closeAction: ValueCallback<Boolean>? = builder.closeAction

    val closeDialogView: View? = builder.closeDialogView

    val vlViewContainer: ViewGroup? = builder.vlViewContainer
    /**
     * This is paired with vlViewContainer by bindVLView. Either both are null or both hold the
     * objects the caller passed.
     */
    val vlBundle: Bundle? = builder.vlBundle

    /**
     * This is the caller's own HashMap, not a copy. Entries added or removed after build() show up
     * here.
     */
    val reportExtra: HashMap<String, Any>? = builder.reportExtra

    //自定义关闭弹框文案
    val closeTipText: String? = builder.closeTipText
    val closeTipUnmetText: String? = builder.closeTipUnmetText

    //自定义关闭弹框文案
    val closeTipConfirmButtonText: String? = builder.closeTipConfirmButtonText
    val closeTipCancelButtonText: String? = builder.closeTipCancelButtonText

    //关闭弹框字体颜色
    val closeTipTextColor: String? = builder.closeTipTextColor
    val closeTipConfirmButtonTextColor: String? = builder.closeTipConfirmButtonTextColor
    val closeTipCancelButtonTextColor: String? = builder.closeTipCancelButtonTextColor

    //左上角自定义文案,不满足奖励条件TopTip
    val topTipUnmetText: CharSequence? = builder.topTipUnmetText

    //左上角自定义文案,满足奖励条件TopTip
    val topTipHasDoneText: CharSequence? = builder.topTipHasDoneText

    //左上角自定义文案，未达到下发奖励时间TopTip
    val topTipText: CharSequence? = builder.topTipText

    companion object {

        /**
         * Lets Java callers write RewardVideoAdParams.newBuilder() without going through
         * Companion. It returns a fresh, empty builder each time.
         */
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }

    /**
     * Holds changeable state until build() is called. Every setter returns Unit, so the calls
     * cannot be chained and must be written as separate statements. Calling a setter again
     * overwrites the earlier value.
     */
    class Builder {
        /**
         * Fields are internal so that only this module can read them. Outside callers can change
         * them only through the setters below.
         */
        internal var accountBalance: Long? = null

        internal var allowBackPress = false
        internal var audioContext: AudioContext? = null
        internal var customAutoOpenCloseView: View? = null
        internal var showAutoOpenCloseBubble: Boolean = false
        internal var showOpenVipEntry: Boolean = false
        internal var customFlowInfo: JSONObject? = null
        internal var customExtraInfo: String? = null
        internal var rewardPass: String? = null
        internal var rewardPassExt: String? = null
        internal var customGradientInfo: String? = null
        internal var volumeOn: Boolean? = null
        internal var expectRewardType: Int? = null
        internal var channelType: String? = null
        internal var customFloatPlayerView: View? = null
        internal var floatPlayerViewLayoutParams: ViewGroup.LayoutParams? = null
        internal var oneMoreText: String? = null
        internal var videoUnmetTipsText: String? = null
        internal var videoHasDoneTipsText: String? = null
        internal var videoShorterThanRewardTipsText: String? = null

        internal var closeAction: ValueCallback<Boolean>? = null
        internal var closeDialogView: View? = null

        internal var vlViewContainer: ViewGroup? = null
        internal var vlBundle: Bundle? = null

        internal var reportExtra: HashMap<String, Any>? = null
        internal var topTipUnmetText: CharSequence? = null
        internal var topTipHasDoneText: CharSequence? = null
        internal var topTipText: CharSequence? = null

        internal var closeTipText: String? = null
        internal var closeTipConfirmButtonText: String? = null
        internal var closeTipCancelButtonText: String? = null

        //关闭弹框字体颜色
        internal var closeTipTextColor: String? = null
        internal var closeTipConfirmButtonTextColor: String? = null
        internal var closeTipCancelButtonTextColor: String? = null
        internal var closeTipUnmetText: String? = null

        /**
         * The parameter is a non-null Boolean. Once set, volumeOn cannot be returned to null
         * through this builder.
         */
        fun volumeOn(value: Boolean) { this.volumeOn = value }

        // 设置是否允许返回键关闭
        fun allowBackPress(value: Boolean) { this.allowBackPress = value }
        /**
         * 是否显示自动化开通会员入口
         */
        fun showAutoOpenCloseBubble(value: Boolean) {
            this.showAutoOpenCloseBubble = value
        }

        /**
         * 是否显示关闭开通会员入口弹窗
         */
        fun showOpenVipEntry(value: Boolean) {
            this.showOpenVipEntry = value
        }

        /**
         * 自定义自动化开通会员入口View样式，可选
         */
        fun customAutoOpenCloseView(view: View) {
            this.customAutoOpenCloseView = view
        }

        /**
         * 设置视频业务类型
         */
        fun channelType(value: String) { this.channelType = value }

        /**
         * 设置期望的奖励类型
         */
        fun expectRewardType(value: Int) {
            this.expectRewardType = value
        }

        /**
         * 用户账户金额
         */
        fun accountBalance(value: Long) {
            this.accountBalance = value
        }

        /**
         * 自定义悬浮播放器View及其布局参数
         */
        fun customFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams) {
            // Both values are stored in a single call, so a view can never be recorded without its
            // layout params.
            this.customFloatPlayerView = view
            this.floatPlayerViewLayoutParams = layoutParams
        }

        /**
         * 设置再来一个广告的提示文案
         */
        fun setOneMoreAdTips(value: String?) {
            // This takes a nullable String, so passing null clears text that was set earlier.
            this.oneMoreText = value
        }

        /**
         * 可自定义顶部提示文案
         *@param unmetTipsText 未满足奖励条件时的提示文案
         *@param hasDoneTipsText 奖励已发放时的提示文案
         *@param shorterThanRewardTipsText 视频时长短于奖励时长时的提示文案
         */
        fun setCustomRewardADTopTips(unmetTipsText: String, hasDoneTipsText: String, shorterThanRewardTipsText:String?) {
            // The first two texts must be non-null, but the third may be null. Calling this again
            // replaces all three, so a null third argument clears any earlier shorter-than-reward
            // text.
            this.videoUnmetTipsText = unmetTipsText
            this.videoHasDoneTipsText = hasDoneTipsText
            this.videoShorterThanRewardTipsText = shorterThanRewardTipsText
        }

        /**
         * 设置关闭弹框提示文案
         */
        fun setRewardADCloseDialogTips(videoDialogText:String, videoConfirmButtonText:String, videoCancelButtonText:String) {
            // All three close-dialog texts are set together and overwrite any earlier values. None
            // of them may be null.
            this.closeTipText = videoDialogText
            this.closeTipConfirmButtonText = videoConfirmButtonText
            this.closeTipCancelButtonText = videoCancelButtonText
        }

        /**
         * 设置关闭弹框字体颜色
         *
         * @param dialogTextColor 显示文案内容颜色
         * @param confirmButtonTextColor 显示按钮颜色
         * @param cancelButtonTextColor 显示关闭按钮颜色
         */
        fun setCloseDialogTipsColor(dialogTextColor: String, confirmButtonTextColor: String, cancelButtonTextColor: String) {
            // The colors are stored as given, as strings. They are not parsed or checked here.
            this.closeTipTextColor = dialogTextColor
            this.closeTipConfirmButtonTextColor = confirmButtonTextColor
            this.closeTipCancelButtonTextColor = cancelButtonTextColor
        }

        /**
         * 激励视频关闭前的拦截回调
         */
        fun setCloseAction( action:ValueCallback<Boolean>?) {
            // Null is accepted here and resets closeAction to null.
            this.closeAction = action
        }

        /**
         * 设置自定义关闭弹框View
         */
        fun setCloseDialog(dialog: View) {
            this.closeDialogView = dialog
        }
        /**
         * 绑定VL视图容器及参数
         */
        fun bindVLView(container: ViewGroup, bundle: Bundle) {
            // The container and the bundle are stored together. Both are kept by reference, and a
            // later call replaces both.
            this.vlViewContainer = container
            this.vlBundle = bundle
        }

        /**
         * 业务透传渐变信息
         */
        fun customGradientInfo(value: String) { this.customGradientInfo = value }

        /**
         * 业务透传字段
         */
        fun customExtraInfo(value: String) { this.customExtraInfo = value }

        /**
         * 流量主透传信息
         */
        fun customFlowInfo(data: JSONObject) { this.customFlowInfo = data }

        /**
         * 自定义透传数据
         */
        fun rewardPass(value: String) { this.rewardPass = value }

        /**
         * 透传扩展字段
         */
        fun rewardPassExt(value: String) { this.rewardPassExt = value }

        /**
         * 设置透传服务端字段Map
         */
        fun setReportPassThroughMap(value: HashMap<String, Any>) {
            // The map is stored by reference, not copied. RewardVideoAdParams.reportExtra will be
            // this same HashMap instance.
            this.reportExtra = value
        }

        /**
         * 播放音频业务类型
         */
        fun audioContext(context: AudioContext) {
            this.audioContext = context
        }

        /**
         * 左上角自定义文案
         * @param unmetTipsText 不满足奖励条件TopTip
         * @param hasDoneTipsText 满足奖励条件TopTip
         * @param lessThanRewardTimeText 未达到下发奖励时间TopTip
         */
        fun setLeftTopTips(unmetTipsText: CharSequence, hasDoneTipsText: CharSequence, lessThanRewardTimeText:CharSequence) {
            // The three CharSequence values are kept as they are, so any styled text passed in
            // keeps its spans.
            this.topTipUnmetText = unmetTipsText
            this.topTipHasDoneText = hasDoneTipsText
            this.topTipText = lessThanRewardTimeText
        }

        /**
         * This can be called more than once. Each call makes a new RewardVideoAdParams from the
         * builder's current fields.
         */
        fun build(): RewardVideoAdParams = RewardVideoAdParams(this)
    }
}
