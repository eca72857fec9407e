package com.norratra.ad.download

import android.content.Context

/** What a download needs from its caller: the context the SDK's download manager is made with. */
class DownloadConfig private constructor(val context: Context) {
    companion object {
        @JvmStatic
        fun create(context: Context): DownloadConfig = DownloadConfig(context.applicationContext ?: context)
    }
}
