/*
 * Wraps a NativeAdLoader built for one slot id and forwards each call to it. The loader builds
 * request parameters for a given number of ads and turns returned ad data, given as a string or as
 * bytes, into TMENativeAdAsset objects.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.nativead.NativeAdLoader
import com.norratra.ad.nativeads.NativeAdControllerFactory
import com.norratra.ad.keep.KeepAnnotation

/**
 * 新模板广告入口，该类提供对外能力，请开发者不要混淆该类
 * @param context 上下文
 * @param slotId 广告位id
 */
@KeepAnnotation
class TMES2SNativeAd(context: Context, slotId: String) {
    /**
     * Created once in init and never replaced, so every call on one instance uses the same loader
     * and slot id.
     */
    private val mDelegate: NativeAdLoader

    init {
        // The application context is passed on instead of the given one, so a short-lived Activity
        // passed in is not held by the loader.
        val mContext = context.applicationContext
        mDelegate = NativeAdControllerFactory.create(mContext, slotId)
        TMEAds.isInitialized()
    }

    /**
     * 获取S2S广告请求参数
     *
     * @param count 广告请求数量
     * @param loadAdParams 广告请求参数
     */
    fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams? = null): String? {
        return mDelegate.getRequestId(count, loadAdParams)
    }

    /**
     * 解析广告数据
     *
     * @param adDataStr 广告数据
     */
    fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        return mDelegate.getAssets(adDataStr)
    }

    /**
     * Single-asset counterpart of parseS2SData that forwards to getAsset, and its result may be
     * null.
     */
    fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        return mDelegate.getAsset(adDataStr)
    }

    /**
     * 设置audio
     */
    fun setAudioContext(audioContext: AudioContext) {
        mDelegate.setAudioContext(audioContext)
    }

    /**
     * 解析广告数据
     *
     * @param adDataBytes 广告数据
     */
    fun parseS2SData(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        // Overload for raw bytes that forwards to getAssetsFromBytes instead of getAssets.
        return mDelegate.getAssetsFromBytes(adDataBytes)
    }
}
