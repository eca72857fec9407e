/*
 * Scheduler task that resumes its AudioPlayer target; throws if target is null.
 */
package com.lordaren.push.audio

import com.lordaren.push.thread.TaskScheduler
import com.lordaren.push.player.AudioPlayer

class PlayerResumeTask : TaskScheduler.Task<AudioPlayer>() {
    override fun call() {
        target!!.resume()
    }
}
