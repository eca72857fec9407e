/*
 * Callback contract for the Activity and Fragment lifecycle events that memory monitoring uses.
 * MemoryLifecycleOwner relays each event to every registered implementation. Only creation and
 * destruction are covered, not start, resume, pause or stop.
 */
package com.lordaren.fireeye.memory.lifecycle

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Description 内存监控需要关注的生命周期回调
 */
interface MemoryLifecycleListener {
    fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?)
    fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment)
    fun onFragmentViewCreated(
        fm: FragmentManager,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?,
    )

    fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment)
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    fun onActivityDestroyed(activity: Activity)
}
