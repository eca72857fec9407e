package com.norratra.ad.base.net

import android.content.Context
import com.norratra.ad.util.NetworkUtils2

/**
 * Network state checks of the request code.
 */
object NetworkStateHelper {
    /** Whether the device has a connected network. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = NetworkUtils2.isNetworkAvailable()
}
