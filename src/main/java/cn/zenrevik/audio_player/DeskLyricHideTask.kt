/*
 * Casts the task's ob to DeskLyricManager and hides it; throws if ob is null.
 */
package cn.zenrevik.audio_player

import com.lordaren.push.desklyric.DeskLyricManager
import com.lordaren.push.thread.TaskScheduler

class DeskLyricHideTask : TaskScheduler.Task<DeskLyricManager?>() {
    public override fun call() {
        (ob!! as DeskLyricManager).hide()
    }
}
