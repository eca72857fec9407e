/*
 * Describes one card of a flip gallery banner: a front image or video plus optional back-side
 * image and video URLs. It extends the gallery banner child data. It counts as valid when at least
 * one of its four media URLs is non-empty.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo

@KeepAnnotation
class FlipGalleryBannerChildInfo constructor(
    override var imageUrl: String,
    override var videoUrl: String? = null,
    override var subTitle: String?,
    override val interactiveUrl: String? = null,
    var backImageUrl: String? = null,
    var backVideoUrl: String? = null,
    override val amsVideoReportUrl: String? = null
) : GalleryBannerInfo.GalleryBannerChildInfo(imageUrl = imageUrl, videoUrl = videoUrl, subTitle = subTitle, interactiveUrl = interactiveUrl, amsVideoReportUrl = amsVideoReportUrl) {

    companion object {
        const val TAG = "FlipGalleryBannerInfo"
    }
    /**
     * Returns false only when front image, front video, back image and back video are all null or
     * empty, so a card with just a back video still passes.
     */
    override fun isValid(): Boolean {
        if (imageUrl.isNullOrEmpty() && videoUrl.isNullOrEmpty() && backImageUrl.isNullOrEmpty() && backVideoUrl.isNullOrEmpty()) {
            CoreLog.i(TAG,  "child info invalid, imageUrl and videoUrl and backImageUrl and backVideoUrl all are empty")
            return false
        }
        return true
    }

}
