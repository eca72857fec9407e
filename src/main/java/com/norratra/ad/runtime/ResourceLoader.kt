/*
 * Describes one step of a loading chain. intercept gets a handler and reads its request context,
 * then either passes a context on with proceed or stops with onError.
 */
package com.norratra.ad.runtime

import com.norratra.ad.error.AdException
import com.norratra.ad.loader2.RequestContext

interface ResourceLoader {
    interface LoaderListener {
        fun onSuccess(context: RequestContext)
        fun onFailure(context: RequestContext, error: AdException)
    }

    interface LoaderHandler {
        fun requestContext(): RequestContext
        fun context(): RequestContext = requestContext()
        fun proceed(context: RequestContext)
        fun onError(context: RequestContext, adException: AdException)
    }

    fun intercept(chain: LoaderHandler)
}
