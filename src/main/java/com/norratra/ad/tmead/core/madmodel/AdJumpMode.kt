package com.norratra.ad.tmead.core.madmodel

/**
 * The constructor value is not stored as a property, so the numeric code cannot be read back.
 */
enum class AdJumpMode(value: Int) {
    // 域名跳转
    AD_JUMP_Normal(1),

    // Deeplink跳转
    AD_JUMP_APP(2),

    // appstore内跳转
    AD_JUMP_AppStore(3),

    // 小游戏跳转
    AD_JUMP_MiniApp(4),

    // 顶部跳转
    AD_JUMP_TOP(5)
}
