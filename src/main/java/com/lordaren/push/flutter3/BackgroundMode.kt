package com.lordaren.push.flutter3

/**
 * 后台模式
 */
object BackgroundMode {
    /**
     * 不透明模式（默认）
     */
    val defaultMode = "opaque"

    /**
     * 透明模式
     */
    val transparentMode = "transparent"
}
