/*
 * Gives every abstract callback of TMENativeAdEventListener an empty body, so a subclass overrides
 * only the events it needs. Callbacks that already have bodies in the interface are inherited
 * unchanged.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.keep.KeepAnnotation
import org.json.JSONObject

// 开发者继承前请混淆keep
@KeepAnnotation
abstract class TMENativeAdEventListenerAdapter : TMENativeAdEventListener {
    /**
     * 落地页回流激励
     */
    override fun onReward() {}

    /**
     * 广告展示回调
     */
    override fun onADShow() {}

    /**
     * 广告点击回调
     */
    override fun onADClick() {}

    /**
     * 广告长按回调
     */
    override fun onADLongClick() {}

    /**
     * 广告错误的回调
     *
     * @param error 回调的错误信息
     */
    override fun onADError(error: AdError) {}

    /**
     * The midcard, endcard and close callbacks below also do nothing, so these events are ignored
     * unless a subclass overrides them.
     */
    override fun onMidcardExpose() {
    }

    override fun onMidcardHide() {
    }

    override fun onEndcardExpose() {
    }

    override fun onEndcardComplete() {
    }

    override fun onCloseDialogConfirmClick() {
    }

    override fun onCloseDialogCancelClick() {
    }

    override fun onCloseClick() {
    }
}
