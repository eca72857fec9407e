/*
 * Holds a gallery banner's title, its child items and display options, and checks whether they are
 * usable. GalleryBannerWidgetConfig.build calls isValid before it creates a widget, and validation
 * hands each child to the child's own isValid.
 */
package com.norratra.ad.tmead.nativead.template.gallerybanner

import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.log2.CoreLog

/**
 * Constructor defaults: the ad mark is a fixed string literal, while showAdMark, showClose and
 * autoPlay are nullable and default to true.
 */
@KeepAnnotation
public open class GalleryBannerInfo public constructor(
    title: String,
    childInfo: List<GalleryBannerChildInfo>,
    showAdMark: Boolean? = true,
    adMark: String? = "\u5e7f\u544a",
    showClose: Boolean? = true,
    autoScrollMills: Int = 0,
    autoPlay: Boolean? = true
) {
    public open var title: String = title
    public open val childInfo: List<GalleryBannerChildInfo> = childInfo
    public open val showAdMark: Boolean? = showAdMark
    public open var adMark: String? = adMark
    public open val showClose: Boolean? = showClose
    public open val autoScrollMills: Int = autoScrollMills
    public open val autoPlay: Boolean? = autoPlay

    private companion object {
        const val TAG = "GalleryBannerInfo"
    }

    public open fun isValid(): Boolean {
        if (title.length == 0) {
            CoreLog.info(TAG, "info invalid, title isEmpty")
            return false
        }
        // The child count must lie in 3..6 inclusive. For example, 2 or 7 children fail here and
        // log the size, while 4 children go on to the per-child check.
        if (childInfo.size >= 3 && childInfo.size <= 6) {
            for (child in childInfo) {
                // Returns at the first invalid child, which logs its own reason.
                if (!child.isValid()) {
                    return false
                }
            }
            return true
        }
        CoreLog.info(TAG, "info invalid, childInfo size error: " + childInfo.size)
        return false
    }

    public fun isVideoBanner(): Boolean {
        var videoCount = 0
        for (child in childInfo) {
            val videoUrl = child.videoUrl
            // A child counts as video only with a non-null, non-empty videoUrl, so one such child
            // among six makes the whole banner a video banner.
            if (videoUrl != null && videoUrl.length > 0) {
                videoCount++
            }
        }
        return videoCount > 0
    }

    @KeepAnnotation
    public open class GalleryBannerChildInfo public constructor(
        imageUrl: String,
        videoUrl: String? = null,
        subTitle: String?,
        interactiveUrl: String? = null,
        amsVideoReportUrl: String? = null
    ) {
        public open var imageUrl: String = imageUrl
        public open var videoUrl: String? = videoUrl
        public open var subTitle: String? = subTitle
        public open val interactiveUrl: String? = interactiveUrl
        public open val amsVideoReportUrl: String? = amsVideoReportUrl

        public open fun isValid(): Boolean {
            if (imageUrl.length == 0) {
                // Uses the outer class's TAG, so child failures log under the same tag.
                CoreLog.info(TAG, "child info invalid, imageUrl isEmpty")
                return false
            }
            // subTitle is read but not validated
            subTitle
            return true
        }
    }
}
