package com.lordaren.push.mediasession

/**
 * Drawable ids of the favourite action: not favourite, favourite, and not available (signed out).
 */
internal interface FavIconProvider {
    val favIconRes: Int
    val favSuccessIconRes: Int
    val favOffIconRes: Int
}
