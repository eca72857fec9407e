/*
 * Holds the process-wide state of an ad SDK in one singleton object and brings it up through init,
 * which stores the context and then runs initOnce and initCore. initCore copies InitParams into
 * the volatile fields. It starts a background thread for config, the network receiver, position
 * config, tracking, DNS and codec work. It may send a throttled preconnect request, and it wires
 * device info, the log proxy and executors on the calling thread. The initialized and initializing
 * flags let waitForInitialized block until init finishes, or fall back to tryAutoInit.
 * recordTiming adds step costs to timingLog, and clearData, clearSharedPreferences and
 * scheduleDelayedCleanup remove stored state.
 */
package com.norratra.ad.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import androidx.core.util.Supplier
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.qq.e.comm.managers.status.DeviceInfoSetting
import com.qq.e.tg.TangramUtil
import com.tencent.beacon.event.open.BeaconReport
import com.norratra.ad.account.AccountManager
import com.norratra.ad.ams.AmsConfig
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.report5.AttaReport
import com.norratra.ad.report5.AttaReportManager
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.log.TMELog
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.cache5.clean as cleanTimeLimitLru
import com.norratra.ad.codec.H265CodecChecker
import com.norratra.ad.concurrent.ExecutorType
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.concurrent.postToRbg
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.CacheSpaces
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.constant.SourceType
import com.norratra.ad.device.DeviceInfoProvider
import com.norratra.ad.domain.HostRegistry
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.event.EventManager
import com.norratra.ad.http.RequestClient
import com.norratra.ad.httpdns.HttpDnsResolverHolder
import com.norratra.ad.image.DefaultImageLoadProxy
import com.norratra.ad.integration.ClientNetworkRequestProxy
import com.norratra.ad.integration.IMediaPlayService
import com.norratra.ad.integration.ISchemeHandlerProxy
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import com.norratra.ad.integration.ITmeAdJSBridgeProduce
import com.norratra.ad.integration.TMEAdsEvent
import com.norratra.ad.integration.TMEAdsEventCallback
import com.norratra.ad.integration.ToastAndPushProxy
import com.norratra.ad.interactiveprivacy.InteractiveAdPrivacyConfigHelper
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.asset.ThrowableLogger
import com.norratra.ad.performance.report.PerformanceReporter
import com.norratra.ad.preconnect.PreconnectKvStorage
import com.norratra.ad.privacyreport.PrivacyCallback
import com.norratra.ad.proto.PreconnectAppInfo
import com.norratra.ad.proto.PreconnectPosInfo
import com.norratra.ad.proto.PreconnectRequest
import com.norratra.ad.proxy.ProxyFactory
import com.norratra.ad.reqinfo.AdReqInfoCache
import com.norratra.ad.loader3.AdStringLogger
import com.norratra.ad.runtime.ComponentCallbacksListener
import com.norratra.ad.runtime.InitCallback
import com.norratra.ad.runtime.PreconnectCallback
import com.norratra.ad.runtime.StreamRequestBody
import com.norratra.ad.runtime.UserChangeListener
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.storage.KvStorageManager
import com.norratra.ad.storage.TmeDatabase
import com.norratra.ad.strategy.StrategiesManager
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.textutil.ThrowableLogger2
import com.norratra.ad.tracking.TrackingClient
import com.norratra.ad.tracking.ViewTagManager
import com.norratra.ad.url.RunMode
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.FileUtils
import com.norratra.ad.util.ForegroundListener
import com.norratra.ad.util.NetworkUtils2
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * SDK 配置类
 * 调用 [init] 方法来初始化SDK
 */
@SuppressLint("StaticFieldLeak")
object TmeAdSdk : ForegroundListener {

    /**
     * Copied from InitParams.memberLevel by initCore, 0 when params are null.
     */
    @JvmField
    @Volatile
    var memberLevel = 0

    @JvmField
    @Volatile
    var serviceType: Int? = null

    /**
     * Set by initCore from params. When true, recordTiming collects timings even in non-test,
     * non-debuggable builds.
     */
    @JvmField
    @Volatile
    var gray = false

    @JvmField
    @Volatile
    var debugOverride: Boolean? = null

    // 是否使用线程优化
    @JvmField
    @Volatile
    var threadPoolOptEnabled = false

    @JvmField
    @Volatile
    var jsBridgeProducer: ITmeAdJSBridgeProduce? = null

    @JvmField
    @Volatile
    var extraFlag: Boolean? = null

    @JvmField
    @Volatile
    var cacheEnabled: CopyOnWriteArraySet<*>? = null

    /**
     * initCore replaces this only when params carry a kvProxy; otherwise any value set earlier
     * stays.
     */
    @JvmField
    @Volatile
    var kvFactoryProxy: ITMEAdKVFactoryProxy? = null

    @JvmField
    @Volatile
    var mediaPlayService: IMediaPlayService? = null

    /**
     * Pid recorded by setWebViewSuffix. checkWebViewDataDirectory compares it with Process.myPid()
     * to decide whether to set its own WebView suffix.
     */
    @JvmField
    var initPid: Int? = null

    @JvmField
    @Volatile
    var networkRequestProxy: ClientNetworkRequestProxy? = null // 用户注入的网络请求代理

    /**
     * Copied from params by initCore and left null when params or the field are null.
     */
    @JvmField
    @Volatile
    var amsMediaSource: String? = null

    @JvmField
    var iLinkAppId: String? = null

    @JvmField
    var wxAppId: String? = null

    /**
     * Taken from extraMap key device_level, 30 when absent. A non-Int value there makes the cast
     * in initCore throw.
     */
    @JvmField
    var deviceLevel = 0

    /**
     * initCore sets this to true when params are null.
     */
    @JvmField
    @Volatile
    var enableLog = false

    /**
     * Set by init or setAppContext. While null, isInitialized2 is false, and getContext falls back
     * to AppUtils2.
     */
    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmField
    @Volatile
    var webViewPageProxy: IWebViewPageProxy? = null

    @JvmField
    @Volatile
    var thumbPlayerInitProxy: IThumbPlayerInitProxy? = null

    /**
     * Host-supplied loader. When it is null, getImageProxy uses a DefaultImageLoadProxy created
     * lazily in imageLoader.
     */
    @JvmField
    @Volatile
    var imageLoadProxy: ITmeAdImageLoadProxy? = null

    @JvmField
    @Volatile
    var privacyCallback: PrivacyCallback? = null

    @JvmField
    @Volatile
    var imageLoader: DefaultImageLoadProxy? = null

    @JvmField
    @Volatile
    var schemeHandlerProxy: ISchemeHandlerProxy? = null

    @JvmField
    @Volatile
    var toastAndPushProxy: ToastAndPushProxy? = null

    @JvmField
    @Volatile
    var extraSupplier: Supplier<Map<String, Any>>? = null

    /**
     * Receiver for dispatchEvent, read once per dispatch, so a later change does not redirect
     * events that are already posted.
     */
    @JvmField
    @Volatile
    var eventCallback: TMEAdsEventCallback? = null

    @JvmField
    @Volatile
    var initState = 0

    @JvmField
    @Volatile
    var sourceType = 0

    @JvmField
    @Volatile
    var debugMode = false

    /**
     * init sets this true before initCore runs, so a second init returns early even while the
     * first is still working. initOnce resets it to false when initCore throws.
     */
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * True only while initOnce is inside initCore; waitForInitialized polls it to tell finished
     * from in-progress.
     */
    @JvmField
    val initializing = AtomicBoolean(false)

    /**
     * Makes the notInit performance report fire only on the first waitForInitialized call that
     * finds the SDK uninitialized.
     */
    @JvmField
    val autoInitStarted = AtomicBoolean(false)

    /**
     * Filled by addUserChangedListener. Being a set, adding the same listener twice keeps one
     * entry.
     */
    @JvmField
    val userChangedListeners = CopyOnWriteArraySet<UserChangeListener>()

    @JvmField
    @Volatile
    var appId = ""

    /**
     * initCore switches this to TEST when params.debugMode is true; isTestMode and recordTiming
     * read it.
     */
    @JvmField
    @Volatile
    var environment: RunMode = RunMode.RELEASE

    @JvmField
    @Volatile
    var qimei = ""

    @JvmField
    @Volatile
    var qimeiVersion = ""

    @JvmField
    @Volatile
    var openUdid = ""

    @JvmField
    @Volatile
    var userId = ""

    /**
     * Gate for tryAutoInit. It is cleared after a successful auto init and set true again at the
     * end of every initOnce, whether it succeeded or not.
     */
    @JvmField
    @Volatile
    var initAllowed = true

    @JvmField
    @Volatile
    var loginType = "unknown"

    @JvmField
    @Volatile
    var loginAppId = ""

    @JvmField
    @Volatile
    var loginOpenid = ""

    /**
     * initCore replaces this with params.extraMap or an empty map. threadPoolOptEnabled is derived
     * from its key_thread_pool_ad_req_opt entry.
     */
    @JvmField
    @Volatile
    var extraMap: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

    /**
     * -1 until initCore runs, then the wall-clock time at which init started.
     */
    @JvmField
    @Volatile
    var initStartTime: Long = -1L

    @JvmField
    @Volatile
    var reportEnabled = true

    @JvmField
    @Volatile
    var interactiveFlag = true

    @JvmField
    @Volatile
    var innerVersion = ""

    /** The host's inner app version (same as [innerVersion]). */
    val innerAppVersion: String get() = innerVersion

    /** The host app's install channel: the "channel" meta-data of its application entry, "" when absent. */
    val channel: String
        get() = try {
            // Goes through getContext, so it works before init using the application found by
            // AppUtils2. Any exception from the package manager is caught and gives the same
            // result as a missing key.
            val ctx = getContext()
            ctx.packageManager.getApplicationInfo(ctx.packageName, android.content.pm.PackageManager.GET_META_DATA)
                .metaData?.get("channel")?.toString() ?: ""
        } catch (t: Throwable) {
            ""
        }

    /** Per-user prefix of cache keys (the user id, as the "${'$'}{userId}_..." keys). */
    val keyPrefix: String get() = userId

    @JvmField
    @Volatile
    var userTags = ""

    /**
     * Suffix passed to setWebViewSuffix, updated only for a non-null argument. While it is empty,
     * checkWebViewDataDirectory may set a pid-based suffix of its own.
     */
    @JvmField
    var dataDirSuffix = ""

    @JvmField
    var initCallback: InitCallback? = null

    /**
     * Collects " key cost," entries from recordTiming and is logged at the end of initCore.
     */
    @JvmField
    var timingLog = ""

    /**
     * Start of the current timing interval. initCore sets it to the init start time, so the first
     * recordTiming measures from there.
     */
    @JvmField
    var lastTimestamp: Long = -1L

    /** The SDK object itself, for callers written as `TmeAdSdk.instance` / `getInstance()`. */
    @get:JvmName("instanceRef")
    val instance: TmeAdSdk
        get() = this

    @JvmStatic
    fun getInstance(): TmeAdSdk = this

    /** The context set by [setAppContext] or init; before that, the application found by [AppUtils2]. */
    @JvmStatic
    fun getContext(): Context = appContext ?: AppUtils2.getContext()

    /** The context set by init or the provider, or null before that (same as [appContext]). */
    @get:JvmName("getContextOrNull")
    val context: Context?
        get() = appContext

    /**
     * Uses the same fallback as getContext, so unlike getAppContext it does not hand back the raw
     * nullable field.
     */
    @JvmStatic
    fun requireAppContext(): Context = getContext()

    @JvmStatic
    fun getAppContext(): Context? = appContext

    /**
     * Setting only the context makes isInitialized2 true and lets tryAutoInit proceed, without
     * touching the initialized flag.
     */
    @JvmStatic
    fun setAppContext(context: Context) {
        appContext = context
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized.get()

    /**
     * Both image-loader getters resolve through getImageProxy, so host proxy preference and the
     * lazy default stay in one place.
     */
    @JvmStatic
    fun getImageLoader(): ITmeAdImageLoadProxy? = getImageProxy()

    @JvmStatic
    fun getImageLoadProxy(): ITmeAdImageLoadProxy? = getImageProxy()

    @JvmStatic
    fun getAmsMediaSource(): String? = amsMediaSource

    @JvmStatic
    fun isTestMode(): Boolean {
        return environment == RunMode.TEST
    }

    @JvmStatic
    fun reportAutoInitFailure() {
        // Sends an autoInit performance event with sub-action auto_init_fail through the same
        // reporter used for the other init events.
        PerformanceReporter.reportWithRandomFilter {
            PerformanceInfo("autoInit").apply { setSubAction("auto_init_fail") }
        }
    }

    @JvmStatic
    fun checkWebViewDataDirectory() {
        // WebView.setDataDirectorySuffix exists from API 28, hence the version check. The
        // pid-based suffix is applied only when initPid is set, differs from the current pid, and
        // no host suffix was stored. Example: initPid 100, current pid 200 and an empty
        // dataDirSuffix give tmead200.
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                val pid = initPid
                if (pid != null) {
                    val myPid = Process.myPid()
                    if (pid != myPid && dataDirSuffix.length == 0) {
                        CoreLog.i("", "initPid is different")
                        WebView.setDataDirectorySuffix("tmead" + Process.myPid())
                    }
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including the IllegalStateException WebView throws once it is already
            // in use in the process, is logged instead of propagated.
            ThrowableLogger.log(e, StringBuilder("error: "), "")
        }
    }

    @JvmStatic
    fun recordTiming(key: String) {
        // Collects only in test mode, debuggable builds or gray. Example: lastTimestamp 1000 and a
        // clock of 1025 with key initLibrary append " initLibrary 25,", and lastTimestamp moves to
        // a fresh clock read.
        if (isTestMode() || AppUtils2.isDebuggable() || gray) {
            val cost = System.currentTimeMillis() - lastTimestamp
            timingLog = "$timingLog $key $cost,"
            lastTimestamp = System.currentTimeMillis()
        }
    }

    @JvmStatic
    fun reportCodecSupport() {
        // The codec probe runs on the calling thread, which is the init async thread during
        // initCore. The result is reported as 1 for H.265 support and 0 otherwise.
        val h265Supported = H265CodecChecker.checkSupportH265()
        PerformanceReporter.reportWithRandomFilter {
            PerformanceInfo("").setResult(if (h265Supported) 1 else 0)
        }
    }

    @JvmStatic
    fun clearSharedPreferences(): Boolean {
        var result = true
        // 逐个清空，任一失败后不再清空后续存储
        for (fileName in listOf(
            "tme_ad_operation_splash", "SplashAdCache", "SplashLocalSelector",
            "", "", "tme_ad_strategy", "SP_FREQ_CHANNEL_IDS_LAST_EXP",
            "tme_sdk_app_storage", "tme_ad_elapsed_time", "tme_ad_time_diff", "tme_ad_use_net_time",
            "tme_ad_open_time", "ams_splash_frequency", "", "tme_ad_pos_config_new",
            "tme_ad_reward_cache", "tme_ad_native_cache", ""
        )) {
            val storage = KvStorageManager.getStorage(fileName)
            // Because result comes first in the &&, the edit, clear and commit are skipped once a
            // commit has failed, although getStorage is still called for every name. A null editor
            // makes the comparison false, which counts as a failure.
            result = result && storage.edit()?.clear()?.commit() == true
        }
        BoolLogger.log("clearSP ", result, "")
        return result
    }

    @JvmStatic
    fun scheduleDelayedCleanup() {
        // Waits 10 seconds and then hops to the IO executor before touching the disk, keeping
        // cache cleanup off the init path.
        ExecutorUtils.postDelayed2({
            postToIo {
                // The context falls back from appContext to AppUtils2.application, then to
                // ActivityThread.currentApplication through reflection, caching the result in
                // AppUtils2.application. Any failure becomes an IllegalStateException thrown
                // inside the IO task.
                val context: Context = if (appContext == null) {
                    try {
                        if (AppUtils2.application != null) {
                            AppUtils2.application!!
                        } else {
                            val method = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            method.isAccessible = true
                            val app = method.invoke(null)
                            "getContext from invoke $app"
                            AppUtils2.application = app as Application
                            app
                        }
                    } catch (t: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    appContext!!
                }
                val path = FileUtils.getCacheDirPath(context, null)
                // Prunes the cache directory with the configured size and day limits. The last
                // flag is true only when autoCleanToday equals 1.
                cleanTimeLimitLru(
                    File(path),
                    TmeConfigManager.autoCleanSize,
                    TmeConfigManager.autoCleanDay,
                    TmeConfigManager.autoCleanToday == 1
                )
            }
        }, 10000L)
    }

    @JvmStatic
    fun getAppId(): String {
        return appId
    }

    @JvmStatic
    fun isDebugMode(): Boolean {
        return debugMode
    }

    @JvmStatic
    fun getExtraSupplier(): Supplier<Map<String, Any>>? {
        return extraSupplier
    }

    @JvmStatic
    fun getImageProxy(): ITmeAdImageLoadProxy? {
        // Prefers the host's imageLoadProxy. Otherwise it creates a DefaultImageLoadProxy on first
        // use and returns that same instance on later calls.
        if (imageLoadProxy == null) {
            if (imageLoader == null) {
                imageLoader = DefaultImageLoadProxy()
            }
            return imageLoader
        }
        return imageLoadProxy
    }

    @JvmStatic
    fun getLoginAppId(): String {
        return loginAppId
    }

    @JvmStatic
    fun getLoginOpenid(): String {
        return loginOpenid
    }

    @JvmStatic
    fun getLoginType(): String {
        return loginType
    }

    @JvmStatic
    fun getMemberLevel(): Int {
        return memberLevel
    }

    @JvmStatic
    fun getQimei(): String {
        return qimei
    }

    @JvmStatic
    fun getQimeiVersion(): String {
        return qimeiVersion
    }

    @JvmStatic
    fun getServiceType(): Int? {
        return serviceType
    }

    @JvmStatic
    fun getSourceType(): Int {
        return sourceType
    }

    @JvmStatic
    fun getUserId(): String {
        return userId
    }

    @JvmStatic
    fun saveBuglyVersion() {
        // Runs on the IO executor and writes only when appContext is set. A null editor skips both
        // the put and the apply.
        postToIo {
            if (appContext != null) {
                val editor = KvStorageManager.getStorage("BuglySdkInfos").edit()
                editor?.putString("", "2.37.4")
                editor?.apply()
            }
        }
    }

    /**
     * 返回当前是否存在有效的SDK上下文
     */
    @JvmStatic
    fun isInitialized2(): Boolean = appContext != null

    /**
     * initialized turns true at the start of init, so a true value alone does not mean initCore
     * has finished; the loop spins on initializing. When the SDK is not initialized at all, it
     * attempts an auto init and returns the flag afterwards.
     */
    @JvmStatic
    fun waitForInitialized(): Boolean {
        if (initialized.get()) {
            if (initializing.get()) {
                // 初始化进行中时等待，主线程最多等待1秒
                val startTime = SystemClock.elapsedRealtime()
                val isMainThread = ExecutorUtils.isMainThread()
                while (initializing.get()) {
                    // Example: on the main thread, once more than 1000 ms have passed since
                    // startTime with init still running, it returns false. Off the main thread
                    // there is no limit.
                    if (isMainThread && SystemClock.elapsedRealtime() - startTime > 1000L) {
                        return false
                    }
                }
            }
            return true
        }
        if (autoInitStarted.compareAndSet(false, true)) {
            PerformanceReporter.reportWithRandomFilter { PerformanceInfo("notInit") }
        }
        // tryAutoInit runs synchronously, so the returned flag reflects the auto init only if
        // readBeaconQimei reached its callback.
        tryAutoInit()
        return initialized.get()
    }

    @JvmStatic
    fun tryAutoInit() {
        // Needs both initAllowed and a set context; otherwise only the failure is reported.
        // initCore runs only if readBeaconQimei invokes the callback. That method catches its own
        // errors, so the catch here covers failures raised by initCore.
        if (initAllowed && isInitialized2()) {
            try {
                readBeaconQimei { qimei, qimeiVersion ->
                    initCore(
                        "",
                        InitParams.newBuilder().debugMode(false)
                            .setQimei(qimei)
                            .setQimeiVersion(qimeiVersion ?: "")
                            .sourceType(SourceType.mediaToSourceType("bodian"))
                            .build()
                    )
                    // Set here because initCore never touches initialized. Clearing initAllowed
                    // stops a second auto init until an initOnce sets it again.
                    initialized.set(true)
                    initAllowed = false
                    PerformanceReporter.reportWithRandomFilter { PerformanceInfo("autoInit") }
                }
            } catch (e: Throwable) {
                reportAutoInitFailure()
            }
            return
        }
        reportAutoInitFailure()
    }

    @Synchronized
    fun init(context: Context, appId: String, params: InitParams?) {
        // getAndSet checks and claims the flag in one atomic step, and with @Synchronized a
        // repeated call logs a warning and returns. appContext is stored before initOnce because
        // initCore and its async thread dereference it with !!.
        if (initialized.getAndSet(true)) {
            CoreLog.w("", "TME AD SDK has initialized debug:${params?.debugMode}")
            return
        }
        appContext = context
        try {
            initOnce(params, appId)
        } catch (t: Throwable) {
            CoreLog.e("", "init error", t)
        }
    }

    @JvmStatic
    fun initOnce(params: InitParams?, appId: String) {
        // Brackets initCore with the initializing flag for waitForInitialized. The Throwable catch
        // guarantees initializing is cleared even on failure, and a failure resets initialized so
        // a later init can run again.
        initializing.set(true)
        try {
            initCore(appId, params)
            initialized.set(true)
        } catch (t: Throwable) {
            initialized.set(false)
        }
        initializing.set(false)
        initAllowed = true
    }

    @JvmStatic
    fun addUserChangedListener(listener: AccountManager.Listener) {
        userChangedListeners.add(listener)
    }

    @JvmStatic
    fun initCore(appId: String, params: InitParams?) {
        // Raises the priority of the calling thread itself, and the change persists after initCore
        // returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
        val startTime = System.currentTimeMillis()
        lastTimestamp = startTime
        initStartTime = startTime
        "init startdebug:${params?.debugMode}SDK version: 2.37.4,versionCode: ${"2".toInt()}"
        // debugMode switches environment to TEST, which also turns on recordTiming.
        if (params != null && params.debugMode) {
            environment = RunMode.TEST
        }
        // Params are copied field by field with defaults for a null params or a null field. This
        // happens before the async thread starts, so the thread sees these values.
        loginType = params?.loginType ?: "unknown"
        memberLevel = params?.memberLevel ?: 0
        gray = params?.gray ?: false
        loginAppId = params?.loginAppId ?: ""
        loginOpenid = params?.loginOpenid ?: ""
        amsMediaSource = params?.amsMediaSource
        extraMap = params?.extraMap ?: ConcurrentHashMap()
        enableLog = params?.enableLog ?: true
        this.appId = appId
        wxAppId = params?.wxAppId ?: ""
        iLinkAppId = params?.iLinkAppId ?: ""
        // Example: with no device_level entry, or null params, the level is 30. A Long or String
        // entry throws ClassCastException, which initOnce catches, leaving the SDK uninitialized.
        deviceLevel = (params?.extraMap?.get("device_level") ?: 30) as Int
        innerVersion = params?.innerVersion ?: ""
        userTags = params?.userTags ?: ""
        debugMode = params?.debugMode ?: false
        userId = params?.userId ?: ""
        sourceType = params?.sourceType ?: 0
        qimei = params?.qimei ?: ""
        serviceType = params?.serviceType
        qimeiVersion = params?.qimeiVersion ?: ""
        openUdid = params?.openUdid ?: ""

        EncryptManager.loadLibrary()
        recordTiming("initLibrary")

        // 支持接入方注入自定义Kv存储的Factory
        params?.kvProxy?.let { kvFactoryProxy = it }
        recordTiming("")

        // These steps run in order on a dedicated thread, so initCore returns without waiting for
        // config, position config, strategies, the privacy check or the DNS prefetch.
        val asyncTaskThread = Thread {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
            TmeConfigManager.fetchConfig(null)
            // 注册网络状态监听
            val context = appContext!!
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                // A registration failure is logged and the remaining steps on this thread still
                // run.
                context.registerReceiver(NetworkUtils2.NetworkChangedReceiver(), intentFilter, null, null)
            } catch (t: Throwable) {
                CoreLog.e("", "error: ", t)
            }
            // Marks this as the startup request; the optional delayed repeat below passes
            // different flags.
            PosConfigManager.requestWithStandby(appId, params, isFirstTime = true)

            val trackContext = appContext
            val viewTagManager = ViewTagManager.getInstance()
            // The ViewTagManager initialized flag keeps a repeated initCore from replacing an
            // existing tracker.
            if (trackContext != null && !viewTagManager.initialized) {
                viewTagManager.initialized = true
                viewTagManager.tracker = TrackingClient(trackContext.applicationContext, viewTagManager.listener)
            }

            StrategiesManager.Holder.instance.fetchConfig(false, null)

            // With isInit set to true, setupPrivacyCheck skips initializing the ad manager and
            // asks for the privacy config with the cache allowed.
            setupPrivacyCheck(params, true)

            try {
                // DNS prefetch for every registered host. A failure only logs, so the codec report
                // and the repeat scheduling still happen.
                HttpDnsResolverHolder.resolver.startQuery(HostRegistry.getAllHosts())
            } catch (t: Throwable) {
                CoreLog.i("HttpIpRaceUtil", "startQuery error")
            }

            reportCodecSupport()

            // A positive interval schedules one extra position-config request after that delay; 0
            // or less disables it.
            if (TmeConfigManager.posConfigPullAgainIntervalMs > 0L) {
                ExecutorUtils.postDelayed2({
                    PosConfigManager.requestWithStandby(appId, params, true, false)
                }, TmeConfigManager.posConfigPullAgainIntervalMs)
            }
        }
        asyncTaskThread.name = "TMEAds-init-async-tasks"
        asyncTaskThread.start()
        recordTiming("startAsyncTasks")

        // Only a Boolean true under preConnectSwitch enables this. Other values, such as the
        // string "true", leave it off.
        val preConnectEnabled = params?.extraMap?.get("preConnectSwitch") == true
        if (preConnectEnabled) {
            val preconnectStorage: BaseKvStorageHolder = PreconnectKvStorage()
            val now = System.currentTimeMillis()
            // 距上次预连接请求超过间隔时才再次发起
            if (now - preconnectStorage.getStorage().getLong("lastRequestTime", 0L) > 300L) {
                val requestBuilder = PreconnectRequest.newBuilder()
                val appInfoBuilder = PreconnectAppInfo.newBuilder()
                appInfoBuilder.setAppId(appId)
                appInfoBuilder.clearUser()
                appInfoBuilder.clearDevice()
                appInfoBuilder.setDeviceInfo(DeviceInfoProvider.getInstance().getDeviceInfo())
                requestBuilder.setAppInfo(appInfoBuilder.build())
                val posInfoBuilder = PreconnectPosInfo.newBuilder()
                posInfoBuilder.setPosId(999999999L)
                posInfoBuilder.setRequestType(0)
                posInfoBuilder.setAdCount(1)
                requestBuilder.addPosInfo(posInfoBuilder.build())
                val preconnectRequest = requestBuilder.build()

                // Built as a gzip protobuf POST to the ad URL on the AD_REQ executor.
                // lastRequestTime is written right after enqueue, not on response, so a failed
                // request still starts the throttle.
                val builder = Request.Builder()
                builder.setUrl(UrlBuilder.buildAdUrl(true, true))
                builder.headers["Accept"] = "application/proto"
                builder.headers["Content-Type"] = "application/proto"
                builder.headers["Content-Encoding"] = "gzip"
                builder.requestBody = StreamRequestBody(preconnectRequest)
                builder.method = "POST"
                builder.executorType = ExecutorType.AD_REQ
                RequestClient.getInstance().enqueue(builder.build(), PreconnectCallback())
                preconnectStorage.getStorage().put("lastRequestTime", System.currentTimeMillis())
            }
        }
        recordTiming("preConnect")

        val context = appContext!!
        // Double-checked creation. The outer check avoids the lock once a manager exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (EventManager.instance == null) {
            synchronized(EventManager.lock) {
                if (EventManager.instance == null) {
                    EventManager.instance = EventManager(context.applicationContext)
                }
            }
        }
        recordTiming("eventManager")
        recordTiming("deviceInfo1")

        val deviceImei = params?.deviceImei ?: ""
        // Only a non-empty deviceImei is encrypted with AES/CBC and Base64 without line wraps into
        // DeviceUtils2.encryptedImei. If encryption throws, the error is logged and the empty
        // default is stored.
        if (!TextUtils.isEmpty(deviceImei)) {
            var encryptedImei = ""
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val keySpec = SecretKeySpec("".toByteArray(Charsets.UTF_8), "AES")
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec("".toByteArray(Charsets.UTF_8)))
                val encoded = Base64.encode(cipher.doFinal(deviceImei.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
                encryptedImei = String(encoded, Charsets.UTF_8)
            } catch (e: Exception) {
                ThrowableLogger2.log(e, StringBuilder("aesDecrypt error:"), "AesUtil")
            }
            DeviceUtils2.encryptedImei = encryptedImei
        }
        recordTiming("deviceInfo2")

        DeviceUtils2.openUdid = params?.openUdid ?: ""
        recordTiming("deviceInfo3")

        val androidId = params?.androidId ?: ""
        params?.fontScaleRatio
        recordTiming("deviceInfo4")

        val currentQimei = qimei
        // A non-empty qimei is written under key 701 into the ad library's global
        // DeviceInfoSetting. An existing setting is reused so its other values are kept.
        if (currentQimei.length > 0) {
            var deviceInfoSetting = GlobalSetting.getDeviceInfoSetting()
            if (deviceInfoSetting == null) {
                deviceInfoSetting = DeviceInfoSetting()
            }
            deviceInfoSetting.setDeviceInfoValue(701, currentQimei)
            GlobalSetting.setDeviceInfoSetting(deviceInfoSetting)
        }
        recordTiming("deviceInfo5")
        recordTiming("deviceInfo")
        val deviceInfoCost = System.currentTimeMillis() - startTime

        // The log proxy class is cached in ProxyFactory before instantiation, so the cache entry
        // stays even when newInstance fails and CoreLog keeps its previous logger.
        if (params != null) {
            val logProxy = params.logProxy
            if (logProxy != null) {
                ProxyFactory.classCache.put(TMELog::class.java, logProxy)
                try {
                    val log = logProxy.newInstance() as TMELog
                    CoreLog.logger = log
                    CoreLog.i("", "registerExternalProxy new instance success")
                } catch (e: Exception) {
                    ExceptionLogger.log(e, StringBuilder("registerExternalProxy new instance error "), "")
                }
            }
        }
        recordTiming("registerExternalProxy")
        val proxyCost = System.currentTimeMillis() - startTime

        // Reads the stored extraMap, so the flag is false when params had none. Only an Int 1
        // matches; a Long 1 or a String does not.
        threadPoolOptEnabled = extraMap["key_thread_pool_ad_req_opt"] == 1
        // The host's executor replaces the IO executor only when one is given, but
        // handlerThreadProxy is assigned even when it is null.
        if (params?.ioExecutor != null) {
            ExecutorUtils.ioExecutor = params.ioExecutor
        }
        ExecutorUtils.handlerThreadProxy = params?.handlerThreadProxy
        recordTiming("setThread")
        val threadCost = System.currentTimeMillis() - startTime

        recordTiming("initViewTrack")
        saveBuglyVersion()
        recordTiming("initBugly")
        AdReqInfoCache.init()
        recordTiming("AdReqInfoCache")
        scheduleDelayedCleanup()
        recordTiming("delayCleanCache")

        // Every cost is measured from startTime, so the values are cumulative: deviceInfoCost ≤
        // proxyCost ≤ threadCost ≤ totalCost.
        val totalCost = System.currentTimeMillis() - startTime
        postToIo {
            // useLogProxy is true only when params exist, enableLog is set in params and a
            // logProxy class was supplied.
            val useLogProxy = params != null && params.enableLog && params.logProxy != null
            reportInitAtta(totalCost, deviceInfoCost, proxyCost, threadCost, useLogProxy.toString())
        }
        recordTiming("reportInitAtta")

        // Each initCore call registers a new ComponentCallbacksListener on the app context.
        appContext?.registerComponentCallbacks(ComponentCallbacksListener())
        recordTiming("registerLowMemoryCallback")

        // Logged on every completion; timingLog holds entries only if recordTiming collected them.
        AdStringLogger.log(StringBuilder("init success, time cost:").append(totalCost).append(", detail >> "), timingLog, "")
        AdStringLogger.log(StringBuilder("[Common]Init-bodian-"), this.appId, "CoreLogger")
    }

    /**
     * A null or empty argument falls back to tmead plus the pid; for example, pid 4321 gives
     * tmead4321. The field is updated only for a non-null argument, and initPid records this
     * process so checkWebViewDataDirectory can compare later.
     */
    @JvmStatic
    fun setWebViewSuffix(dataDirSuffix: String?) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                val dataSuffix = if (dataDirSuffix != null && dataDirSuffix.length != 0) {
                    dataDirSuffix
                } else {
                    "tmead" + Process.myPid()
                }
                if (dataDirSuffix != null) {
                    this.dataDirSuffix = dataDirSuffix
                }
                initPid = Process.myPid()
                CoreLog.i("", "initPid :" + initPid + "" + dataSuffix)
                WebView.setDataDirectorySuffix(dataSuffix)
            }
        } catch (e: Throwable) {
            ThrowableLogger.log(e, StringBuilder("error: "), "")
        }
    }

    /**
     * Only logs, to satisfy ForegroundListener; no SDK state changes when the app goes to the
     * background.
     */
    override fun onAppBackground() {
        CoreLog.i("CoreLogger", "[System]AppEnterBackground")
    }

    /**
     * Runs on IO and does nothing for null params. A null amsAppId falls back to
     * AmsConfig.defaultAppId. Outside init, and only while the ad manager is not initialized, it
     * initializes the manager with a non-blank id, using the same context fallback as
     * scheduleDelayedCleanup.
     */
    @JvmStatic
    fun setupPrivacyCheck(params: InitParams?, isInit: Boolean) {
        postToIo {
            if (params != null) {
                var amsAppId = params.amsAppId
                if (amsAppId == null) {
                    amsAppId = AmsConfig.defaultAppId
                }
                val loginType = params.loginType
                CoreLog.i("InteractiveAdPrivacyConfigHelper", "start setupCheck loginType=$loginType")
                if (!isInit && !GDTADManager.getInstance().isInitialized()) {
                    CoreLog.i("InteractiveAdPrivacyConfigHelper", "start init ams sdk amsId:$amsAppId")
                    if (!amsAppId.isBlank()) {
                        val gdtManager = GDTADManager.getInstance()
                        val context: Context = if (appContext == null) {
                            try {
                                if (AppUtils2.application != null) {
                                    AppUtils2.application!!
                                } else {
                                    val method = Class.forName("android.app.ActivityThread")
                                        .getDeclaredMethod("currentApplication")
                                    method.isAccessible = true
                                    val app = method.invoke(null)
                                    "getContext from invoke $app"
                                    AppUtils2.application = app as Application
                                    app
                                }
                            } catch (t: Throwable) {
                                throw IllegalStateException("sdk not init. context is null")
                            }
                        } else {
                            appContext!!
                        }
                        gdtManager.initWith(context, amsAppId)
                    }
                }
                // Login status is true only for loginType qq or weixin. The privacy config may use
                // the cache only when called from init.
                TangramUtil.setUserLoginStatus(loginType == "qq" || loginType == "weixin")
                InteractiveAdPrivacyConfigHelper.getInteractiveAdPrivacyConfig(params, null, useCache = isInit)
            }
        }
    }

    /**
     * The three intermediate costs go into ext followed by the useLogProxy flag, and totalCost
     * goes into timeCost.
     */
    @JvmStatic
    fun reportInitAtta(
        totalCost: Long,
        deviceInfoCost: Long,
        proxyCost: Long,
        threadCost: Long,
        useLogProxy: String
    ) {
        AttaReportManager.report {
            val detail = "" + deviceInfoCost + "" + proxyCost + "" + threadCost + "}"
            AttaReport("init").apply {
                subAction = ""
                timeCost = totalCost
                ext = "$detail useLogProxy:$useLogProxy"
                times = 0L
            }
        }
    }

    /**
     * 通过反射读取 Beacon SDK 的信息后回调
     */
    @JvmStatic
    fun readBeaconQimei(callback: (String, String?) -> Unit) {
        // Reads BeaconReport through reflection. The callback runs on the calling thread only when
        // both the instance and the holder object are non-null, with the SDK version as second
        // argument, or an empty one if null. Any Throwable, including a missing class or method,
        // is swallowed, so callers see no callback rather than an error.
        try {
            val getInstance = BeaconReport::class.java.getDeclaredMethod("getInstance")
            getInstance.isAccessible = true
            val beaconReport = getInstance.invoke(null)
            if (beaconReport != null) {
                val getSdkVersion = BeaconReport::class.java.getDeclaredMethod("getSDKVersion")
                getSdkVersion.isAccessible = true
                val sdkVersion = getSdkVersion.invoke(beaconReport) ?: ""
                val holderGetter = BeaconReport::class.java.getDeclaredMethod("")
                holderGetter.isAccessible = true
                val holder = holderGetter.invoke(beaconReport)
                if (holder != null) {
                    val valueGetter = Class.forName("").getDeclaredMethod("")
                    valueGetter.isAccessible = true
                    val qimei = valueGetter.invoke(holder)
                    callback((qimei ?: "").toString(), sdkVersion.toString())
                }
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Success requires the database, the KV stores and both directories to be cleared. On the main
     * thread the work runs on a new thread while the caller blocks on the latch; elsewhere it runs
     * inline. If the thread cannot start, the latch is released and false is returned.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun clearData(context: Context): Boolean {
        var success = false
        val latch = CountDownLatch(1)
        val runnable = Runnable {
            try {
                val cacheSpace = CacheSpaces.shared
                cacheSpace.clear("SDK", "")
                cacheSpace.clear("", "")
                cacheSpace.clear("Strategy", "")
                cacheSpace.clear("SplashAd", "")
                val builder = TmeDatabase.Builder()
                builder.context = context
                // Fetches or creates the shared tmeb.db instance under the class lock and
                // registers it, so later users of TmeDatabase.instances get the same object.
                val database = synchronized(TmeDatabase::class.java) {
                    var instance = TmeDatabase.instances["tmeb.db"]
                    if (instance == null) {
                        instance = TmeDatabase(builder)
                        TmeDatabase.instances["tmeb.db"] = instance
                    }
                    instance
                }
                val dbCleared = database.clearAll()
                val spCleared = clearSharedPreferences()
                val dataDir = File(FileUtils.getDataDirPath(AppUtils2.getContext(), null))
                val cacheDir = File(FileUtils.getCacheDirPath(AppUtils2.getContext(), null))
                val dataDeleted = FileUtils.deleteDirectory(dataDir)
                val cacheDeleted = FileUtils.deleteDirectory(cacheDir)
                // A throw before this line skips the assignment, leaving success false, and
                // finally still releases the latch. countDown followed by await makes this write
                // visible to the waiting thread.
                success = dbCleared && spCleared && dataDeleted && cacheDeleted
            } finally {
                latch.countDown()
            }
        }
        // 主线程上在子线程执行清理并等待结果
        if (ExecutorUtils.isMainThread()) {
            try {
                Thread(runnable).start()
            } catch (t: Throwable) {
                CoreLog.e("", "clearData error", t)
                latch.countDown()
            }
            latch.await()
        } else {
            runnable.run()
        }
        CoreLog.d("", "clearData $success")
        return success
    }

    /**
     * A null callback or event is ignored. Delivery is posted through postToRbg rather than
     * invoked on the caller's thread.
     */
    @JvmStatic
    fun dispatchEvent(event: TMEAdsEvent?) {
        val callback = eventCallback
        if (callback != null && event != null) {
            postToRbg {
                callback.onEvent(event)
            }
        }
    }

    /**
     * Only logs the foreground transition; no SDK state is refreshed here.
     */
    override fun onAppForeground() {
        CoreLog.i("CoreLogger", "[System]AppEnterForeground")
    }
}
