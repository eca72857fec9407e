/*
 * Loads an ad adapter synchronously. loadAd wraps the request in a RequestContext and runs
 * StrategyConfigIntercept on it. It then builds a serial or parallel handler from
 * config.requestMode and returns the adapter that handler produces. Each call replaces
 * activeStrategy with the new handler, while state and AdLoadListener serve the callback-driven
 * path through LoadResultCallback.
 */
package com.norratra.ad.loader2

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.error.AdException
import com.norratra.ad.runtime.ResourceLoader
import com.norratra.ad.strategy.StrategyConfigIntercept
import java.util.concurrent.atomic.AtomicInteger

/**
 * 提供一个入口方法 loadAd(request) 来触发广告加载流程。
 * 根据配置确定使用哪种加载策略，并创建对应的加载处理器（BaseLoadHandler）
 */
class AdLoader<T: AdAdapter>(private val controller: AdAdapterFactory<T>) {

    /**
     * Load state: 2 while a load runs (LoadAdTask sets it); both outcomes of LoadResultCallback
     * reset it to 1.
     */
    val state: AtomicInteger = AtomicInteger(1)

    /** The strategy of the latest request; the S2S parse calls go through it. */
    var activeStrategy: BaseLoadHandler? = null

    @Throws(AdException::class)
    fun loadAd(request: AdRequest): T? {
        val context = RequestContext(request)
        // EmptyChainCallback drops proceed and onError, so loadAd goes on to the config check
        // whatever the interceptor reports; only changes it makes to the request carry over.
        StrategyConfigIntercept().intercept(EmptyChainCallback(context))

        val config = request.config ?: throw (-1 to "AdLoadInterceptor Ad StrategyConfig is null.").let { AdException(it.first, it.second, null) }
        val loadStrategy: BaseLoadHandler = when (config.requestMode) {
            1 -> SerialLoadHandler<T>(controller)
            2 -> ParallelLoadHandler<T>(controller)
            else -> SerialLoadHandler<T>(controller)
        }
        activeStrategy = loadStrategy
        // The as? cast yields null when the handler's result is not a T, instead of throwing.
        return loadStrategy.requestMadAdapter(request, config) as? T
    }

    interface AdLoadListener {
        fun onLoadSucceeded(request: AdRequest, response: AdResponse)

        fun onLoadFailed(request: AdRequest, adException: AdException)

        fun onLoadFinished(success: Boolean, adException: AdException?)

    }

    private class EmptyChainCallback(val context: RequestContext) : ResourceLoader.LoaderHandler {
        override fun requestContext(): RequestContext {
            return context
        }

        override fun proceed(context: RequestContext) {
        }

        override fun onError(context: RequestContext, adException: AdException) {
        }
    }
}
