package com.norratra.ad.tmead.nativead.template.olympicbanner

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import com.norratra.ad.annotation.KeepAnnotation

/**
 * desc   : 奥运主题句子型广告事件回调Listener
 */
@KeepAnnotation
interface OlympicBannerListener : GalleryBannerListener
