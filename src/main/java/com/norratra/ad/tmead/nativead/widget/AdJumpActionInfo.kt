/*
 * Mutable holder for jump-action values; every field starts null or zero until assigned.
 */
package com.norratra.ad.tmead.nativead.widget

import com.norratra.ad.x.KeepAnnotation
import java.util.HashMap

@KeepAnnotation
class AdJumpActionInfo {
    var posId: String? = null
    var status: Int = 0
    var token: String? = null
    var jumpType: Int = 0
    var stayTime: Long = 0
    /**
     * Null, not empty, until assigned.
     */
    var extParam: HashMap<String, Any>? = null
}
