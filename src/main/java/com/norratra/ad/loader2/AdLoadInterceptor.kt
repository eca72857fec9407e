/*
 * Runs the ad load step of an interceptor chain: it picks a serial or parallel load handler from
 * requestMode, gives it the request timeout and the app id of the first AMS strategy if there is
 * one, and starts the load. AdLoadCallback ends the step in one of two ways: it stores the
 * response in the shared RequestContext and calls proceed, or it passes the error to the chain.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.error.AdException
import com.norratra.ad.runtime.ResourceLoader

/**
 * 广告加载执行单元
 */
internal class AdLoadInterceptor<T: AdAdapter>(private val controller: AdAdapterFactory<T>) : ResourceLoader {



    override fun intercept(chain: ResourceLoader.LoaderHandler) {
        chain as InterceptorChain<T>
        val context = chain.requestContext()
        val request = context.request

        // A missing config throws AdException with code -1 out of intercept itself, rather than
        // being reported through chain.onError.
        val config = request.config ?: throw (-1 to "AdLoadInterceptor Ad Config is null.").let { AdException(it.first, it.second, null) }
        // requestMode 为 2 时并行请求，其余均串行请求
        val loadHandler: BaseLoadHandler = when (config.requestMode) {
            1 -> SerialLoadHandler<T>(controller)
            2 -> ParallelLoadHandler<T>(controller)
            else -> SerialLoadHandler<T>(controller)
        }
        val callback = AdLoadCallback(context, chain)
        loadHandler.prepare(request.timeout, callback)
        config.strategies?.firstOrNull { it.advertiser == "AMS" }?.let {
            loadHandler.appId = it.appId
        }
        loadHandler.load(request, config, AdResponseParseCallback(loadHandler, callback))
    }

    private class  AdLoadCallback (private val context: RequestContext, private val chain:  InterceptorChain<*>): ResponseParser.ResponseCallback2 {
        override fun onResponse(data: AdResponse) {
            context.response = data
            chain.proceed(context)
        }

        override fun onError(adException: AdException) {
            chain.onError(context, adException)
        }
    }
}
