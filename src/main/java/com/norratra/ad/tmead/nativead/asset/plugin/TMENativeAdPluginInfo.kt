/*
 * Immutable value pairing a named plugin view with optional load parameters and an integer
 * priority that defaults to 0.
 */
package com.norratra.ad.tmead.nativead.asset.plugin

import android.view.View
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.LoadAdParams

@KeepAnnotation
public data class TMENativeAdPluginInfo(
    val pluginName: String,
    val pluginView: View,
    val pluginParams: LoadAdParams? = null,
    val priority: Int = 0
)
