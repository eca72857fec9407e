package com.lordaren.push.desklyric

import cn.zenrevik.audio_player.DeskLyricHideTask
import cn.zenrevik.audio_player.DeskLyricShowTask
import com.lordaren.push.app.AppManager
import com.lordaren.push.audio2.FlutterPrefs
import com.lordaren.push.thread.TaskScheduler

/**
 * State of the desk lyric (the floating lyric window): open or closed, locked or not, kept in the
 * Flutter preferences ("deskLyricOpen", "deskLyricLock"). While it is open the window shows when
 * the app goes to the background and hides when it comes back to the front.
 */
object DeskLyricController {
    private const val KEY_OPEN = "deskLyricOpen"
    private const val KEY_LOCK = "deskLyricLock"

    @Volatile
    private var liked = false

    private fun manager(): DeskLyricManager? =
        AppManager.getApplication()?.let { DeskLyricManager.getInstance(it) }

    /** The window is added and removed on the main thread: at once when called there, else posted. */
    private fun showWindow() {
        manager()?.let { TaskScheduler.execute(DeskLyricShowTask().apply { ob = it }) }
    }

    private fun hideWindow() {
        manager()?.let { TaskScheduler.execute(DeskLyricHideTask().apply { ob = it }) }
    }

    @JvmStatic
    fun open() {
        FlutterPrefs.putBoolean(KEY_OPEN, true)
        showWindow()
    }

    @JvmStatic
    fun close() {
        FlutterPrefs.putBoolean(KEY_OPEN, false)
        hideWindow()
    }

    @JvmStatic
    fun hide() {
        hideWindow()
    }

    @JvmStatic
    fun lock() {
        FlutterPrefs.putBoolean(KEY_LOCK, true)
    }

    @JvmStatic
    fun unlock() {
        FlutterPrefs.putBoolean(KEY_LOCK, false)
    }

    @JvmStatic
    fun isEnabled(): Boolean = FlutterPrefs.getBoolean2(KEY_OPEN)

    @JvmStatic
    fun isDeskLyricOpen(): Boolean = isEnabled()

    @JvmStatic
    fun isLocked(): Boolean = FlutterPrefs.getBoolean2(KEY_LOCK)

    @JvmStatic
    fun isDeskLyricLocked(): Boolean = isLocked()

    @JvmStatic
    fun isShowing(): Boolean = manager()?.isShowing == true

    /** The app came to the front: the floating window gives way to the app's own lyric view. */
    @JvmStatic
    fun onForeground() {
        hideWindow()
    }

    /** The app went to the background: an open desk lyric shows again. */
    @JvmStatic
    fun onBackground() {
        if (isEnabled()) {
            showWindow()
        }
    }

    @JvmStatic
    fun setLikeState(liked: Boolean) {
        this.liked = liked
    }

    @JvmStatic
    fun isLiked(): Boolean = liked
}
