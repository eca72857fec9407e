/*
 * Holds a value loaded by a supplier on the urgent executor. It refreshes once on construction and
 * again whenever asked, and tells the listener when the value changes. value reads null until the
 * first load has run. refreshing collapses repeated requests into one queued task.
 */
package com.norratra.ad.util

import androidx.core.util.Supplier
import com.norratra.ad.concurrent.postToUrgent
import com.norratra.ad.log2.CoreLog

class AsyncField<T>(
    private val initial: T,
    private val supplier: Supplier<T>,
    private val listener: ValueChangeListener<T>?
) {

    /** The last supplied value; null until the first refresh has run. */
    @Volatile
    var value: T? = null

    /** The value used while nothing has been supplied yet. */
    val defaultValue: T
        get() = initial

    val provider: Supplier<T>
        get() = supplier

    /** Setting true asks for a refresh (see [scheduleRefresh]). */
    var needRefresh: Boolean
        get() = refreshing
        set(flag) {
            // Setting false has no effect.
            if (flag) scheduleRefresh()
        }

    @Volatile
    private var refreshing: Boolean = false

    @Volatile
    private var notifyOnInit: Boolean = false

    init {
        scheduleRefresh()
    }

    private val tag: String = "AsyncField_$this"

    fun scheduleRefresh() {
        // A refresh that is already queued absorbs further requests.
        if (refreshing) {
            return
        }
        refreshing = true
        postToUrgent {
            // Cleared before the supplier runs, so a request made during the call queues one more
            // refresh.
            refreshing = false
            val oldValue = value
            val newValue = try {
                // A null result or an exception falls back to initial.
                supplier.get() ?: initial
            } catch (t: Throwable) {
                CoreLog.errorWithThrowable(tag, "refresh error", t)
                initial
            }
            value = newValue
            // refresh first
            if (oldValue == null) {
                if (notifyOnInit) {
                    listener?.onValueChanged(initial, newValue)
                }
            } else if (newValue != oldValue) {
                listener?.onValueChanged(oldValue, newValue)
            }
        }
    }

    interface ValueChangeListener<T> {
        fun onValueChanged(oldValue: T, newValue: T)
    }
}
