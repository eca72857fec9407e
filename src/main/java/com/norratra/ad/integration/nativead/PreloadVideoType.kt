/*
 * Int codes choosing whether a video is preloaded in full (1) or only in part (2).
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
object PreloadVideoType {
    /**
     * 预加载全文件
     */
    const val FULL_DOWNLOAD = 1

    /**
     * 预加载部分文件
     */
    const val PART_DOWNLOAD = 2
}
