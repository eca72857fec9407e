/*
 * Contract for a loading indicator shown, hidden and given progress.
 */
package com.norratra.ad.loading

import android.view.View

interface LoadingView {
    val view: View?

    val isVisible: Boolean

    fun show()

    fun hide()

    fun setProgress(progress: Int)
}
