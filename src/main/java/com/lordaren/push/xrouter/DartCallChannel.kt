/*
 * Lets Dart expose handlers that native XRouter callers can reach. Dart calls registerDartPlugin
 * or unRegisterDartPlugin over a JSON method channel. Registering hands XRouter a bridge; when
 * XRouter routes to it, the bridge invokes a Dart method named after the url and completes an
 * XFuture with the reply. The tokens XRouter returns are kept per url under a lock, so that
 * unregistering can pass them back. A token of 0 stands for failure or absence throughout.
 */
package com.lordaren.push.xrouter

import com.tencent.xrouter.XRouter
import com.tencent.xrouter.callback.PluginFunction
import com.tencent.xrouter.future.XFuture
import com.tencent.xrouter.log.Log
import com.lordaren.push.channel.ResultUtils
import com.lordaren.push.callback2.DartPluginFunction
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * Channel through which Dart registers plugins that native code can invoke
 */
class DartCallChannel(messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    /**
     * Maps each url to the token XRouter returned for it. The helpers below access it only inside
     * synchronized(lock), and registering the same url again overwrites its entry.
     */
    var tokens: MutableMap<String, Long> = HashMap()
    private val lock = Any()
    private var channel: MethodChannel? = null

    init {
        channel = MethodChannel(messenger, "native/xrouternativecalldart", JSONMethodCodec.INSTANCE)
        channel!!.setMethodCallHandler(this)
    }

    /**
     * Each registration gets its own bridge holding the channel reference. If that reference is
     * null, route returns a future that nothing in this class ever sets.
     */
    private class DartPluginBridge(var channel: MethodChannel?) : DartPluginFunction {

        override fun route(
            context: String,
            url: String,
            request: String,
        ): XFuture =
            XFuture().also { future ->
                val map = JSONObject()
                map.put("request", request)
                map.put("context", context)
                map.put("url", url)
                // The url doubles as the Dart method name, and request, context and url are packed
                // into one JSON object as the arguments.
                channel?.let { ResultUtils.invokeMethod(it, url, map, DartInvokeResult(url, future)) }
            }

        private class DartInvokeResult(
            val url: String,
            val future: XFuture,
        ) : MethodChannel.Result {
            /**
             * Every outcome completes the future with a string. Non-string results are logged as
             * errors but still passed through toString, so a null result becomes the text "null".
             */
            override fun success(result: Any?) {
                if (result is String) {
                    Log.d("XRouterNativeCallDartChannel", "[$url] result = [$result]")
                    future.set(result.toString())
                } else {
                    Log.e("XRouterNativeCallDartChannel", "[$url] result = [$result] but result is not string object")
                    future.set(result.toString())
                }
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?,
            ) {
                Log.e("XRouterNativeCallDartChannel", "XRouterNativeCallDart invokeMethod error $errorCode, $errorMessage, $errorDetails")
                // Failures also complete the future normally, with a message naming the url, so
                // callers can tell them apart only by the string content.
                future.set("XRouterNativeCallDart invokeMethod error[$url]")
            }

            override fun notImplemented() {
                Log.e("XRouterNativeCallDartChannel", "XRouterNativeCallDart notImplemented error")
                future.set("XRouterNativeCallDart notImplemented error[$url]")
            }
        }
    }

    private fun putToken(
        key: String,
        value: Long,
    ) {
        synchronized(lock) {
            tokens[key] = value
        }
    }

    private fun removeToken(key: String) {
        synchronized(lock) {
            tokens.remove(key)
        }
    }

    fun getToken(key: String): Long {
        var token: Long
        synchronized(lock) {
            token = tokens[key] ?: 0
        }
        return token
    }

    /**
     * Returns true only when XRouter hands back a nonzero token, which is then stored for
     * unregisterPlugin.
     */
    fun registerPlugin(url: String): Boolean {
        val token = XRouter.registerPlugin(url, 1, PluginFunction(DartPluginBridge(channel)))
        if (token != 0L) {
            putToken(url, token)
            return true
        }
        return false
    }

    fun unregisterPlugin(url: String) {
        // When no token is stored, nothing is unregistered and the call still returns without
        // error.
        val token = getToken(url)
        if (token != 0L) {
            XRouter.unregisterPlugin(url, token)
            removeToken(url)
        }
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val method = call.method
        Log.i("XRouterNativeCallDartChannel", "onMethod '$method' with args: ${call.arguments}")

        when (method) {
            "registerDartPlugin" -> {
                val url = call.argument<String>("url")
                if (url == null) {
                    Log.e("XRouterNativeCallDartChannel", "Invalid registerDartPlugin url!")
                    val errCode = ErrorCode.INVALID_EVENT
                    // A missing url argument is answered with an error before any registration is
                    // tried.
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
                    return
                }

                if (!registerPlugin(url)) {
                    Log.e("XRouterNativeCallDartChannel", "registerDartPlugin [$url] fail!")
                    val errCode = ErrorCode.ERROR_REGISTER_DART_PLUGIN
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
                    return
                }

                ResultUtils.success(result, true)
            }

            "unRegisterDartPlugin" -> {
                val url = call.argument<String>("url")
                if (url == null) {
                    Log.w("XRouterNativeCallDartChannel", "Invalid unRegisterDartPlugin url!")
                    val errCode = ErrorCode.INVALID_EVENT
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
                    return
                }

                unregisterPlugin(url)
                ResultUtils.success(result, true)
            }

            else -> {
                Log.w("XRouterNativeCallDartChannel", "Invalid request method!")
                val errCode = ErrorCode.INVALID_METHOD
                ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
            }
        }
    }
}
