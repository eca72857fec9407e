/*
 * A chain handler that only hands out its context; proceed and onError are ignored, so whatever an
 * interceptor signals through it is dropped.
 */
package com.norratra.ad.loader2

import com.norratra.ad.error.AdException
import com.norratra.ad.runtime.ResourceLoader

internal class NoopChainCallback(val context: RequestContext) : ResourceLoader.LoaderHandler {
    override fun requestContext(): RequestContext {
        return this.context
    }

    override fun proceed(context: RequestContext) {
    }

    override fun onError(context: RequestContext, adException: AdException) {
    }
}
