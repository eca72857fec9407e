package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerCustomView
import com.norratra.ad.annotation.KeepAnnotation

/**
 * desc   : 奥运主题时句子型自定义View
 */
@KeepAnnotation
interface OlympicBannerCustomView : GalleryBannerCustomView
