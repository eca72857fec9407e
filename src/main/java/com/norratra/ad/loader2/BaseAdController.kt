/*
 * Base for per-format ad controllers. It keeps the slot's Params, builds AdRequests from them and
 * drives loads through a lazily created AdLoader, whose outcomes return through the AdLoadListener
 * callbacks. Those callbacks record the loaded or failing adapter and attach the current listener
 * to it. They let the subclass react through onRequestSuccess or onRequestFailed and turn the
 * outcome into AdEvents for adListener. setAdListener wraps the listener so its events also reach
 * onEvent. The AdAdapterFactory methods return null unless a subclass overrides them.
 */
package com.norratra.ad.loader2

import android.content.Context
import com.norratra.ad.asset.CheckedInteger
import android.webkit.ValueCallback
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.config2.AdSourceMapManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.dispatch.AdEventDispatcher
import com.norratra.ad.error.AdException
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.loader3.AdLogUtil
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.strategy.StrategyConfigIntercept

/**
 * 针对不同物料类型，定义的模板接口请求相关统一处理入口
 */
abstract class BaseAdController<A : AdAdapter>(open val context: Context, open var slotId: String) : AdLoader.AdLoadListener, AdAdapterFactory<A> {
    /**
     * Filled by initParams at construction and by subclasses; each request gets its own copy, so
     * later changes do not reach a request that is already built.
     */
    val params = Params()
    /**
     * Made on first use, with this controller passed in.
     */
    val requestController: AdLoader<A> by lazy { AdLoader(this) }

    @JvmField
    var adListener: ResultCallback? = null

    /**
     * The adapter from the last load outcome; onLoadSucceeded and onLoadFailed both overwrite it,
     * possibly with null.
     */
    protected var adapter: A? = null

    abstract fun getAdType(): String
    init {
        // Runs during construction, so slot_id in params keeps the slotId given to the
        // constructor; a later change to slotId does not update it.
        initParams()

    }

    open fun prepareParams(requestParams: Params) {

    }

    /**
     * 请求广告，包括配置、策略、请求的管理
     */
    @Throws(AdException::class)
    fun buildRequestData(): String? {
        // Returns null without building a request when the slot has no PosConfig or its requestAd
        // flag is off.
        val posConfigBean: PosConfigBean? = PosConfigManager.getPosConfig(slotId)
        posConfigBean ?: run {
            CoreLog.w("BaseAdController", "[getS2SRequestParams] PosConfig is null or requestAd is false, return. posId = ${slotId}")
            return null
        }
        if (!posConfigBean.requestAd) {
            CoreLog.w("BaseAdController", "[getS2SRequestParams] PosConfig is null or requestAd is false, return. posId = ${slotId}")
            return null
        }
        return params.run {
            prepareParams(this)
            // A missing or zero ad_request_timeout becomes 10000, so params without the key give a
            // request timeout of 10000.
            var requestAdTimeout = this.getInt("ad_request_timeout", 0)
            if (requestAdTimeout == 0) {
                requestAdTimeout = 10000
            }
            val adRequest = AdRequest(slotId, getAdType(), Params(this), requestAdTimeout.toLong())
            val requestController = this@BaseAdController.requestController
            // 执行配置拦截器
            val requestContext = RequestContext(adRequest)
            // The interceptor is expected to put the strategy config on adRequest; if config is
            // still null afterwards, the next step throws AdException with code -1.
            StrategyConfigIntercept().intercept(NoopChainCallback(requestContext))
            // 正常到这里本次配置已获取到
            val adConfig = adRequest.config ?: run {
                val error = -1 to "AdLoadInterceptor Ad Config is null."
                throw AdException(error.first, error.second, null)
            }
            // requestMode 2 loads the entries in parallel; 1 and every other value use the serial
            // handler.
            val strategy = when {
                adConfig.requestMode == 1 -> SerialLoadHandler(this@BaseAdController)
                adConfig.requestMode == 2 -> ParallelLoadHandler(this@BaseAdController)
                else -> SerialLoadHandler(this@BaseAdController)
            }
            // Stored on the loader before the request starts; the strategy's startMadRequest
            // result is what this method returns.
            requestController.activeStrategy = strategy
            strategy.startMadRequest(adRequest, adConfig)
        }
    }

    private fun initParams() {
        params.apply {
            put(slotId, "slot_id")
            // add qimei and qimei_version
            put(TmeAdSdk.qimei, "qimei")
            put(TmeAdSdk.qimeiVersion, "qimei_version")
            put(System.identityHashCode(this@BaseAdController), "ad_controller_id")
        }
    }

    /**
     * The wrapper is stored instead of the caller's listener, so adapters that the load callbacks
     * attach later also forward their events through onEvent.
     */
    open fun setAdListener(adListener: ResultCallback) {
        val forwarder = EventForwarder(adListener)
        this.adListener = forwarder
        adapter?.setAdListener(forwarder)
    }

    /**
     * Starts a load with the current params off the calling thread (LoadAdTask: config and
     * frequency checks, then the strategy / repeat-request / load interceptors); the result
     * reaches the listener. callback gets whether the load could start.
     */
    fun doLoadAd(callback: ValueCallback<Boolean>? = null) {
        AdLogUtil.appendAndLog(StringBuilder("doLoadAd("), slotId, "), submit task", "BaseAdController")
        // The callback gets true only when the task's result is exactly true; null or any other
        // value becomes false.
        ExecutorUtils.runTaskWithCallback(LoadAdTask(this), callback?.let { cb -> ValueCallback<Any?> { cb.onReceiveValue(it == true) } })
    }

    /**
     * Makes the MAD adapter of this slot's strategy config without a request (for showing a
     * cached ad); null when the slot has no usable config or MAD entry.
     */
    fun loadAdAdapter(): A? {
        var timeout = params.getInt("ad_request_timeout", 0)
        if (timeout == 0) {
            timeout = 10000
        }
        return try {
            requestController.loadAd(AdRequest(slotId, getAdType(), Params(params), timeout.toLong()))
        } catch (e: AdException) {
            CoreLog.w("BaseAdController", "loadAdAdapter($slotId) failed: $e")
            null
        }
    }

    override fun requestAd(adapter: A, adDataStr: String): Any? {

        return null
    }
    override fun parseList(adapter: A, adDataStr: String): List<Any>? {
        return null
    }

    override fun parseResponse(adapter: A, adDataBytes: ByteArray): List<Any>? {
        return null
    }

    /**
     * 获取真实的广告平台posId，默认返回null
     */
    override fun getPlacementId(adapter: A): String? {
        return null
    }

    fun replacePosId(sourceId: String?): String {
        // Without an explicit source id, the source_id entry of the custom_param map is used, and
        // it may also be null.
        val sourceId = sourceId ?: params.getMap("custom_param")["source_id"]?.toString()
        val mappedPosId = AdSourceMapManager.mapSourceId(slotId, sourceId)
        // Falls back to slotId when the mapping is null or empty, so a slot with no mapping keeps
        // its own id.
        val posId = if (mappedPosId.isNullOrEmpty()) {
            CoreLog.i(
                "BaseAdController",
                "${System.identityHashCode(this)} 替换广告位失败，posId:$slotId(source $sourceId)未找到映射后的广告位"
            )
            slotId
        } else {
            AdStringLogger.appendAndLog(
                StringBuilder().append(System.identityHashCode(this)).append(" 替换广告位成功，posId:").append(slotId)
                    .append("(source ").append(sourceId).append(")映射后的真实广告位是"),
                mappedPosId,
                "BaseAdController"
            )
            mappedPosId
        }
        return posId
    }

    abstract fun onRequestSuccess(response: AdResponse)

    abstract fun onRequestFailed(adException: AdException)
    final override fun onLoadFinished(isSuccess: Boolean, adException: AdException?) {
        BoolLogger.log("onPreloadFinish success:", isSuccess, "BaseAdController")
        // 10008 reports a successful finish and 10009 a failed one; the error code and message
        // extras are added only when an exception is given.
        val eventId = if (isSuccess) {
            10008
        } else {
            10009
        }
        val listener = adListener
        if (listener != null) {
            val builder = AdEvent.Builder(eventId)
            if (adException != null) {
                builder.putExtra(
                    CheckedInteger.checkedInteger(adException.code, "errCode", "key", "value"),
                    "errCode"
                )
                builder.putExtra(adException.msg, "errMsg")
            }
            AdEventDispatcher.dispatch(builder, listener)
        }
    }
    final override fun onLoadSucceeded(request: AdRequest, response: AdResponse) {
        // The response adapter becomes the controller's adapter and gets the current listener
        // before the subclass hook runs.
        adapter = response.adapter as A?
        CoreLog.d("BaseAdController", "onLoadSuccess and get $adapter")
        adapter?.setAdListener(this@BaseAdController.adListener)
        // The subclass sees the response before the listener receives event 10001, whose extras
        // are all entries of the response params.
        onRequestSuccess(response)
        val listener = adListener
        if (listener != null) {
            val params = response.params
            val builder = AdEvent.Builder(10001)
            params?.let {
                builder.putAllExtras(it.map)
            }
            AdEventDispatcher.dispatch(builder, listener)
        }
    }

    final override fun onLoadFailed(request: AdRequest, adException: AdException) {
        CoreLog.e("BaseAdController", "onLoadFail, adException = $adException")
        // The adapter comes from the exception and is null for failures that happened before an
        // adapter existed, such as a disabled entry.
        adapter = adException.adapter as A?
        adapter?.setAdListener(this@BaseAdController.adListener)
        // Unlike the other events, 10002 goes straight to onResult instead of through
        // AdEventDispatcher, and the listener gets it before onRequestFailed runs.
        adListener?.let {
            val msg = adException.msg
            val builder = AdEvent.Builder(10002)
            builder.putExtra(CheckedInteger.checkedInteger(adException.code, "errCode", "key", "value"), "errCode")
            builder.putExtra(msg, "errMsg")
            it.onResult(AdEvent(builder))
        }

        onRequestFailed(adException)
    }

    /**
     * pb请求随机数
     */
    internal fun shouldRequestByPb(posConfigBean: PosConfigBean): Boolean {
        val requestAdByPb = posConfigBean.requestAdByPb
        // random lies in [0, 100), so requestAdByPb acts as a percentage: 30 gives true about 30%
        // of the time, 0 never does, and 100 or more always does.
        val random = Math.random() * 100
        CoreLog.i("BaseAdController", "requestAdByPb, probability:$requestAdByPb, random:$random")
        return requestAdByPb > random
    }

    open fun onEvent(event: AdEvent) {
    }

    /**
     * Events 10004 and 10005 skip onEvent, and every other event goes to onEvent first; after
     * that, each event goes to the wrapped listener when it is not null.
     */
    private inner class EventForwarder(val listener: ResultCallback?) : ResultCallback {
        override fun onResult(event: AdEvent) {
            event.let {
                when (it.event) {
                    10004 -> {
                    }
                    10005 -> {
                    }
                    else -> {
                        this@BaseAdController.onEvent(it)
                    }
                }
                listener?.onResult(it)
            }
        }
    }

}
