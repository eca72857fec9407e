/*
 * Sends route notifications and push/pop commands from native code to Flutter as fire-and-forget
 * calls, plus custom events that can return a result.
 */
package com.lordaren.push.channel

import com.lordaren.push.flutter3.Logger2 as Logger

class RouteChannel(internal val channel: KantMethodChannel) {

    fun sendPush(params: Map<String, Any?>, callback: ((Boolean) -> Unit)? = null) {
        channel.send("kant.channel.flutter.didPush", params)
    }

    fun sendPopPassive(params: Map<String, Any?>, callback: ((Boolean) -> Unit)? = null) {
        channel.send("kant.channel.flutter.pop@passive", params)
    }

    fun sendPopCommand(params: Map<String, Any?>, callback: ((Boolean) -> Unit)? = null) {
        channel.send("kant.channel.flutter.pop", params)
    }

    fun sendPushCommand(params: Map<String, Any?>, callback: ((Boolean) -> Unit)? = null) {
        channel.send("kant.channel.flutter.push", params)
    }

    fun sendPop(params: Map<String, Any?>, callback: ((Boolean) -> Unit)? = null) {
        channel.send("kant.channel.flutter.didPop", params)
    }

    fun sendCustomEvent(type: String, params: Map<String, Any?>?, callback: ((Any?) -> Unit)?) {
        // For example, type "share" is sent as "kant.event.share"; the callback receives only a
        // success value, because the channel logs errors and notImplemented without calling it.
        val customName = "kant.event.$type"
        Logger.logWarning("send custom Method: $customName")
        channel.sendWithCallback(customName, params, callback)
    }
}
