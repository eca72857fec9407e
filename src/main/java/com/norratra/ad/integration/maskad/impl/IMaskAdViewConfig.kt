/*
 * Supplies caller-owned click button, close button and content container views, each possibly
 * null.
 */
package com.norratra.ad.integration.maskad.impl

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
interface IMaskAdViewConfig {
    fun getClickBtn(): View?

    fun getCloseBtn(): View?

    fun getContentView(): ViewGroup?
}
