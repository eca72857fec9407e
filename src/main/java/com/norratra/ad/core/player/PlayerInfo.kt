/*
 * Describes one player status as a player type, a code and optional Bundle extras; data-class
 * equality compares that Bundle by reference.
 */
package com.norratra.ad.core.player

import android.os.Bundle
import com.norratra.ad.annotation.KeepAnnotation

/**
 * @Description: player状态
 */
@KeepAnnotation
data class PlayerInfo(
    val playerType: Int,
    val code: Int,
    val extra: Bundle? = null
) {
    companion object {
        const val CODE_UNKNOWN = 0
        const val CODE_NETWORK_CAUSE_VIDEO_ERROR = 1 // 网络原因导致的视频 error
        const val KEY_EXTRA_CODE = "extra_code"

        // 恢复错误的 player 的不同状态
        const val RETRY_RESTART_VIDEO_CACHE = 1 // 重启视频缓存
        const val RETRY_PLAYBACK_ONLINE = 2 // 切换为在线地址继续播放
    }

    override fun toString(): String {
        return "PlayerInfo(playerType=$playerType, code=$code, extra=$extra)"
    }
}
