package com.norratra.ad.tmead.nativead.activity

import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

// Sets the layout's width from its height and the given width-to-height ratio.
class WidthUpdater(val layout: FrameLayout, val ratio: AtomicReference<Float?>) : Runnable {
    override fun run() {
        // Throws if the ratio is null. Height 200 and ratio 1.5 give width 300.
        layout.layoutParams.width = (layout.height * ratio.get()!!).roundToInt()
        layout.requestLayout()
    }
}
