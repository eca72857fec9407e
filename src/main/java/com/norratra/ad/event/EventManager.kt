package com.norratra.ad.event

import android.content.Context

/**
 * The SDK's event hub, made once at init with the application context.
 */
class EventManager(val context: Context) {
    companion object {
        @JvmStatic
        @Volatile
        var instance: EventManager? = null

        @JvmField
        val lock = Any()
    }
}
