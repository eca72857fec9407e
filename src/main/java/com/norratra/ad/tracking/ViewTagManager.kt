/*
 * Routes exposure results for ad view groups back to the callers that asked for them. It is a
 * lazily created singleton that shares one TrackingClient, which is built on the first
 * reportExposure call from the SDK or application context. track stores a callback under the view
 * group's identity hash and then reports the group. The client's listener looks up that callback
 * by the same hash when a view is exposed or not. unbindView tells the client the view is gone and
 * drops the callback, and attachTag keeps a separate weak record of view tags.
 */
package com.norratra.ad.tracking

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.tracking.EmptyTrackingListener
import com.norratra.ad.callback2.ResultCallback
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.exposure2.ScrollConfig
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.ConcurrentHashMap

/**
 * <b>Description</b>:
 *
 * vr 事件关联tag管理器
 *
 */
class ViewTagManager {
    var tracker: TrackingClient? = null
    /**
     * Marked volatile so that a thread reading it sees the flag set by the thread that created the
     * tracker.
     */
    @Volatile
    var initialized = false
    /**
     * Keys are System.identityHashCode values of the tracked views, so a lookup only matches the
     * exact view object passed to track.
     */
    private val viewTrackers = ConcurrentHashMap<Int, ResultCallback>()

    companion object {
        private var instance: ViewTagManager? = null
        // The instance is created on the first call, inside a lock, with a second null check so
        // that only one thread creates it.
        fun getInstance(): ViewTagManager {
            if (instance == null) {
                synchronized(ViewTagManager::class.java) {
                    if (instance == null) {
                        instance = ViewTagManager()
                    }
                }
            }
            return instance!!
        }
    }

    val listener = object : EmptyTrackingListener() {
        // Results go to the callback that track() registered for the view.
        override fun onExposed(key: String?, view: View?, ratio: Float) {
            // The ratio is turned into a whole percent and truncated. For example, 0.456 becomes
            // 45.
            viewTrackers[System.identityHashCode(view)]?.onResult(true, (ratio * 100).toInt(), key, 0)
        }

        override fun onNotExposed(key: String?, view: View?) {
            viewTrackers[System.identityHashCode(view)]?.onResult(false, 0, key, 0)
        }
    }

    /** The tag each reported view was marked with (see [attachTag]). */
    private val attachedTags = java.util.Collections.synchronizedMap(java.util.WeakHashMap<View, String>())

    /**
     * Watches [viewGroup] for exposure under [ticket]; [callback] gets onResult(exposed, visible
     * percent, ticket, 0). With [checkViewFocus], a view whose window has no focus is not tracked.
     */
    fun track(callback: ResultCallback, ticket: String, viewGroup: ViewGroup?, checkViewFocus: Boolean) {
        // In these cases the callback is never stored, so it gets no result at all.
        if (viewGroup == null || (checkViewFocus && !viewGroup.hasWindowFocus())) return
        // The callback is stored before reporting, so a result that arrives during the report can
        // already find it.
        viewTrackers[System.identityHashCode(viewGroup)] = callback
        reportExposure(ticket, viewGroup, true)
    }

    /** Marks [view] as reported for [tag]. */
    fun attachTag(view: View?, tag: String?) {
        if (view != null && tag != null) attachedTags[view] = tag
    }

    /**
     *
     * 移除对视图的跟踪
     */
    fun unbindView(view: View?, token: String?) {
        if (viewTrackers == null) return
        val id = System.identityHashCode(view)
        CoreLog.info("TrackingUtil", "remove size:" + viewTrackers.size + " id:" + id)
        //移除跟踪
        if (tracker != null && !TextUtils.isEmpty(token)) {
            tracker?.onVideoViewDestroy(view, token)
        }
        viewTrackers.remove(id)
    }

    fun reportExposure(posId: String?, group: ViewGroup?, enabled: Boolean) {
        if (!initialized) {
            // The context is taken from the SDK first, then from AppUtils2.application, and last
            // from ActivityThread.currentApplication by reflection. The result of the reflection
            // is cached back in AppUtils2.
            val context: Context = TmeAdSdk.getInstance().getAppContext() ?: try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true;
                    val application = method.invoke(null)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                // Any failure on the reflection path, including a null result that fails the cast,
                // becomes this exception.
                throw IllegalStateException("sdk not init. context is null")
            }

            if (!initialized) {
                initialized = true
                // The application context is used so that the shared tracker keeps no reference to
                // an activity.
                tracker = TrackingClient(context.applicationContext, listener)
            }
        }
        // An empty posId reports nothing, though the tracker may already have been set up above.
        if (tracker != null && !TextUtils.isEmpty(posId)) {
            try {
                val config = ScrollConfig().apply {
                    timeoutMs = 1000
                    this.enabled = enabled
                }
                // posId is passed as both identifying arguments, with a 1000 ms timeout and the
                // caller's enabled flag.
                tracker?.onScrollVideoViewResult(posId, group, posId, config)
            } catch (e: Exception) {
                // Errors thrown while reporting are caught and discarded here, so they never reach
                // the caller.
                e.toString()
            }
        }
    }
}
