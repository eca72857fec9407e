/*
 * Scheduler task that hands a method call's arguments to its LyricsObserver target. The cast to
 * Map checks only the map type, not its keys or values, and a null target throws.
 */
package com.lordaren.push.audio

import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.observer.LyricsObserver
import io.flutter.plugin.common.MethodCall

class PlayerSetArgumentsTask(private val methodCall: MethodCall) :
    TaskScheduler.Task<LyricsObserver>() {
    override fun call() {
        target!!.onLyricsInfo(
            methodCall.arguments as Map<String, Any>
        )
    }
}
