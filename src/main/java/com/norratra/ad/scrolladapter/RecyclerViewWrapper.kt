package com.norratra.ad.scrolladapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets an over-scroll controller ask a horizontal RecyclerView whether it sits at either end.
 */
class RecyclerViewWrapper(val recyclerView: RecyclerView) {

    val view: View
        get() = recyclerView

    /** True when the list cannot scroll further toward its start. */
    fun isInAbsoluteStart(): Boolean = !recyclerView.canScrollHorizontally(-1)

    /** True when the list cannot scroll further toward its end. */
    fun isInAbsoluteEnd(): Boolean = !recyclerView.canScrollHorizontally(1)
}
