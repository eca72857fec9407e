/*
 * Declares hooks to initialize the thumb player and to apply configuration to an ITPPlayer
 * instance.
 */
package com.norratra.ad.core

import com.tencent.thumbplayer.api.ITPPlayer
import com.norratra.ad.keep.KeepAnnotation

/**
 * ThumbPlayer 初始化与配置相关
 */
@KeepAnnotation
interface IThumbPlayerInitProxy {

    fun thumbPlayerInit()

    fun thumbPlayerConfigApply(mMediaPlayer: ITPPlayer)
}
