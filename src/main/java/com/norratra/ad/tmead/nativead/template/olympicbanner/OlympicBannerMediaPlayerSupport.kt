package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.annotation.KeepAnnotation

/**
 * desc   : 奥运主题句子型媒体播放接口
 */
@KeepAnnotation
interface OlympicBannerMediaPlayerSupport : GalleryBannerMediaPlayerSupport
