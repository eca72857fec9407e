/*
 * Forwards Application activity lifecycle events to the route dispatchers. Events from a
 * KantFlutterActivity go to RouteLifecycleDispatcher, and events from other activities go to
 * NativeLifecycleDispatcher. Pause and stop events use the route record in the activity's intent.
 * Pre-resume and resume events use the last RouteStack entry instead. A weak-reference stack of
 * created activities detects a return to the Flutter container from a native page on top, and the
 * engine is then told to detach and then attach the route.
 */
package com.lordaren.push.route

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import com.tencent.kant_router.containers.KantFlutterActivity
import com.lordaren.push.engine.KantEngineManager as EngineManager
import com.lordaren.push.flutter3.getRouteSettings
import com.lordaren.push.flutter3.RouteStack
import java.lang.ref.WeakReference
import java.util.Stack

internal object LifecycleDispatcher : Application.ActivityLifecycleCallbacks {

    /**
     * Read once when the object is initialized.
     */
    private val sdkVersion = Build.VERSION.SDK_INT
    /**
     * Entries are added on create and removed on destroy, so the order is creation order; weak
     * references do not keep activities alive.
     */
    private val activityStack = Stack<WeakReference<Activity>>()

    fun getSdkVersion(): Int {
        return sdkVersion
    }

    /**
     * True only for KantFlutterActivity; a null receiver, such as a cleared reference, gives
     * false.
     */
    val Activity?.isFlutterActivity
        get() = this is KantFlutterActivity

    /**
     * onCreated 生命周期
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Every activity is recorded, Flutter or not. The create event is forwarded only when the
        // intent carries route settings, and only to the native dispatcher, whatever the activity
        // type.
        activityStack.add(WeakReference(activity))
        val intent = activity.intent
        intent.getRouteSettings()?.apply {
            NativeLifecycleDispatcher.onCreated(this)
        }
    }

    /**
     * onDestroyed 生命周期
     */
    override fun onActivityDestroyed(activity: Activity) {
        // Removes every entry that points at this activity; references that are already cleared
        // return null and stay in the stack.
        activityStack.removeAll { it.get() == activity }
    }

    /**
     * onPaused 生命周期
     */
    override fun onActivityPaused(activity: Activity) {
        val intent = activity.intent
        val routeSettings = intent.getRouteSettings()
        if (activity is KantFlutterActivity) {
            routeSettings?.apply {
                RouteLifecycleDispatcher.onPaused(this)
            }
        } else {
            routeSettings?.apply {
                NativeLifecycleDispatcher.onPaused(this)
            }
        }
    }

    /**
     * onPrePaused 生命周期
     * 在路由管理中不做处理
     */
    override fun onActivityPrePaused(activity: Activity) {}

    /**
     * onPreResumed 生命周期
     */
    override fun onActivityPreResumed(activity: Activity) {
        // True only when more than two activities are recorded, the newest is not a Flutter
        // container, and the resuming activity is second-newest. Example: the stack [A, F, N] with
        // F resuming gives size 3, N not Flutter, and F equal to index 1, so the result is true.
        val isSwitchForeground = with(activityStack) {
            size > 2
                    // 栈顶 Activity 不是 Flutter
                    && !get(size - 1)?.get().isFlutterActivity
                    // 当前 Activity 是栈中倒数第二个
                    && activity == get(size - 2).get()
        }
        // The engine is given the latest RouteStack record, not the record from this activity's
        // intent; an empty stack gives null and nothing is dispatched.
        val routeSettings = RouteStack.routeStack.run {
            if (isNotEmpty()) {
                last()
            } else null
        }
        if (activity is KantFlutterActivity) {
            routeSettings?.apply {
                RouteLifecycleDispatcher.onPreResumed(this)
            }

            // 从 Native 页面返回时通知 Flutter 引擎
            if (isSwitchForeground) {
                routeSettings?.apply {
                    EngineManager.detachRoute(this)
                }
            }
        } else {
            routeSettings?.apply {
                NativeLifecycleDispatcher.onPreResumed(this)
            }
        }
    }

    /**
     * onResumed 生命周期
     */
    override fun onActivityResumed(activity: Activity) {
        // Unlike the pre-resume check, this one requires the second-newest activity to be a
        // Flutter container rather than to be the resuming activity itself. For [A, F, N] with F
        // resuming, the result is true.
        val isSwitchForeground = with(activityStack) {
            size > 2
                    // 栈顶 Activity 不是 Flutter
                    && !get(size - 1)?.get().isFlutterActivity
                    // 前一个 Activity 是 Flutter
                    && get(size - 2)?.get().isFlutterActivity
        }
        val routeSettings = RouteStack.routeStack.run {
            if (isNotEmpty()) {
                last()
            } else null
        }
        if (activity is KantFlutterActivity) {
            routeSettings?.apply {
                RouteLifecycleDispatcher.onResumed(this)
            }

            // 从 Native 页面返回时通知 Flutter 引擎
            if (isSwitchForeground) {
                routeSettings?.apply {
                    EngineManager.attachRoute(this)
                }
            }
        } else {
            routeSettings?.apply {
                NativeLifecycleDispatcher.onResumed(this)
            }
        }
    }

    /**
     * onSaveInstanceState 生命周期
     * 在路由管理中不做处理
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * onStarted 生命周期
     * 在路由管理中不做处理
     */
    override fun onActivityStarted(activity: Activity) {}

    /**
     * onStopped 生命周期
     */
    override fun onActivityStopped(activity: Activity) {
        // Like pause, stop dispatches the record from the activity's own intent and skips
        // activities that have none.
        val intent = activity.intent
        val routeSettings = intent.getRouteSettings()
        if (activity is KantFlutterActivity) {
            routeSettings?.apply {
                RouteLifecycleDispatcher.onStopped(this)
            }
        } else {
            routeSettings?.apply {
                NativeLifecycleDispatcher.onStopped(this)
            }
        }
    }
}
