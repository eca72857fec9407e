package com.norratra.ad.operation

import com.norratra.ad.base.net.RequestTypeCallback

/**
 * Operation (splash) config pulled by StrategiesManager.fetchUniConfig.
 */
object OperationConfig {
    /**
     * Receives the raw config text (onResponse), or the failure of the pull (onFailure); the pull
     * goes through the config manager, so onRequestStart is not called.
     */
    interface Callback : RequestTypeCallback<String>
}
