package com.lordaren.push.flutter3

/**
 * 后台模式
 */
object BackgroundMode {
    /**
     * 透明模式
     */
    val transparentMode = "transparent"
}
