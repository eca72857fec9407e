/*
 * Wraps a Flutter MethodChannel named "_method_" plus the given name. Outgoing calls go to
 * Flutter, and incoming calls go to handlers kept in a registry keyed by method name. send and
 * sendWithCallback do nothing until attachMessenger has created the channel, because both go
 * through a null-safe call. Incoming calls pass through dispatchMethodCall, which finds the
 * handler and answers Flutter with success, notImplemented or an error.
 */
package com.lordaren.push.channel

import com.lordaren.push.flutter3.Logger2 as Logger
import com.lordaren.push.registry.HandlerRegistry
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class KantMethodChannel(private val channelName: String) {

    private var channel: MethodChannel? = null

    /**
     * Each handler receives the call's arguments as a map and a reply function, and calling that
     * reply sends a success result back to Flutter.
     */
    private val handlers = HandlerRegistry<String, (Map<String, Any?>?, (Any?) -> Unit) -> Unit>()

    /**
     * Result for outgoing calls: only success reaches the caller's callback, while error and
     * notImplemented are just logged, so the callback is never invoked in those cases.
     */
    private class ChannelResult(
        private val callback: ((Any?) -> Unit)?,
        private val method: String
    ) : MethodChannel.Result {

        override fun success(value: Any?) {
            callback?.invoke(value)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            Logger.logDebug("call $method return error: $errorMessage")
        }

        override fun notImplemented() {
            Logger.logDebug("call $method notImplemented")
        }
    }

    fun send(method: String, arguments: Map<String, Any?>?) {
        channel?.invokeMethod(method, arguments)
    }

    fun sendWithCallback(method: String, arguments: Map<String, Any?>?, callback: ((Any?) -> Unit)?) {
        channel?.invokeMethod(method, arguments, ChannelResult(callback,method))
    }

    fun hasHandler(method: String): Boolean {
        return handlers.contains(method)
    }

    fun registerHandler(
        method: String,
        handler: (Map<String, Any?>?, (Any?) -> Unit) -> Unit
    ): () -> Unit {
        return handlers.register(method, handler)
    }

    var setEnabled = false

    fun attachMessenger(messenger: BinaryMessenger) {
        channel = MethodChannel(
            messenger, "_method_$channelName"
        )
        // Calling attachMessenger again builds a new MethodChannel and replaces the stored one.
        channel?.setMethodCallHandler { call, result ->
            dispatchMethodCall(this, call, result)
        }
    }

    companion object {

        private fun replySuccess(result: MethodChannel.Result, data: Any?) {
            result.success(data)
        }

        fun dispatchMethodCall(
            channel: KantMethodChannel,
            call: MethodCall,
            result: MethodChannel.Result
        ) {
            val method = channel.handlers.get(call.method)
            if (method == null) {
                result.notImplemented()
            } else {
                try {
                    (method)(call.arguments as Map<String, Any?>?) {
                        Companion.replySuccess(result, it)
                    }
                } catch (e: java.lang.Exception) {
                    // A handler exception, including a failed cast of the arguments, becomes an
                    // error reply with an empty code.
                    result.error(
                        "",
                        e.message,
                        e.localizedMessage
                    )
                }
            }
        }
    }



}
