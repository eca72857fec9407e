package com.norratra.ad.util

/** Older name of [ScreenUtils2], kept for its Kotlin callers. */
typealias ScreenUtils = ScreenUtils2

/** dp (Int or Float) to px, as [ScreenUtils2.dpToPx]. */
fun android.content.Context.dpToPx(dp: Number): Int = ScreenUtils2.dpToPx(this, dp.toFloat())

/** A size in design-width units to px, as [ScreenUtils2.designWidthToPx]. */
fun Int.designWidthToPx(context: android.content.Context): Int = ScreenUtils2.designWidthToPx(this, context)
