package com.norratra.ad.runtime

import com.norratra.ad.error.AdException
import com.norratra.ad.loader2.RequestContext

interface ResourceLoader {
    interface LoaderListener {
        fun onSuccess(context: RequestContext)
        fun onFailure(context: RequestContext, error: AdException)
    }

    interface LoaderHandler {
        fun getRequestContext(): RequestContext
        fun onSuccess(context: RequestContext)
        fun onFailure(context: RequestContext, error: AdException)
    }

    fun load(handler: LoaderHandler)
}
