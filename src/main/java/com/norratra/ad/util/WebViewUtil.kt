/*
 * Removes three named JavaScript interfaces from a WebView and turns off password saving, file-URL
 * cross access, geolocation and content access, and also sets a fixed mixed-content mode.
 */
package com.norratra.ad.util

import android.webkit.WebView

object WebViewUtil {
    @JvmStatic
    fun disableUnsafeFeatures(view: WebView?) {
        // A null view is ignored.
        if (view != null) {
            view.removeJavascriptInterface("searchBoxJavaBridge_")
            view.removeJavascriptInterface("accessibility")
            view.removeJavascriptInterface("accessibilityTraversal")
            view.settings.setSavePassword(false)
            view.settings.setAllowFileAccessFromFileURLs(false)
            view.settings.setAllowUniversalAccessFromFileURLs(false)
            view.settings.setSavePassword(false)
            view.settings.setGeolocationEnabled(false)
            view.settings.setMixedContentMode(1)
            view.settings.setAllowContentAccess(false)
        }
    }
}
