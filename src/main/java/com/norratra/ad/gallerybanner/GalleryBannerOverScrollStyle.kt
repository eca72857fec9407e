/*
 * Holds optional overscroll styling: a text color, a background color, an item view and an arrow
 * drawable, each null until set.
 */
package com.norratra.ad.gallerybanner

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View

@SuppressLint("StaticFieldLeak")
class GalleryBannerOverScrollStyle {
    var overScrollTextColor: Int? = null

    var overScrollBackgroundColor: Int? = null

    var overScrollItemView: View? = null

    var overScrollArrowDrawable: Drawable? = null

}
