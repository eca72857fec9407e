/*
 * Supplies the standard notification favourite icons as drawable resource ids through
 * FavIconProvider: one each for the normal, success and off states.
 */
package com.lordaren.push.mediasession

import cn.zenrevik.audio_player.R

internal object FavIcons : FavIconProvider {
    override val favIconRes = R.drawable.ic_notification_fav
    override val favSuccessIconRes = R.drawable.ic_notification_fav_success
    override val favOffIconRes = R.drawable.ic_notification_fav_off
}
