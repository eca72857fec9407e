/*
 * Preloads operation splash ads through an OperationPreloadAdapter built for a "MAD" network
 * entry, and turns the adapter's numeric AdEvent codes into calls on a proxy-wrapped
 * TMEOperSplashADPreloadListener. execute() runs one preload on an IO executor. When the
 * configured per-position interval exceeds 60 seconds and the load is not a hot start, execute()
 * instead replaces a polling worker, shared by every instance, that repeats the preload. Before
 * each adapter run, AmsDeviceUtil.amsId is set to this instance's app id. Ad lists in success
 * events are converted to asset objects, and entries that throw are skipped.
 */
package com.norratra.ad.integration.operationsplash.preload

import android.content.Context
import com.norratra.ad.adapter.madams.splash.OperationPreloadAdapter
import com.norratra.ad.concurrent.AsyncPollingWorker
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.createDelayedTask
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.model.AdEvent
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.logging.LogUtil2
import com.norratra.ad.operationsplash2.OperationSplashConfig
import com.norratra.ad.runtime.Params
import com.norratra.ad.runtime.ResultCallback
import com.norratra.ad.splash4.OperSplashPreloadListenerProxy
import com.norratra.ad.splash5.SplashOperationConfig
import com.norratra.ad.splashasset.TMEOperSplashAdAssetImpl
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
class TMEOperationSplashPreloader(
    context: Context,
    val amsAppId: String,
    amsPosId: String,
    private val tmePosId: String,
    private var loadAdParams: LoadAdParams,
    listener: TMEOperSplashADPreloadListener?
) {

    private var splashPreloader: OperationPreloadAdapter

    /**
     * init replaces this with a proxy around the constructor argument, so a value assigned after
     * construction is used as-is, without the proxy.
     */
    var listener: TMEOperSplashADPreloadListener? = listener

    private var entry: AdNetworkEntry

    /**
     * Entries are copied from loadAdParams at construction for the adapter. execute() still reads
     * hot_start from loadAdParams itself.
     */
    private val params = Params()

    companion object {
        private const val TAG = "TMEOperationSplashPreloader"

        // Lives in the companion, so starting polling from any instance stops the loop started by
        // any other.
        @Volatile
        @JvmStatic
        var pollingWorker: AsyncPollingWorker? = null
    }

    init {
        // 用代理包装监听器
        this.listener = OperSplashPreloadListenerProxy(listener, tmePosId)
        params.putAll(loadAdParams.params)

        // The entry is enabled with priority 1. The two position ids are also set on it
        // afterwards, because the adapter receives the entry with all of these values.
        entry = AdNetworkEntry(
            "MAD",
            amsAppId,
            amsPosId,
            enable = true,
            priority = 1
        )

        entry.tmePosId = tmePosId
        entry.amsPosId = amsPosId


        splashPreloader = OperationPreloadAdapter(context, entry, params)
        // Event codes not matched below are ignored.
        splashPreloader.setAdListener(object : ResultCallback {
            override fun onResult(event: AdEvent) {
                when (event.event) {
                    // 加载成功
                    10001 -> {
                        CoreLog.debug(TAG, "onAdEvent $event")
                        // A missing type yields an empty string.
                        val adType = event.extra.getString("ad_splash_type", "")

                        // This is null when the key is absent. parseAdListToAssets also maps an
                        // empty list to null.
                        val adList =
                            event.extra.get("splashAdList") as List<AdInfo>?
                        val assets = parseAdListToAssets(adList)
                        this@TMEOperationSplashPreloader.listener?.onLoadSuccess(adType, assets)

                    }
                    // 加载失败
                    10002 -> {
                        // The AdError carries the event code 10002 itself as its code.
                        this@TMEOperationSplashPreloader.listener?.onError(
                            AdError(
                                event.event,
                                "load fail"
                            )
                        )
                    }
                    // 素材缓存状态
                    10006 -> {
                        // Falls back to 1001 when the extra has no cache type.
                        val type = event.extra.getInt("splash_material_cached_type",
                            1001)
                        this@TMEOperationSplashPreloader.listener?.onCached(type)
                    }
                    // 额外参数回调
                    10007 -> {
                        // The value is forwarded only when present, wrapped in a one-entry map
                        // under the key "param".
                        event.extra.get<Any>("param").let {
                            if (it!=null){
                                this@TMEOperationSplashPreloader.listener?.onLoadSuccessExtra(mapOf("param" to it))
                            }
                        }

                    }
                    // 配置加载完成
                    10013->{
                        event.extra.get<Any>("splash_config_loaded").let {
                            if (it != null) {
                                // Only p0SplashMaxShow from the adapter's config is passed on to
                                // the listener.
                                this@TMEOperationSplashPreloader.listener?.onConfigLoaded(
                                    TMESplashConfig(
                                        (it as OperationSplashConfig).p0SplashMaxShow
                                    )
                                )
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * A missing base or ui leaves defaults in place. For example, with base null the asset gets
     * splashSource 0, priority 100, encryptEcpm 0, previewSplashAdType 0 and expiresTime 0. The
     * splash type is always "MAD_P0".
     */
    private fun parseAdInfoToAsset(adInfo: AdInfo): TMEOperSplashAdAsset {
        return TMEOperSplashAdAssetImpl(
            splashType = "MAD_P0",
            tagText = adInfo.ui?.corporateImageName ?: "",
            splashSource = adInfo.base?.adSource ?: 0,
            customParam = adInfo.customParam ?: "{}",
            priority = adInfo.base?.weight ?: 100,
            encryptEcpm = adInfo.base?.ecpm?.toLong() ?: 0,
            materialId = adInfo.ui?.adMaterialId,
            previewSplashAdType = adInfo.base?.isPreViewSplashAd ?: 0,
            showMaxTime = adInfo.ui?.showMaxTime ?: 0,
            expiresTime = adInfo.base?.expiresTime ?: 0
        )
    }

    /**
     * Returns null for null or empty input, or when every entry fails. For example, three infos
     * where one throws yield a two-element list.
     */
    private fun parseAdListToAssets(adList: List<AdInfo>?): List<TMEOperSplashAdAsset>? {
        if (adList == null || adList.isEmpty()) return null
        val assets = ArrayList<TMEOperSplashAdAsset>()
        adList.forEach {
            try {
                val asset = parseAdInfoToAsset(it)
                assets.add(asset)
            } catch (e: Exception) {
                LogUtil2.logException(e, StringBuilder("parseAdInfoToAsset error: "), TAG)
            }
        }
        return if (assets.isEmpty()) null else assets
    }

    fun execute() {
        CoreLog.info("CoreLogger", "[Splash]Preload-$tmePosId-Start")
        // The key is the position id followed by "_preDownInterval". The default 0 sends execution
        // down the one-shot path.
        val preDownInterval = SplashOperationConfig().getLong("$tmePosId" + "_preDownInterval", 0)

        val hotStart = loadAdParams.params.getBoolean("hot_start", false)

        CoreLog.info(TAG, "preLoaderInterval $preDownInterval isHotStart $hotStart")

        // The comparison is strict, so exactly 60000 ms runs once. A hot start always runs once,
        // whatever the interval.
        if (preDownInterval > 60_000 && !hotStart) {
            postToIo {
                // The old worker is stopped and cleared before its replacement is created, so one
                // instance's worker does not keep running alongside the new one.
                pollingWorker?.stopPolling()
                pollingWorker = null
                pollingWorker =  createDelayedTask(
                    preDownInterval,
                    "demoOperationSplash"
                ){
                    try {
                        CoreLog.debug(TAG, "loop preLoader...")
                        // 设置当前amsID
                        AmsDeviceUtil.amsId = amsAppId
                        splashPreloader.execute()
                    } catch (e: Exception) {
                        CoreLog.e(TAG, "execute error:${e.message} ")
                    }
                }.apply { startPolling(0L) }
            }
        } else {
            // Runs a single preload with no repetition and leaves any existing polling worker
            // untouched.
            ExecutorUtils.execute(ExecutorType.IO) {
                try {
                    // 设置当前amsID
                    AmsDeviceUtil.amsId = amsAppId
                    splashPreloader.execute()
                } catch (e: Exception) {
                    CoreLog.e(TAG, "execute error:${e.message} ")
                }

            }
        }
    }
    /**
     * Asks the adapter to refresh its splash config, independently of execute().
     */
    fun forceUpdateSplashConfig() {
        splashPreloader.forceUpdateConfig()
    }
}
