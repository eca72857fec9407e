/*
 * Banner data for the flip gallery, holding a title, a list of flip cards and display options. It
 * forwards them to GalleryBannerInfo while narrowing the child list to FlipGalleryBannerChildInfo.
 */
package com.norratra.ad.tmead.nativead.template.flipgallerybanner

import com.norratra.ad.keep.KeepAnnotation
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo

@KeepAnnotation
class FlipGalleryBannerInfo constructor(
    override var title: String,
    override val childInfo: List<FlipGalleryBannerChildInfo>,
    override val showAdMark: Boolean? = true,
    override var adMark: String? = "广告",
    override val showClose: Boolean? = true,
    override val autoScrollMills: Int = 0,
    override val autoPlay: Boolean? = true
) : GalleryBannerInfo(title, childInfo, showAdMark, adMark, showClose, autoScrollMills, autoPlay)
