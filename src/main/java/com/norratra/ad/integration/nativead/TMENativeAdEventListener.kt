/*
 * Declares the callbacks a native ad reports while it is shown and used, such as display, clicks,
 * errors, reward, midcard and endcard stages, close dialog buttons and volume. Callbacks without a
 * body must be implemented, and the ones with bodies are optional.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.keep.KeepAnnotation
import org.json.JSONObject

/**
 * 广告交互回调接口
 */
@KeepAnnotation
interface TMENativeAdEventListener {

    /**
     * 广告展示回调
     */
    fun onADShow()

    /**
     * 广告点击回调
     */
    fun onADClick()

    /**
     * 广告错误的回调
     *
     * @param error 回调的错误信息
     */
    fun onADError(error: AdError)

    /**
     * 广告回流激励回调
     */
    fun onReward()

    /**
     * 广告点击自定义按钮
     */
    fun onADClick(position: Int, landingPageTyp: Int) {

    }

    /**
     * 广告长按
     */
    fun onADLongClick()

    /**
     * Called before a click is handled. The default runs doClick at once, so an override can delay
     * or drop the click by choosing when, or whether, it calls doClick.
     */
    fun onPreAdClick(position: Int, doClick: () -> Unit) {
        doClick.invoke()
    }

    fun onMidcardExpose()

    fun onMidcardHide()

    fun onEndcardExpose()

    fun onEndcardComplete()


    fun onCloseDialogConfirmClick()


    fun onCloseDialogCancelClick()

    fun onCloseClick()


    fun onVideoVolumeChanged(videoMute: Boolean) {

    }

    fun onAdCustomAction(jsonObject: JSONObject) {

    }
    fun onAdJumpActionCall(adJumpActionInfo: AdJumpActionInfo?){

    }
}
