/*
 * Answers method calls coming from the script engine under the fixed "AdCommon" module. invoke
 * switches on the method name, forwards lifecycle signals to the constructor's lambdas and the
 * optional DynamicViewEvent listener, reads host configuration through the DWConfig getters, and
 * serves template files. Every handled branch replies through onSuccess or onFail, which skip a
 * null callback but always log. Template requests go from invokeGetTemplateWithInfo, which picks a
 * template manager by bundle id. From there they go either straight to a file-reading task on an
 * async thread, or through realtimeGetTemplateWithInfo, which starts a preload and waits on a
 * latch before running that same task.
 */
package com.tencent.ams.dynamicwidget

import android.text.TextUtils
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.data.TemplateInfo
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dsdk.fodder.TemplateManager
import com.tencent.ams.dsdk.utils.FileUtils
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import com.tencent.ams.dynamicwidget.utils.Utils
import com.tencent.ams.dynamicwidget.xjpage.PicassoTemplateManager
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The two lambdas are called directly on whichever thread runs invoke, not posted to the UI
 * thread.
 */
class DWMethodHandler(
    private val moduleId: String?,
    private val adInfo: AdInfo?,
    private val dynamicViewListener: DynamicViewEvent?,
    private val onRenderFinish: () -> Unit,
    private val onOriginalExposure: (Int) -> Unit
) : DKMethodHandler {

    companion object {
        private const val TAG = "MWMethodHandler"
    }

    /**
     * Returns a fixed name regardless of the constructor's moduleId, which is only passed along
     * with listener events.
     */
    override fun getModuleId(): String {
        return "AdCommon"
    }

    /**
     * Returns true when a known method name was handled and its reply was sent or scheduled, and
     * false for an empty or unknown name; getTemplateWithInfo can also return false. Name matching
     * is exact and case-sensitive.
     */
    @Throws(JSONException::class)
    override fun invoke(
        dkEngine: DKEngine<DKEngine.OnCreateEngineListener>?,
        methodName: String?,
        params: JSONObject?,
        callback: DKMethodHandler.Callback?
    ): Boolean {
        if (TextUtils.isEmpty(methodName)) {
            return false
        }
        Log.i(TAG, "js invoke: $methodName, params:$params")
        when (methodName) {
            "onRenderFinish" -> {
                // The constructor's lambda runs synchronously here; only the listener event is
                // posted to the UI thread.
                onRenderFinish()
                Utils.runOnUiThread(object : Runnable {
                    override fun run() {
                        fireViewRenderFinish(moduleId, adInfo)
                    }
                })
                // Success is sent right away, so the posted listener call may not have run yet
                // when the script gets its reply.
                onSuccess(callback, null)
                return true
            }
            "onViewWillShow" -> {
                Utils.runOnUiThread(object : Runnable {
                    override fun run() {
                        fireViewWillShow(moduleId, adInfo)
                    }
                })

                onSuccess(callback, null)
                return true
            }
            "getConfig" -> {
                if (params != null) {
                    // Missing keys fall back to the JSONObject defaults: an empty path, returnType
                    // 0 (ConfigType.String) and a null defaultValue.
                    val path = params.optString("path")
                    val returnTypeValue = params.optInt("returnType")
                    val defaultValue = params.opt("defaultValue")
                    val value =
                        DWConfig.outConfigGetter?.getConfig(path, returnTypeValue, defaultValue)
                    val map = HashMap<String, Any>()
                    // Falls back to the script's defaultValue when no getter is installed or the
                    // getter yields null; e.g. {"path":"a","returnType":1,"defaultValue":5} with
                    // no getter replies {"value":5}.
                    map["value"] = value ?: defaultValue
                    onSuccess(callback, map)
                } else {
                    onFail(
                        callback,
                        -1,
                        "params error method: $methodName"
                    )
                }
                return true
            }
            "getAppConfig" -> {
                if (params != null) {
                    val keys = params.optJSONArray("keys")
                    if (keys != null) {
                        val list = ArrayList<String>()
                        // Entries that are not strings are dropped without notice, so ["a", 2,
                        // "b"] queries with ["a", "b"].
                        for (i in 0 until keys.length()) {
                            val key = keys.get(i)
                            if (key is String) {
                                list.add(key)
                            }
                        }
                        // The check uses the raw array length, not the filtered list, so an array
                        // holding only non-string entries still reaches the getter with an empty
                        // array.
                        if (keys.length() != 0) {
                            val appConfig =
                                DWConfig.appConfigGetter?.getConfig(list.toTypedArray())
                            if (appConfig != null) {
                                // The getter's result is copied into a new HashMap before being
                                // handed over; a missing getter and a null result both end in
                                // failure code -1.
                                onSuccess(callback, HashMap<String, Any?>(appConfig))
                            } else {
                                onFail(
                                    callback,
                                    -1,
                                    "value is null, method: $methodName"
                                )
                            }
                        } else {
                            onFail(
                                callback,
                                -1,
                                "keys is empty method: $methodName"
                            )
                        }

                    } else {
                        // A missing or non-array "keys" value gets the same message as an empty
                        // array.
                        onFail(
                            callback,
                            -1,
                            "keys is empty method: $methodName"
                        )
                    }
                } else {
                    onFail(
                        callback,
                        -1,
                        "params error method: $methodName"
                    )
                }
                return true
            }
            "getTemplateWithInfo" -> {
                return invokeGetTemplateWithInfo(methodName, params, callback)
            }
            "onOriginalExposure" -> {
                // A null params object and a missing or non-numeric exposureArea both give 0.
                val exposureArea = params?.optInt("exposureArea")?: 0
                onOriginalExposure(exposureArea)
                onSuccess(callback, null)
                return true
            }
        }
        return false
    }

    /**
     * 在主线程执行
     */
    private fun fireViewWillShow(moduleId: String?, adInfo: AdInfo?) {
        dynamicViewListener?.onViewWillShow(moduleId, adInfo)
    }

    /**
     * 在主线程执行
     */
    private fun fireViewRenderFinish(moduleId: String?, adInfo: AdInfo?) {
        dynamicViewListener?.onViewRenderFinish(moduleId, adInfo)
    }

    /**
     * Serves the text of a cached or freshly downloaded template for the two handled bundles.
     * Returns false without touching the callback when the bundle id is not one of them. Otherwise
     * it returns true even though the reply arrives later from another task.
     */
    private fun invokeGetTemplateWithInfo(
        methodName: String?,
        params: JSONObject?,
        callback: DKMethodHandler.Callback?
    ): Boolean {
        // optString yields an empty string for missing keys, so the emptiness check below also
        // covers an absent templateId or aid; a null params object fails there too.
        val templateId = params?.optString("templateId")
        val aId = params?.optString("aid")
        val bundleId = params?.optString("bundleId")
        val enableRealtimeDownload =
            params?.optBoolean("enableRealtimeDownloadWhenNotCache") ?: false
        // Timeout in milliseconds, 3000 when absent; it is only used when the template is not
        // cached and realtime download is enabled.
        val timeout = params?.optLong("timeout", 3000L)
            ?: 3000L
        // 参数检查
        if (templateId.isNullOrEmpty() || aId.isNullOrEmpty()) {
            onFail(
                callback,
                -1,
                "params error method: $methodName"
            )
            return false
        }
        if (bundleId == null) {
            return false
        }
        // Any other bundle id, including an empty or missing one, is only logged and declined with
        // false.
        if (bundleId != "ad-dynamic-canvas" && bundleId != "landing-page-mosaic") {
            // 仅支持 ad-dynamic-canvas 和 landing-page-mosaic
            Log.w(
                TAG,
                "js invoke: $methodName, use default template load for bundle:$bundleId"
            )
            return false
        }
        // The preload request carries a single AdInfo built from aid and templateId.
        val adInfoList = ArrayList<AdInfo>()
        // 预加载的adInfo
        adInfoList.add(AdInfo(aId, templateId))
        // Both managers are typed as PicassoTemplateManager, so the cache check, path lookup and
        // preload below work the same for either bundle.
        val templateManager: PicassoTemplateManager = when (bundleId) {
            "ad-dynamic-canvas" -> {
                XJPageTemplateManager
            }
            "landing-page-mosaic" -> {
                LandingPageTemplateManager
            }
            else -> {
                return false
            }
        }
        // Shared by the cached and downloaded paths. When a callback exists, it reads the file at
        // the manager's path and replies with the decoded UTF-8 text itself, not wrapped in a map
        // and without the success log. A null read fails with -32. Without a callback, nothing is
        // read.
        val getTemplateContentTask = Runnable {
            val templatePath = templateManager.getTemplatePath(templateId)
            if (callback != null) {
                val bytes = FileUtils.readBytesFromFile(templatePath)
                if (bytes != null) {
                    val templateContent = String(bytes, Charsets.UTF_8)
                    callback.onResult(templateContent)
                } else {
                    onFail(
                        callback,
                        GetTemplateErrorCode.LOAD_TEMPLATE_FAILED,
                        "content is empty."
                    )
                }
            }
        }
        // A cached template is read on an async thread. Otherwise, realtime download starts a
        // preload, or, if that is disabled, the reply is an immediate failure with code -3; either
        // way the method returns true.
        if (templateManager.isTemplateExist(templateId)) {
            // 本地有缓存
            ThreadUtil.runOnAsyncThread(getTemplateContentTask)
            return true
        } else {
            // 本地的缓存模板不存在
            if (enableRealtimeDownload) {
                // 开启实时下载，立即拉取模板
                realtimeGetTemplateWithInfo(
                    templateManager,
                    adInfoList,
                    timeout,
                    callback,
                    getTemplateContentTask
                )
            } else {
                // 不开启实时下载，直接回调
                onFail(
                    callback,
                    -3,
                    "not find local template and disable realtime load"
                )
            }
            return true
        }
    }

    /**
     * Starts a preload of the given list and, in a separate task, waits up to timeoutValue
     * milliseconds for the preload's onFinish. If it finished with an item success,
     * getTemplateContentTask runs on the waiting task's thread; if it finished without one, the
     * reply is -32. A timeout replies -33 if an item had started and -31 otherwise, and an
     * interrupt replies -32 or -31 by the same rule.
     */
    private fun realtimeGetTemplateWithInfo(
        templateManager: PicassoTemplateManager,
        adInfoList: MutableList<AdInfo>,
        timeoutValue: Long,
        callback: DKMethodHandler.Callback?,
        getTemplateContentTask: Runnable
    ) {
        // The count of one is released only by onFinish, so item callbacks alone never end the
        // wait.
        val countDownLatch = CountDownLatch(1)
        // Both flags are set from listener callbacks and read by the waiting task; writes made
        // before countDown are visible after an await that returns true.
        var itemLoadStart = false
        var itemLoadSuccess = false
        templateManager.preloadTemplate(
            adInfoList, object : TemplateManager.UpdateTemplateListener {
                override fun onStart() {
                    Log.i(TAG, "realtimeGetTemplateWithInfo - onStart")
                }

                override fun onItemStart(templateInfo: TemplateInfo?) {
                    Log.d(
                        TAG,
                        "realtimeGetTemplateWithInfo - onItemStart:${templateInfo?.templateId}"
                    )
                    itemLoadStart = true
                }

                override fun onItemCancelled(templateInfo: TemplateInfo?) {
                }

                override fun onItemSuccess(templateInfo: TemplateInfo?) {
                    Log.i(
                        TAG,
                        "realtimeGetTemplateWithInfo - onItemSuccess:${templateInfo?.templateId}"
                    )
                    itemLoadSuccess = true
                }

                override fun onItemFailed(templateInfo: TemplateInfo?) {
                    Log.e(
                        TAG,
                        "realtimeGetTemplateWithInfo - onItemFailed: ${templateInfo?.templateId}"
                    )
                }

                override fun onFinish() {
                    Log.i(TAG, "realtimeGetTemplateWithInfo - onFinish")
                    countDownLatch.countDown()
                }
            })
        // The blocking await happens inside this task rather than in invoke, so invoke has already
        // returned true by the time the outcome is decided.
        ThreadUtil.runImmediateTask(object : Runnable {
            override fun run() {
                try {
                    val success =
                        countDownLatch.await(timeoutValue, TimeUnit.MILLISECONDS)
                    // For example, with the 3000 ms default, a preload that reports onItemStart,
                    // onItemSuccess and then onFinish after 1200 ms runs the read task at 1200 ms;
                    // one still downloading at 3000 ms replies -33.
                    if (success) {
                        if (itemLoadSuccess) {
                            getTemplateContentTask.run()
                        } else {
                            onFail(
                                callback,
                                GetTemplateErrorCode.LOAD_TEMPLATE_FAILED,
                                "load template failed"
                            )
                        }
                    } else {
                        if (itemLoadStart) {
                            onFail(
                                callback,
                                GetTemplateErrorCode.LOAD_TEMPLATE_TIMEOUT,
                                "load template timeout"
                            )
                        } else {
                            // No item had started before the wait ran out, which is reported as a
                            // config failure, -31, rather than as a template timeout.
                            onFail(
                                callback,
                                GetTemplateErrorCode.LOAD_CONFIG_FAILED,
                                "load config failed"
                            )
                        }
                    }
                } catch (ie: InterruptedException) {
                    Log.e(TAG, "fillIntoBody wait error.", ie)
                    if (itemLoadStart) {
                        onFail(
                            callback,
                            GetTemplateErrorCode.LOAD_TEMPLATE_FAILED,
                            "load template interrupted"
                        )
                    } else {
                        onFail(
                            callback,
                            GetTemplateErrorCode.LOAD_CONFIG_FAILED,
                            "load config interrupted"
                        )
                    }
                }
            }
        })
    }

    /**
     * Used for the map-shaped replies; a null map is still passed to onResult, and a null callback
     * skips only the reply, not the log.
     */
    private fun onSuccess(callback: DKMethodHandler.Callback?, resultMap: Map<String, Any?>?) {
        callback?.onResult(resultMap)
        Log.i(TAG, "js invoke success  resultMap:$resultMap")
    }

    /**
     * All failure replies in this class pass through here; a null callback skips the reply, but
     * the warning is still logged.
     */
    private fun onFail(
        callback: DKMethodHandler.Callback?,
        errorCode: Int,
        message: String?
    ) {
        callback?.onFailure(errorCode, message)
        Log.w(
            TAG,
            "js invoke failed  errorCode:$errorCode, message: $message"
        )
    }

    /**
     * Error codes for getTemplateWithInfo failures, alongside the plain -1 for bad parameters and
     * -3 for a missing template with realtime download off.
     */
    annotation class GetTemplateErrorCode {
        companion object {
            const val LOAD_CONFIG_FAILED = -31
            const val LOAD_TEMPLATE_FAILED = -32
            const val LOAD_TEMPLATE_TIMEOUT = -33
        }
    }

}
