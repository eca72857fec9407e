/*
 * Forwards audio interruption and Bluetooth changes to Dart as maps with a single "event" key over
 * the "flutter.io/AudioPlayer/EventStream" EventChannel. setupEventChannel installs a stream
 * handler that stores Dart's sink in the shared top-level `sink` on listen and nulls it on cancel.
 * registerAudioObserver subscribes ChannelSender with TaskScheduler under EventKey.OBSERVER_APP,
 * and unregisterAudioObserver removes that same instance. Events raised while no Dart listener is
 * attached are dropped, because `sink` is null.
 */
package com.lordaren.push.audio

import android.os.Handler
import android.os.Looper
import cn.zenrevik.player.playcontrol.MediaButtonReceiver
import com.lordaren.push.observer.EventKey
import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.player.AudioEventListener
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

object AudioPlayerPlugin2 {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val observer = ChannelSender()

    private fun sendToSink(data: Map<String, Any>) {
        sink?.success(data)
    }

    fun registerAudioObserver(binding: FlutterPlugin.FlutterPluginBinding) {
        TaskScheduler.register(
            EventKey.OBSERVER_APP,
            observer
        )
    }

    fun setupEventChannel(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        EventChannel(messenger, "flutter.io/AudioPlayer/EventStream").setStreamHandler(
            AudioStreamHandler()
        )
    }

    fun unregisterAudioObserver() {
        TaskScheduler.unregister(
            EventKey.OBSERVER_APP,
            observer
        )
    }

    private class AudioStreamHandler : EventChannel.StreamHandler {
        override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
            sink = events
        }

        override fun onCancel(arguments: Any?) {
            sink = null
        }
    }

    fun sendEvent(event: String) {
        sendEventMap(mapOf(Pair("event", event)))
    }

    fun sendEventMap(data: Map<String, Any>) {
        // EventSink calls must run on the main thread, so callers on any other thread are posted
        // through mainHandler, and their delivery happens later rather than before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendToSink(data)
            return
        }
        mainHandler.post(Runnable { sendToSink(data) })
    }

    private class ChannelSender : AudioEventListener {
        override fun onInterruption(began: Boolean) {
            if (began) {
                sendEvent("AVAudioSessionInterruptionTypeBegan")
            } else {
                sendEvent("AVAudioSessionInterruptionTypeEnded")
            }
        }

        override fun onBluetoothChanged() {
            // The connection state is read from MediaButtonReceiver when the change arrives,
            // because the callback itself carries no state.
            if (MediaButtonReceiver.isBluetoothConnected()) {
                sendEvent("onBlueToothConnect")
            } else {
                sendEvent("onBlueToothDisConnect")
            }
        }
    }
}
