/*
 * Supplies the same three favourite-state drawable ids as FavIcons (normal, success and off)
 * through FavIconProvider, using the _28 resources.
 */
package com.lordaren.push.mediasession

import cn.zenrevik.audio_player.R

/**
 * 收藏图标的尺寸为28dp
 */
internal object FavIcons28 : FavIconProvider {
    override val favIconRes = R.drawable.ic_notification_fav_28
    override val favSuccessIconRes = R.drawable.ic_notification_fav_success_28
    override val favOffIconRes = R.drawable.ic_notification_fav_off_28
}
