/*
 * Callbacks reporting whether a video was cached, or failed with a code and message.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
interface TMEVideoPreloadListener {
    /**
     * 视频缓存成功
     */
    fun onVideoCache()

    /**
     * 视频缓存失败
     */
    fun onVideoCacheFailed(errorCode: Int, errorMsg: String)
}
