/*
 * Receives download errors as code and message, and state changes.
 */
package com.norratra.ad.download2

import com.norratra.ad.runtime.Params

interface DownloadListener2 {
    fun onError(code: Int, message: String)

    fun onStateChanged(params: Params)
}
