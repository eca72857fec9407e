/*
 * Bundles shared banner state: a media view manager built with the full-screen flag, plus an
 * over-scroll style holder.
 */
package com.norratra.ad.gallerybanner

class GalleryBannerSetting(isFullScreen: Boolean) {
    // 视频播放器管理类
    val mediaManager: GalleryBannerMediaViewManager = GalleryBannerMediaViewManager(isFullScreen)

    // 拖托样式设置类
    val params: GalleryBannerOverScrollStyle = GalleryBannerOverScrollStyle()
}
