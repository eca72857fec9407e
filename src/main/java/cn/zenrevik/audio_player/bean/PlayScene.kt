/*
 * Runtime-retained annotation whose companion defines four integer play-scene codes, numbered 0
 * through 3.
 */
package cn.zenrevik.audio_player.bean

// 播放场景定义
@Retention(AnnotationRetention.RUNTIME)
annotation class PlayScene {
    companion object {
        const val normal: Int = 0
        const val shieldAll: Int = 1
        const val shieldAllAndCollect: Int = 3
        const val shieldPre: Int = 2
    }
}
