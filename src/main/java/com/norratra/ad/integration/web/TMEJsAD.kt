/*
 * Routes JavaScript-side ad loads, exposures, clicks and releases to a single WebAdWrapper, and
 * answers each through the given callback with a JSON object holding ret and msg. init must run
 * first; until then every entry point reports not init instead of acting. Integer results from the
 * wrapper pass through as ret, while parse and other exceptions are caught, logged and reported as
 * an error code rather than thrown.
 */
package com.norratra.ad.integration.web

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.webad.WebAdWrapper
import com.norratra.ad.annotation.KeepAnnotation
import org.json.JSONException
import org.json.JSONObject

/**
 * js 侧广告标准化接口
 */
@SuppressLint("StaticFieldLeak")
@KeepAnnotation
object TMEJsAD {


    const val TAG = "TMEJsAD"
    @Volatile
    private var webAdImpl: WebAdWrapper? = null

    /**
     * Creates the wrapper only on the first call; later calls keep the first instance and its
     * context.
     */
    fun init(context: Context) {
        if (webAdImpl == null) {
            webAdImpl = WebAdWrapper(context)
        }
    }
    /**
     * Builds the reply sent to JS; callers relaying a wrapper result pass no msg, so msg is empty.
     */
    private fun getResJson(
        ret:Int,
        msg:String=""
    ): JSONObject {
        val resJson=JSONObject().apply {
            put("ret",ret)
            put("msg",msg)
        }

        return resJson
    }

    /**
     * Sends ret 1 with msg "not init" to the callback, if there is one, and returns false so the
     * caller stops.
     */
    private fun checkInit(jsCallback: ValueCallback<JSONObject>?):Boolean{
        if (webAdImpl == null) {
            CoreLog.error(TAG, "not init")
            jsCallback?.onReceiveValue(getResJson(1,"not init"))
            return false
        }
        return true
    }


    @Throws(JSONException::class)
    fun reqAd(jsonStr: String, adParams: LoadAdParams,valueCallback: ValueCallback<JSONObject>) {
        try {
            // Unlike checkInit, this path reports not init with ret 5.
            if (webAdImpl == null) {
                CoreLog.error(TAG, "not init")
                val resJson=JSONObject().apply {
                    put("ret",5)
                    put("msg","not init")
                }
                valueCallback.onReceiveValue(resJson)
                return
            }
            // Sets web_ad_switch in the caller's own params map before loading, so the passed
            // object is changed.
            adParams.params.map["web_ad_switch"] = true
            webAdImpl?.loadAd(JSONObject(jsonStr), adParams, valueCallback)
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "loadAd error", e)
            // Failures here, including invalid JSON in jsonStr, report ret 5 with no msg key.
            val resJson=JSONObject().apply {
                put("ret",5)
            }
            valueCallback.onReceiveValue(resJson)

        }
    }

    fun expoAd(jsonStr: String, valueCallback: ValueCallback<JSONObject>) {
        try {
            if (!checkInit(valueCallback)) return
            webAdImpl?.let { webAd ->
                val jo = JSONObject(jsonStr)
                // Converts the wrapper's integer result into the same ret/msg reply shape.
                val callback = ValueCallback<Int> { ret ->
                    valueCallback.onReceiveValue(getResJson(ret))
                }
                webAd.bridge.exposeAd(jo, callback)
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "expoAd error", e)
            valueCallback.onReceiveValue(getResJson(1,"expoAd error"))
        }
    }

    fun clickAd(jsonStr: String, valueCallback: ValueCallback<JSONObject>) {
        try {
            if (!checkInit(valueCallback)) return
            webAdImpl?.let { webAd ->
                val jo = JSONObject(jsonStr)
                val callback = ValueCallback<Int> { ret ->
                    valueCallback.onReceiveValue(getResJson(ret))
                }

                // optBoolean gives false when useReward is missing or not convertible to a
                // boolean, so such clicks take the bridge path.
                val isUse:Boolean=jo.optBoolean("useReward");
                if(isUse){
                    webAd.rewardHandler.clickAd(jo, callback)
                }else {
                    // Points the bridge at the wrapper's WebView before each non-reward click.
                    webAd.bridge.webBridge= webAd.webView
                    webAd.bridge.clickAd(jo, callback)
                }


            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "click error", e)
            valueCallback.onReceiveValue(getResJson(1,"click errror"))

        }
    }

    fun releaseAd(jsonStr: String?, valueCallback: ValueCallback<JSONObject>?) {
        // The init check runs before the try and tolerates a null callback; with no callback,
        // results and errors are dropped.
        if (!checkInit(valueCallback)) return
        try {
            webAdImpl?.let { webAd ->
                val jo = if (jsonStr != null) JSONObject(jsonStr) else null
                val callback = ValueCallback<Int> { ret ->
                    valueCallback?.onReceiveValue(getResJson(ret))
                }
                webAd.bridge.clearAdAssets(jo, callback)
            }
        } catch (e: Exception) {
            CoreLog.errorWithThrowable(TAG, "release error", e)
            valueCallback?.onReceiveValue(getResJson(1,"release error"))

        }
    }


}
