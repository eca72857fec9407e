/*
 * Base for Flutter plugins that open one MethodChannel named by getChannelName and route its calls
 * to the subclass's onMethodCall. A subclass that returns a TaskQueue from createTaskQueue gets
 * its calls handled on that queue; otherwise they run on the platform thread.
 */
package com.lordaren.push.audio

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec

abstract class BaseMethodChannelPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    var channel: MethodChannel? = null


    open fun createTaskQueue(messenger: BinaryMessenger): BinaryMessenger.TaskQueue? {
        return null
    }

    abstract fun getChannelName(): String

    /**
     * Uses a channel opened by someone else for calls to Dart; its call handler is left as is.
     */
    fun attachChannel(channel: MethodChannel) {
        this.channel = channel
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val taskQueue = createTaskQueue(messenger)
        // The task-queue constructor needs the codec stated explicitly, so the standard codec is
        // passed.
        channel = if (taskQueue != null) {
            MethodChannel(
                messenger, getChannelName(), StandardMethodCodec.INSTANCE, taskQueue
            )
        } else {
            MethodChannel(messenger, getChannelName())
        }
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared, so `channel` still refers to the detached channel
        // afterwards.
        channel?.setMethodCallHandler(null)
    }
}
