/*
 * Clips each banner card to a rounded rectangle covering the whole view. The corner radius is read
 * from the adapter's config and global setting each time an outline is requested.
 */
package com.norratra.ad.gallerybanner

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CardOutlineProvider(private val adapter: GalleryBannerAdapter) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        view?.let {
            outline?.setRoundRect(
                0,
                0,
                it.width,
                it.height,
                adapter.config.getCustomView(adapter.globalSetting).itemRadiusPx
            )
        }
    }
}
