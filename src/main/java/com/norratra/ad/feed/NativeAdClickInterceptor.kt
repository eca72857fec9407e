/*
 * Decides, from the clicked view and landing URL, whether to intercept an ad click.
 */
package com.norratra.ad.feed

import android.view.View

interface NativeAdClickInterceptor {
    fun shouldInterceptClick(view: View, landingPageUrl: String): Boolean
}
