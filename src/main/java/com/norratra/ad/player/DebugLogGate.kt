package com.norratra.ad.player

import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk

/**
 * Whether verbose player logs are written: only with SDK logging on, in a debug build or test mode.
 * The arguments name the log line (class, tag, event, message) for callers that filter on them.
 */
object DebugLogGate {
    @JvmStatic
    fun isOpen(className: String, tagKey: String, event: String, msgKey: String): Boolean {
        return TmeAdSdk.enableLog && try {
            AppUtils2.isDebugMode()
        } catch (t: Throwable) {
            false
        }
    }
}
