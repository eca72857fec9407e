/*
 * Shows a big-card banner that hands playback and clicks to DynamicBannerAd when the ad's ui
 * carries a video, and otherwise uses a single big image with the card view hidden. bindVideo adds
 * an image view into the media container only when no bigImageContainer was supplied. Problems are
 * reported through adListener with code -1 rather than thrown.
 */
package com.norratra.ad.nativead2

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Description: banner大卡
 */
class BannerBigCardAdAsset(
    specificationId: String,
    adInfo: AdInfo
) :
    DynamicBannerAd(specificationId, adInfo) {
    override fun checkContainers() {
        // A null container is accepted; only a non-null view that is not a ViewGroup is reported,
        // and the check does not stop later steps.
        if (bigImageContainer != null && bigImageContainer !is ViewGroup) {
            adListener?.onAdError(-1, "bigImageContainer is not viewGroup")
        }
    }

    override fun showSmallBanner(): Boolean {
        return false
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.BANNER_DYNAMIC_BIG_CARD
    }

    override fun startMedia() {
        // This is true only for a non-empty video string, so an empty string takes the image path
        // just as null does.
        if (adInfo.ui?.video.isNullOrEmpty().not()) {
            super.startMedia()
            return
        }
        // With neither an image view nor a container bound, the error is reported but the card
        // view is still hidden below.
        if (bigImageView == null && bigImageContainer == null) {
            adListener?.onAdError(-1, "not bindMediaView first！")
        }
        cardView?.visibility = View.GONE
    }

    override fun onAdClick(v: View) {
        if (adInfo.ui?.video.isNullOrEmpty().not()) {
            super.onAdClick(v)
            return
        }
        renderAdView(v, "")
    }

    override fun bindVideo(
        mediaContainer: ViewGroup,
        mediaOption: TMEMediaOption,
        videoUrl: String
    ) {
        // Fails only when both are empty; an empty videoUrl with a non-empty bigImageUrl still
        // shows the image.
        if (videoUrl.isEmpty() && bigImageUrl.isEmpty()) {
            CoreLog.e("FocusBannerDynamicAdAsset", "checkResource fail")
            adListener?.onAdError(-1, "无有效的资源")
            return
        }
        cardView?.visibility = View.GONE
        cardView?.contentDescription = "广告"
        if (bigImageContainer == null) {
            addBigImageView(mediaContainer, mediaOption, bigImageUrl)
        } else {
            CoreLog.d("FocusBannerDynamicAdAsset", "bindViews bigImageContainer not null ")
        }
    }
}
