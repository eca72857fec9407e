/*
 * Watches each activity decor view and fragment root view for layout changes and, one second after
 * the last change, walks that view tree on the monitor thread, handing every view to each
 * registered IDetector. Lifecycle callbacks attach a RootViewDetectListener per root, stored under
 * the root's hashCode, and detach it when the page is destroyed. Fragment roots are also kept in
 * fragmentViews so that a walk from an enclosing root stops at them, leaving each fragment to be
 * walked under its own name. Nothing is watched until init registers this object for lifecycle
 * callbacks.
 */
package com.lordaren.fireeye.memory.viewdetect

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lordaren.fireeye.memory.lifecycle.MemoryLifecycleListener
import com.lordaren.fireeye.memory.lifecycle.MemoryLifecycleOwner
import com.lordaren.fireeye.memory.util.ClassUtil
import com.lordaren.fireeye.memory.util.MLog
import com.lordaren.fireeye.memory.util.monitorThread
import java.lang.ref.WeakReference
import java.util.ArrayList

object RootViewDetect : MemoryLifecycleListener {

    private const val TAG = "RootViewDetect"

    /**
     * Maps a root view's hashCode to the listener attached to it, so the destroy callbacks can
     * find and detach that same listener.
     */
    private val detectListenerMap = SparseArray<RootViewDetect.RootViewDetectListener>()

    /**
     * fragment view列表，在遍历View的时候需要跳过fragment的view
     */
    private val fragmentViews = ArrayList<WeakReference<View>>()

    /**
     * 遍历View的检测器
     */
    private val detectorList = ArrayList<IDetector>()

    fun destroy() {
        MemoryLifecycleOwner.unregisterLifecycleListener(this)
    }

    /**
     * The lifecycle callbacks below are what attach layout listeners, so no root is watched before
     * this registration.
     */
    fun init() {
        MemoryLifecycleOwner.registerLifecycleListener(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val actName: String = ClassUtil.getClassName(activity, null)
        val decorView: View = activity.window.decorView
        MLog.i(TAG, "[onActivityCreated] actName:$actName, decorView:$decorView")
        val vto = decorView.viewTreeObserver
        // The decor view is the root of the whole window, so this walk covers the activity's
        // layout except fragment roots, which it skips.
        val listener = RootViewDetectListener(actName, decorView)
        vto.addOnGlobalLayoutListener(listener)
        detectListenerMap.put(decorView.hashCode(), listener)
    }

    override fun onActivityDestroyed(activity: Activity) {
        val actName: String = ClassUtil.getClassName(activity, null)
        MLog.i(TAG, "[onActivityDestroyed] actName:$actName")
        val decorView: View = activity.window.decorView
        val vto = decorView.viewTreeObserver
        // Looks up the same decor view's hashCode used at creation; if no listener was stored,
        // nothing is removed.
        detectListenerMap[decorView.hashCode()]?.let {
            vto.removeOnGlobalLayoutListener(it)
        }
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        val fragmentName: String = ClassUtil.getClassName(f, null)
        MLog.i(TAG, "[onFragmentCreated] fragmentName:$fragmentName")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        val fragmentName: String = f.javaClass.getSimpleName()
        MLog.i(TAG, "[onFragmentDestroyed] fragmentName:$fragmentName")
    }

    override fun onFragmentViewCreated(
        fm: FragmentManager, f: Fragment, v: View,
        savedInstanceState: Bundle?
    ) {
        val fragmentName: String = ClassUtil.getClassName(f, null)
        MLog.i(TAG, "[onFragmentViewCreated] fragmentName:$fragmentName, view:$v")
        val vto = v.viewTreeObserver
        // A fragment root gets its own listener under the fragment's name, so its views are
        // reported for the fragment, not the activity.
        val listener =
            RootViewDetectListener(fragmentName, v)
        vto.addOnGlobalLayoutListener(listener)
        detectListenerMap.put(v.hashCode(), listener)
        // fragmentViews is read by walks on the monitor thread, so every access locks on the list.
        synchronized(fragmentViews) {
            fragmentViews.add(WeakReference<View>(v))
        }
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        val fragmentName: String = ClassUtil.getClassName(f, null)
        MLog.i(TAG, "[onFragmentViewDestroyed] fragmentName:$fragmentName")
        // When the fragment has no view here, neither the listener nor the fragmentViews entry is
        // touched.
        f.getView()?.let {
            val vto: ViewTreeObserver = it.viewTreeObserver
            detectListenerMap[it.hashCode()]?.let {
                vto.removeOnGlobalLayoutListener(it)
            }
            synchronized(fragmentViews) {
                // Scans first and removes afterwards, because removing inside forEach would change
                // the list while it is being iterated.
                var viewRef: WeakReference<View>? = null
                fragmentViews.forEach { viewWeakReference ->
                    if (viewWeakReference.get() == it) {
                        viewRef = viewWeakReference
                    }
                }
                viewRef?.let {
                    fragmentViews.remove(it)
                }
            }
        }
    }

    /**
     * Debounces layout changes of one root: each onGlobalLayout cancels the pending message and
     * schedules a new one, so a burst of layouts yields one walk. The root is held through a
     * WeakReference, so the listener does not keep a destroyed page's views reachable.
     */
    class RootViewDetectListener(pageName: String, rootView: View) : ViewTreeObserver.OnGlobalLayoutListener {

        private var MSG_GLOBAL_LAYOUT_CHANGED = 0
        private var recursionIndex = 0
        private var pageName: String
        private val DETECT_DELAY: Long = 1000

        private var rootViewRef: WeakReference<View>? = WeakReference<View>(rootView)


        /**
         * Runs the walk on the monitor thread; if the root has been collected or is not a
         * ViewGroup, the message is dropped.
         */
        private val handler: Handler = object : Handler(monitorThread.looper) {
            override fun handleMessage(msg: Message) {
                val view = rootViewRef?.get()
                if (view != null && view is ViewGroup) {
                    MLog.i(
                        TAG,
                        "onGlobalLayout:$view, page:$pageName"
                    )
                    // Resetting to 0 marks the next detectView call as the walk's root, so a
                    // fragment root starting its own walk is not skipped as a fragment view.
                    recursionIndex = 0
                    // The lock is held for the whole walk, so no detector can be added or removed
                    // between beforeDetect, the detect calls and endDetect.
                    synchronized(detectorList) {
                        detectorList.forEach {
                            it.beforeDetect()
                        }
                        // The chain starts with the root's own class name; detectors receive this
                        // listener's pageName separately.
                        detectView(
                            ClassUtil.getClassName(view, null),
                            view
                        )
                        detectorList.forEach {
                            it.endDetect()
                        }
                    }
                }
            }
        }

        init {
            this.pageName = pageName
        }

        /**
         * 遍历ViewTree逻辑
         */
        private fun detectView(viewChain: String, view: View?) {
            if (view == null) {
                return
            }
            //跳过fragment的view
            if (recursionIndex != 0) {
                synchronized(fragmentViews) {
                    fragmentViews.forEach {
                        if (it.get() == view) {
                            MLog.i(TAG, "[detectView]find fragment view, just return.")
                            return
                        }
                    }
                }
            }
            // Only incremented, never decremented; it serves as a zero test, so every call after
            // the root counts as nested.
            recursionIndex++
            detectorList.forEach {
                it.detect(pageName, viewChain, view)
            }

            if (view is ViewGroup && view.childCount > 0) {
                run {
                    var i = 0
                    val m = view.childCount
                    while (i < m) {
                        val child = view.getChildAt(i)
                        // Each level appends a space, newline, space and the child's name as given
                        // by ClassUtil with its index; e.g. chain R with a child at index 2
                        // becomes R, then " \n ", then that name.
                        child?.let { detectView(viewChain + " \n " + ClassUtil.getClassName(child, i), it) }
                        i++
                    }
                }
            }
        }

        /**
         * Called on the UI thread for every layout pass; a walk runs only 1000 ms after the last
         * call in a burst.
         */
        override fun onGlobalLayout() {
            handler.removeMessages(MSG_GLOBAL_LAYOUT_CHANGED)
            handler.sendEmptyMessageDelayed(MSG_GLOBAL_LAYOUT_CHANGED, DETECT_DELAY)
        }

    }


    /**
     * Detectors run in registration order; one added twice is called twice per view.
     */
    fun registerDetector(detector: IDetector) {
        synchronized(detectorList) {
            detectorList.add(detector)
        }
    }

    /**
     * Waits for any walk in progress to finish, since that walk holds the same lock.
     */
    fun unregisterDetector(detector: IDetector) {
        synchronized(detectorList) {
            if (detectorList.contains(detector)) {
                detectorList.remove(detector)
            }
        }
    }

}
