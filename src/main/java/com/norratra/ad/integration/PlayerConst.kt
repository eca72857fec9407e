/*
 * Integer identifiers for player implementations: 0 unknown, 1 the platform media player, 2
 * ThumbPlayer, with 3 and 4 as further types.
 */
package com.norratra.ad.integration

import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
object PlayerConst {
    /**
     * 未知播放器
     */
    const val PLAYER_TYPE_UN_KNOWN = 0
    /**
     * 原生播放器
     */
    const val PLAYER_TYPE_MEDIA_PLAYER = 1

    /**
     * THUMB_PLAYER
     */
    const val PLAYER_TYPE_THUMB_PLAYER = 2

    const val PLAYER_TYPE_KG_PLAYER = 3

    const val PLAYER_TYPE_KUGOU_PLAYER = 4
}
