/*
 * Walks a list of ResourceLoader interceptors one at a time. Each proceed runs the interceptor at
 * index with a new chain pointing at index + 1; once index reaches the list size, the listener's
 * onSuccess gets the context. With two interceptors, for example, the third proceed call ends the
 * walk. Any onError goes straight to the listener's onFailure.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.error.AdException
import com.norratra.ad.runtime.ResourceLoader

internal class InterceptorChain<T: AdAdapter>(
        internal val context: RequestContext,
        private val interceptors: List<ResourceLoader>,
        private val index: Int,
        internal val callback: ResourceLoader.LoaderListener)
    : ResourceLoader.LoaderHandler {

    override fun requestContext(): RequestContext {
        return context
    }

    override fun proceed(context: RequestContext) {
        if (index >= interceptors.size) {
            callback.onSuccess(context)
            return
        }
        val next: ResourceLoader.LoaderHandler = InterceptorChain<T>(context, interceptors, index + 1, callback)
        val current = interceptors[index]
        current.intercept(next)
    }

    override fun onError(context: RequestContext, adException: AdException) {
        callback.onFailure(context, adException)
    }

}
