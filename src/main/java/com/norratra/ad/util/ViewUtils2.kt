@file:JvmName("ViewUtils2")

package com.norratra.ad.util

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.concurrent.runIfNeeded

/** Removes this view from its parent ViewGroup, if any. */
fun View.removeSelf() {
    runIfNeeded {
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        val viewParent = this.parent
        if (viewParent != null && viewParent is ViewGroup) {
            viewParent.removeView(this)
        }
    }
}
