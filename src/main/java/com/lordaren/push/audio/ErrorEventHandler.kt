/*
 * Stream handler that publishes the Dart listener's sink to AudioPlayerPlugin.eventSink on listen,
 * clears it on cancel, and logs both transitions under the AudioPlayerMethodProxy tag.
 */
package com.lordaren.push.audio

import com.lordaren.push.log.PushLog
import io.flutter.plugin.common.EventChannel

class ErrorEventHandler : EventChannel.StreamHandler {
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        AudioPlayerPlugin.eventSink = events
        PushLog.debug("AudioPlayerMethodProxy", "EventChannel onListen")
    }

    override fun onCancel(arguments: Any?) {
        AudioPlayerPlugin.eventSink = null
        PushLog.debug("AudioPlayerMethodProxy", "EventChannel onCancel")
    }
}
