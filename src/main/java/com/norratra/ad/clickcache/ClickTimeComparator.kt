/*
 * Orders JSON ad objects by clickTimeMills, newest first, with a missing value read as 0 so such
 * items sort last.
 */
package com.norratra.ad.clickcache

import org.json.JSONObject

// 按点击时间倒序排列
class ClickTimeComparator : Comparator<JSONObject> {
    override fun compare(
        o1: JSONObject,
        o2: JSONObject
    ): Int {
        val o1ClickTimeMills = o1.optLong("clickTimeMills", 0L)
        val o2ClickTimeMills = o2.optLong("clickTimeMills", 0L)
        return compareValues(o2ClickTimeMills, o1ClickTimeMills)
    }
}
