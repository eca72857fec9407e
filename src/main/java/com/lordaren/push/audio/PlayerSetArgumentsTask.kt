package com.lordaren.push.audio

import com.lordaren.push.message.TaskScheduler
import com.lordaren.push.player.ArgumentPlayer
import io.flutter.plugin.common.MethodCall

class PlayerSetArgumentsTask(private val methodCall: MethodCall) :
    TaskScheduler.Task<ArgumentPlayer>() {
    override fun call() {
        // Unchecked cast: any non-map arguments throw a cast exception here, and key or value
        // types are never verified.
        target!!.setArguments(
            methodCall.arguments as Map<String, Any>
        )
    }
}
