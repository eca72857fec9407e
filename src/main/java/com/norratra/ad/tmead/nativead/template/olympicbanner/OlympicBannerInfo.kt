/*
 * Holds the content of a banner ad. Six of its fields go to the GalleryBannerInfo constructor,
 * while autoPlay and the three webp fields stay in this class only. isValid is the gate: it
 * requires a non-empty title, at least one child, and every child's own isValid to pass.
 */
package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.annotation.KeepAnnotation

/**
 * desc : 奥运主题句子型info
 */
@KeepAnnotation
data class OlympicBannerInfo constructor(
    override var title: String,
    override val childInfo: List<GalleryBannerInfo.GalleryBannerChildInfo>,
    override val showAdMark: Boolean? = true,
    override var adMark: String? = "广告",
    override val showClose: Boolean? = true,
    override val autoScrollMills: Int = 0,
    override val autoPlay: Boolean? = true,
    var webp1: String? = null,
    var webp2: String? = null,
    var webp3: String? = null
) : GalleryBannerInfo(
    title,
    childInfo,
    showAdMark,
    adMark,
    showClose,
    autoScrollMills) {

    private companion object {
        const val TAG = "OlympicBannerInfo"
    }

    override fun isValid(): Boolean {
        if (title.isEmpty()) {
            CoreLog.info(TAG, "info invalid, title isEmpty")
            return false
        }
        if (childInfo.isEmpty()) {
            CoreLog.info(TAG, "info invalid, childInfo size error: ${childInfo.size}")
            return false
        }
        // The return inside this inline lambda returns from isValid itself, so the first invalid
        // child ends the loop, and that child's failure is not logged here.
        childInfo.forEach {
            if (!it.isValid()) return false
        }
        return true
    }

    /**
     * Lists all ten constructor properties in declaration order, including the three webp fields.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("OlympicBannerInfo(")
            .append("title=$title")
            .append(", childInfo=$childInfo")
            .append(", showAdMark=$showAdMark")
            .append(", adMark=$adMark")
            .append(", showClose=$showClose")
            .append(", autoScrollMills=$autoScrollMills")
            .append(", autoPlay=$autoPlay")
            .append(", webp1=$webp1")
            .append(", webp2=$webp2")
            .append(", webp3=$webp3")
            .append(")")
            .toString()
    }
}
