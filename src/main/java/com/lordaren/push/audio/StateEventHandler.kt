/*
 * Stream handler that passes the Dart listener's sink to AudioPlayerPlugin.setLevelSink on listen
 * and null on cancel. Both transitions are logged under the AudioPlayerMethodProxy tag, the same
 * tag the other handlers use.
 */
package com.lordaren.push.audio

import com.lordaren.push.log.PushLog
import io.flutter.plugin.common.EventChannel

class StateEventHandler : EventChannel.StreamHandler {
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        AudioPlayerPlugin.setLevelSink(events)
        PushLog.debug("AudioPlayerMethodProxy", "EventChannel onListen")
    }

    override fun onCancel(arguments: Any?) {
        AudioPlayerPlugin.setLevelSink(null)
        PushLog.debug("AudioPlayerMethodProxy", "EventChannel onCancel")
    }
}
