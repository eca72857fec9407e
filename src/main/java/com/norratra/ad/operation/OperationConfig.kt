package com.norratra.ad.operation

import com.norratra.ad.base.net.Request
import com.norratra.ad.http.HttpErrorException

/**
 * Operation (splash) config pulled by StrategiesManager.fetchUniConfig.
 */
object OperationConfig {
    /** Receives the raw config text, or the failure of the pull. */
    interface Callback {
        fun onResponse(request: Request, response: String)

        fun onFailure(request: Request, error: HttpErrorException)
    }
}
