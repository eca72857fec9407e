package com.norratra.ad.tracking

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.exposure2.ScrollConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * Watches video views for exposure: once a view has [ScrollConfig.ratio] of its area on screen for
 * [ScrollConfig.timeoutMs] it is reported exposed to the listener, once per token.
 */
class TrackingClient(val context: Context, private val listener: EmptyTrackingListener?) {

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ConcurrentHashMap<String, Runnable>()
    private val exposed = ConcurrentHashMap.newKeySet<String>()

    /** Checks [group] (the view showing the ad for [posId]) and reports it under [key]. */
    fun onScrollVideoViewResult(posId: String?, group: ViewGroup?, key: String?, config: ScrollConfig) {
        val token = key ?: posId ?: return
        if (group == null || !config.enabled || exposed.contains(token)) return
        pending.remove(token)?.let { handler.removeCallbacks(it) }
        val check = Runnable {
            pending.remove(token)
            val ratio = visibleRatio(group)
            if (ratio >= config.ratio) {
                if (exposed.add(token)) listener?.onExposed(token, group, ratio)
            } else {
                listener?.onNotExposed(token, group)
            }
        }
        pending[token] = check
        handler.postDelayed(check, config.timeoutMs.toLong())
    }

    /** Stops watching the view of [token]; a later bind of the same token may be exposed again. */
    fun onVideoViewDestroy(view: View?, token: String?) {
        if (token == null) return
        pending.remove(token)?.let { handler.removeCallbacks(it) }
        exposed.remove(token)
    }

    private fun visibleRatio(view: View): Float {
        val area = view.width.toLong() * view.height
        if (area <= 0L || !view.isShown) return 0f
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return 0f
        return (rect.width().toLong() * rect.height()).toFloat() / area
    }
}
