/*
 * Holds the business package type ID registered with the music player.
 */
package com.norratra.ad.core.constant

object ThumbPlayerSourceType {

    // 音乐播放器登记的业务包类型ID
    const val QQMusicPlatformId = 5810303
}
