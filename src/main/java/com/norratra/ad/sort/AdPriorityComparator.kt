/*
 * Orders ads by ascending base priority.
 */
package com.norratra.ad.sort

import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.Comparator

class AdPriorityComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        // A missing priority counts as 99, so priorities 3, null, 1 sort to 1, 3, null.
        val o1Priority = (o1 as AdInfo).base?.priority ?: 99
        val o2Priority = (o2 as AdInfo).base?.priority ?: 99
        return compareValues(o1Priority, o2Priority)
    }
}
