/*
 * Links a native event bus to Dart through two channels. On a JSON method channel Dart subscribes
 * and unsubscribes by event name, and an event channel's sink is passed to the EventHandler when
 * Dart starts listening. Subscriptions are delegated to the handler, which returns a token; the
 * token is stored per event under a lock and handed back on unsubscribe. The channel itself only
 * keeps tokens and forwards calls, and the handler delivers events through the sink.
 */
package com.lordaren.push.xrouter

import com.tencent.xrouter.log.Log
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.lordaren.push.channel.ResultUtils

/**
 * EventBus
 * Mainly used for native and Dart to post and subscribe to events with each other, enabling mutual communication
 */
class EventBusChannel(
    messenger: BinaryMessenger,
    private var mEventHandler: EventHandler,
) : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    /**
     * Supplied by the owner. subscribe returns -1 on failure, and the token it returns is what
     * unsubscribe later receives.
     */
    interface EventHandler {
        fun subscribe(event: String): Long

        fun setEventSink(sink: EventChannel.EventSink?)

        fun unsubscribe(
            event: String,
            token: Long,
        )

        fun onCancel()
    }

    /** channel from dart to native */
    private val methodChannel = MethodChannel(messenger, "native/xrouterEventMethod", JSONMethodCodec.INSTANCE)

    /** channel from native to dart */
    private val eventChannel = EventChannel(messenger, "native/xrouterEvent", JSONMethodCodec.INSTANCE)

    /** <event: token> */
    private val tokens: MutableMap<String, Long> = HashMap()

    private val lock = Any()

    /**
     * Returns 0 when no token is stored, which unSubscribeEvent reads as not subscribed.
     */
    fun getToken(key: String): Long {
        return synchronized(lock) {
            tokens[key] ?: 0
        }
    }

    fun putToken(
        key: String,
        value: Long,
    ) {
        synchronized(lock) {
            tokens[key] = value
        }
    }

    fun removeToken(key: String) {
        synchronized(lock) {
            tokens.remove(key)
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so both channel properties exist by the time
     * their handlers are attached here.
     */
    init {
        methodChannel.setMethodCallHandler(this)
        eventChannel.setStreamHandler(this)
    }

    override fun onCancel(arguments: Any?) {
        mEventHandler.onCancel()
    }

    override fun onListen(
        arguments: Any?,
        events: EventChannel.EventSink?,
    ) {
        Log.w("XRouterEventBusChannel", "onListen(arguments called")
        // The sink may be null and is passed on as given; onCancel later tells the handler that
        // the stream ended.
        mEventHandler.setEventSink(events)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val handler = mEventHandler
        val method = call.method
        Log.i("XRouterEventBusChannel", "onMethod '$method' with args: ${call.arguments}")

        when (method) {
            "subscribeEvent" -> {
                val event = call.argument<String>("event")
                if (event == null) {
                    Log.e("XRouterEventBusChannel", "Invalid request event!")
                    val errCode = ErrorCode.INVALID_EVENT
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
                    return
                }

                val token = handler.subscribe(event)
                if (token == -1L) {
                    Log.e("XRouterEventBusChannel", "subscribeEvent error [$event]")
                    val errCode = ErrorCode.ERROR_SUBSCRIBE_EVENT
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "subscribeEvent error [$event]")
                    return
                }

                // Subscribing to the same event again overwrites the stored token, leaving only
                // the latest one for unsubscribe.
                putToken(event, token)
                ResultUtils.success(result, true)
            }

            "unSubscribeEvent" -> {
                val event = call.argument<String>("event")
                if (event == null) {
                    Log.e("XRouterEventBusChannel", "Invalid request event!")
                    val errCode = ErrorCode.INVALID_EVENT
                    ResultUtils.error(result, errCode.code.toString(), errCode.message, "")
                    return
                }

                val token = getToken(event)
                if (token != 0L) {
                    handler.unsubscribe(event, token)
                    removeToken(event)
                } else {
                    Log.e("XRouterEventBusChannel", "can not find [$event] token")
                }
                // Success is returned even when no token was found, so unsubscribing twice is not
                // an error to Dart.
                ResultUtils.success(result, true)
            }

            else -> {
                Log.e("XRouterEventBusChannel", "function [$method] not implement")
                // Unknown methods get notImplemented rather than an error code.
                ResultUtils.notImplemented(result)
            }
        }
    }
}
