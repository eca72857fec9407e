/*
 * Connects a Flutter method channel to payment calls in BATClientPayImpl. Attaching to the engine
 * stores the application context, opens the channel and registers a WeChat receiver. The activity
 * callbacks keep the current Activity in the shared companion fields. Each incoming call is routed
 * by method name, together with its string argument and the pending Result. Before that routing,
 * the Result's hash code is recorded in activeResults.
 */
package com.plugin.flutter_pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterPayHolder : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel

    /**
     * Static state shared with other code. The plugin instance's lifecycle callbacks set and clear
     * it.
     */
    companion object PayContext {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null

        @SuppressLint("StaticFieldLeak")
        var activity: Activity? = null

        /**
         * This Handler is bound to the looper of the thread that initializes the companion. If
         * that thread has no looper, it stays null, and runOnMainThread quietly drops every
         * runnable.
         */
        val mainHandler: Handler? = Looper.myLooper()?.let { Handler(it) }

        /**
         * Keyed by Result.hashCode(), so two Results with equal hash codes share one entry.
         */
        val activeResults = SparseBooleanArray()

        fun runOnMainThread(r: Runnable) {
            mainHandler?.post(r)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * activity is left set here. Reattaching after the configuration change replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cn.zenrevik/flutter_pay")
        channel.setMethodCallHandler(this)
        // Must come after appContext is assigned, because the non-null assertion reads it.
        BATClientPayImpl.registerWechatReceiver(appContext!!)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Clears the shared context and activity, so static readers see null after the engine
        // detaches.
        appContext = null
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Marked before routing, so calls that end in an error or notImplemented are also
        // recorded. Nothing here removes the entry.
        activeResults.put(result.hashCode(), true)
        when (call.method) {
            "ali", "aliRenewal" -> {
                // The argument must be a non-null String. A null argument throws through the
                // assertion.
                val orderInfo: String = call.arguments<String>()!!
                if (orderInfo.isEmpty()) {
                    // An empty argument gets an error whose code, message and details are all
                    // empty strings.
                    result.error("", "", "")
                    return
                }
                BATClientPayImpl.startAlipayPay(orderInfo, result)
            }
            "zfbOnlySign" -> {
                // accepted without any reply
            }
            //微信支付
            "wx", "wxRenewal", "wxOnlySign" -> {
                val callPayEntry: String = call.arguments<String>()!!
                if (callPayEntry.isEmpty()) {
                    result.error("", "", "")
                    return
                }
                // The flag is true only for "wxOnlySign"; "wx" and "wxRenewal" pass false.
                BATClientPayImpl.startWechatPay(callPayEntry, result, call.method == "wxOnlySign")
            }
            //微信赠送
            "wxTransfer" -> {
                val transferInfo: String = call.arguments<String>()!!
                if (transferInfo.isEmpty()) {
                    result.error("", "", "")
                    return
                }
                BATClientPayImpl.startWechatTransfer(transferInfo, result)
            }
            else -> result.notImplemented()
        }
    }
}
