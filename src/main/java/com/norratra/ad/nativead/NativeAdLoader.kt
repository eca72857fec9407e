package com.norratra.ad.nativead

import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.runtime.ResultCallback

/**
 * 原生加载请求
 */
internal interface NativeAdLoader {

    /**
     * 加载广告
     */
    fun loadAd(size: Int, params: LoadAdParams?)

    /**
     * 是否准备好
     * @return true: ready false: not ready
     */
    fun isReady(posId: Int?): Boolean

    /**
     * 通过字节码获取广告数据
     */
    fun getAssetsFromBytes(bytes: ByteArray): List<TMENativeAdAsset>?

    /**
     * 设置上下文
     */
    fun setAudioContext(audioContext: AudioContext)

    /**
     * 获取广告资源
     */
    fun getAssets(posId: String) : List<TMENativeAdAsset>?

    fun setAdListener(listener: ResultCallback)

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 获取请求信息
     */
    fun getRequestId(type: Int, params: LoadAdParams?) : String?

    fun getAsset(requestId: String) : TMENativeAdAsset?
}
