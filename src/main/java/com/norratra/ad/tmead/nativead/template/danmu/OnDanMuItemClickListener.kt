package com.norratra.ad.tmead.nativead.template.danmu

import androidx.annotation.Keep

/**
 * Told when a barrage item is clicked: [index] is the unwrapped item position, [item] the data
 * shown there.
 */
@Keep
public fun interface OnDanMuItemClickListener {
    fun onItemClick(index: Int, item: TMEDanMuItemInfo)
}
