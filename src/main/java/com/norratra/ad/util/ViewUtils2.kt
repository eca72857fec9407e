package com.norratra.ad.util

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.concurrent.runIfNeeded

/**
 * View helpers; called as ViewUtils2.removeSelf(view) (and the other names below) by the SDK.
 */
object ViewUtils2 {

    @JvmStatic
    fun removeSelf(view: View) {
        view.run {
            runIfNeeded {
                val viewParent = this.parent
                if (viewParent != null && viewParent is ViewGroup) {
                    viewParent.removeView(this)
                }
            }
        }
    }

    /** Same as [removeSelf]. */
    @JvmStatic
    fun removeFromParent(view: View) = removeSelf(view)

    /** Same as [removeSelf]. */
    @JvmStatic
    fun removeView(view: View) = removeSelf(view)

    /** Same as [removeSelf]. */
    @JvmStatic
    fun detach(view: View) = removeSelf(view)

    /** Takes the view out of any old parent so it can be added again. */
    @JvmStatic
    fun prepare(view: View) = removeSelf(view)
}

/** Takes the view out of its parent, as [ViewUtils2.removeSelf]. */
fun View.removeFromParent() = ViewUtils2.removeSelf(this)

/** Same as [removeFromParent]. */
fun View.remove() = ViewUtils2.removeSelf(this)
