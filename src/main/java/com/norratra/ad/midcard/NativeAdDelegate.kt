/*
 * Holds the state shared by the midcard and end-card delegates: the containers, media options,
 * enabled and shown flags. It also derives the logo image and description text from adInfo.ui;
 * subclasses supply show.
 */
package com.norratra.ad.midcard

import android.text.TextUtils
import android.view.ViewGroup
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.loader.AdImage
import com.norratra.ad.nativecard.NativeAdCardCallback
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.util.FileUtils

abstract class NativeAdDelegate(
    val cardTracker: NativeAdCardCallback,
    val adInfo: AdInfo,
    val adType: NativeAdType) {

    var midcardEnabled = false

    // 视频自带的广告容器
    var mediaContainer: ViewGroup? = null

    // 自定义广告组件容器，没有可不传
    var cardContainer: ViewGroup? = null

    var mediaOption: TMEMediaOption? = null

    /**
     * Used by EndcardDelegate to block repeat shows; show sets it, and hideEndcard, release and
     * resetState clear it.
     */
    var endcardShown = false

    open fun bindContainer(container: ViewGroup) {}

    /**
     * Prefers the cached file path for corporateLogo when the file exists, else the logo URL
     * itself. Missing sizes become 0.
     */
    fun getMaterialInfo(): AdImage {
        adInfo.ui?.corporateLogo?.let {
            var imgUrl = FileUtils.getImageCachePath(it)
            if (!FileUtils.fileExists(imgUrl)) {
                imgUrl = it
            }
            return AdImage(
                    adInfo.ui?.adMaterialWidth ?: 0,
                    adInfo.ui?.adMaterialHeight ?: 0,
                    imgUrl
            )
        }
        // Returned when there is no logo: size -1 by -1 and an empty URL.
        return AdImage(-1, -1, "")
    }

    /**
     * An empty or missing desc falls back to txt; if both are missing the result is "".
     */
    fun getDescription(): String {
        var desc = adInfo.ui?.desc ?: ""
        var nonNullTxt = adInfo.ui?.txt ?: ""
        if (TextUtils.isEmpty(desc)) {
            desc = nonNullTxt
        }
        return desc
    }

    /**
     * Defaults: forced show, no source.
     */
    abstract fun show(isForceShow: Boolean = true, source: Int? = null)
}
