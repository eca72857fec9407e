package com.lordaren.push.host

import android.app.Activity
import android.app.Application
import com.lordaren.push.collection.RouteList
import com.lordaren.push.page.PageObserver
import com.lordaren.push.route.PageNavigator
import java.lang.ref.WeakReference

/**
 * Process-wide holder of the router's state: the application, the activity on top (kept weakly,
 * updated by the router's activity tracker), the page navigator the app supplied, and the page
 * observers that hear about Flutter route changes.
 */
object ActivityHolder {
    private var application: Application? = null

    @Volatile
    private var activityRef: WeakReference<Activity>? = null

    private var pageNavigator: PageNavigator? = null

    private val pageObservers = RouteList<PageObserver>()

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getApplication(): Application? = application

    @JvmStatic
    fun updateActivityRef(ref: WeakReference<Activity>?) {
        activityRef = ref
    }

    @JvmStatic
    fun currentActivityRef(): WeakReference<Activity>? = activityRef

    /**
     * A null navigator makes the router fall back to its default one.
     */
    @JvmStatic
    fun setPageNavigator(navigator: PageNavigator?) {
        pageNavigator = navigator
    }

    @JvmStatic
    fun currentPageNavigator(): PageNavigator? = pageNavigator

    @JvmStatic
    fun addPageObserver(observer: PageObserver) {
        if (!pageObservers.contains(observer)) {
            pageObservers.add(observer)
        }
    }

    @JvmStatic
    fun removePageObserver(observer: PageObserver) {
        pageObservers.remove(observer)
    }

    @JvmStatic
    fun pageObservers(): List<PageObserver> = pageObservers
}
